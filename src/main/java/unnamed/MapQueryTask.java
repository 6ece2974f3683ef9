/*
 * Pans the tile engine and rebuilds its tile list off the UI thread, then asks the main layer to
 * draw the result. The parameters must be a Float x pan, a Float y pan and a Boolean clear flag,
 * in that order, or the casts fail.
 */
package unnamed;

import android.os.AsyncTask;

import com.jalnorex.zmap.mapapi.map.internet.IMapMainLayer;

import java.util.List;

public final class MapQueryTask extends AsyncTask{
    private IMapMainLayer layer = null;

    private boolean clear;
    private float panX = 0, panY = 0;

    public MapQueryTask(IMapMainLayer mapMainLayer){
        this.layer = mapMainLayer;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List tiles = (List) result;
        if (tiles == null) {
            return;
        }
        if (0 < tiles.size()) {
            try {
                this.layer.drawTiles(tiles, this.clear);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final Object doInBackground(Object[] port) {
        this.panX = (Float) port[0];
        this.panY = (Float) port[1];
        this.clear = (Boolean) port[2];
        // With no pan, the engine's current tiles are returned as they are, without reloading.
        if ((0 != this.panX) || (0 != this.panY)) {
            IMapMainLayer.getTileEngine(this.layer).moveCenter(this.panX, this.panY);
            IMapMainLayer.getTileEngine(this.layer).loadTiles();
        }
        return IMapMainLayer.getTileEngine(this.layer).getTiles();
    }
}
