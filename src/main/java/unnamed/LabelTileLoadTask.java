/*
 * Downloads one label tile image off the UI thread and hands it to a labels layer. loadTile runs
 * in the background: it copies the first TileRequest's TileInfo fields, tag and overlay flag into
 * fields and snapshots the view centre before fetching the image over HTTP. onPostExecute then
 * runs on the UI thread and reads those fields. The tile is drawn only if the view still has the
 * snapshot centre and the same zoom, so a tile fetched before a pan or zoom is not painted in the
 * wrong place; it is saved and cached either way.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.jalnorex.zmap.mapapi.map.internet.IMapLabelsLayer;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.TileInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class LabelTileLoadTask extends AsyncTask{
    private IMapLabelsLayer layer = null;

    private float tileX, tileY;
    private int level, row, col;
    private String tag;
    private boolean overlay;

    private GeoPoint center;
    private AbstractMapView state;

    /**
     * The view state comes from the main layer linked to this labels layer, so label tiles are
     * checked against the same centre and zoom as the base map.
     */
    public LabelTileLoadTask(IMapLabelsLayer layer){
        this.layer = layer;
        this.state = IMapLabelsLayer.getMainLayer(this.layer).tileEngine;
    }

    @Override
    protected final Object doInBackground(Object[] port) {
        return this.loadTile((TileRequest[]) port);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap tile = (Bitmap) result;
        // A null result covers a missing view state, a URL or I/O failure, and an image that could
        // not be decoded.
        if (tile == null) {
            return;
        }
        if(this.state != null){
            int zoomLevel = this.state.getZoomLevel();
            // center is a copy of the view centre when the download started, compared
            // here with equals.
            if (this.center.equals(this.state.getCenter()) && (zoomLevel == this.level)) {
                this.layer.drawBitmapAt(this.tileX, this.tileY, tile);
            }

            // Overlay requests also push the layer's whole map bitmap back into the view.
            if(this.overlay){
                this.layer.setImageBitmap(this.layer.mapBitmap);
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
            if (this.state == null) {
                return null;
            }
            // A copy: the engine moves its centre in place when panning.
            GeoPoint c = this.state.getCenter();
            this.center = new GeoPoint(c.getX(), c.getY(), c.getZ());

            URL url = new URL(port[0].url);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            try {
                conn.setDoInput(true);
                conn.connect();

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
