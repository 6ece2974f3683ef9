/*
 * Downloads one base-map tile off the UI thread for the main layer, then draws, saves and caches
 * it when it arrives. In the background, loadTile records the first TileRequest's position, grid
 * indices, zoom, tag and overlay flag, copies the engine's centre, and fetches and decodes the
 * image. onPostExecute, on the UI thread, paints the tile only if the engine still has that centre
 * and zoom. The tile engine is looked up through IMapMainLayer.getTileEngine on each use.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.jalnorex.zmap.mapapi.map.internet.IMapMainLayer;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.TileInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class MainTileLoadTask extends AsyncTask {
    private IMapMainLayer layer = null;

    private float tileX, tileY;
    private int level, row, col;
    private String tag;
    private boolean overlay;
    private GeoPoint center;

    public MainTileLoadTask(IMapMainLayer mapMainLayer){
        this.layer = mapMainLayer;
    }

    @Override
    protected final Object doInBackground(Object[] port) {
        return this.loadTile((TileRequest[]) port);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap tile = (Bitmap)result;
        if (tile == null) {
            return;
        }
        // Saving and caching run whether or not the tile was drawn, so a tile fetched for an old
        // centre is still stored.
        if(IMapMainLayer.getTileEngine(this.layer) != null){
            int zoomLevel = IMapMainLayer.getTileEngine(this.layer).getZoomLevel();
            if (this.center.equals(IMapMainLayer.getTileEngine(this.layer).getCenter()) && (zoomLevel == this.level)) {
                this.layer.drawBitmapAt(this.tileX, this.tileY, tile);
            }

            if(this.overlay){
                // Overlay requests notify the layer through onLayerReady after this tile has been
                // handled.
                IMapMainLayer.onLayerReady(layer);
            }

            this.layer.saveBitmap(this.col, this.tag, tile);
            this.layer.cacheTile(this.row, this.col, this.level, tile);
        }
    }

    private Bitmap loadTile(TileRequest... port) {
        Bitmap tile = null;
        try {
            TileInfo tileInfo = port[0].info;
            this.level = tileInfo.getLevel();
            this.row = tileInfo.getRow();
            this.col = tileInfo.getCol();
            this.tileX = tileInfo.getX();
            this.tileY = tileInfo.getY();
            this.tag = port[0].tag;
            this.overlay = port[0].overlay;
            // Without an engine, no centre can be snapshotted, so the download is skipped and the
            // null result ends onPostExecute early.
            if (IMapMainLayer.getTileEngine(this.layer) == null) {
                return null;
            }
            // A copy: the engine moves its centre in place when panning.
            GeoPoint c = IMapMainLayer.getTileEngine(this.layer).getCenter();
            this.center = new GeoPoint(c.getX(), c.getY(), c.getZ());

            URL url = new URL(port[0].url);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setDoInput(true);
                conn.connect();

                // BitmapFactory.decodeStream returns null for data it cannot decode, which also
                // ends in onPostExecute's early return.
                InputStream input = conn.getInputStream();
                if (input != null) {
                    try {
                        tile = BitmapFactory.decodeStream(input);
                    } finally {
                        input.close();
                    }
                }
            } finally {
                conn.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return tile;
    }
}
