/*
 * Pans the offline layer's tile grid on a background thread, recomputes its tiles, and hands a
 * snapshot of the tile list to the layer for drawing on the UI thread. execute takes two Float
 * pixel offsets. A pan of (0, 0) skips panning and reloading and just returns the current tiles.
 */
package unnamed;

import android.os.AsyncTask;

import com.jalnorex.zmap.mapapi.map.offline.mbtiles.OfflineMapMainLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线瓦片加载任务：平移后在后台重新计算瓦片，完成后交给图层绘制
 */
public final class OfflineTileLoadTask extends AsyncTask {

	private OfflineMapMainLayer layer;

	private float pointX;
	private float pointY;

	public OfflineTileLoadTask(OfflineMapMainLayer layer) {
		this.layer = layer;
	}

	@Override
	protected final void onPostExecute(Object result) {
		// A null or empty list draws nothing. Exceptions from drawTiles are printed, not rethrown.
		List paths = (List) result;
		if (paths == null) {
			return;
		}
		if (paths.size() > 0) {

			try {
				layer.drawTiles(paths);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// Both params must be Float objects; any other type throws ClassCastException.
		pointX = (Float) params[0];
		pointY = (Float) params[1];
		if (!((0 == pointX) && (0 == pointY))) {
			OfflineMapMainLayer.getTileGrid(layer).panBy(pointX, pointY);
			OfflineMapMainLayer.getTileGrid(layer).getTileCount();
			OfflineMapMainLayer.getTileGrid(layer).reloadTiles();
		}

		// A copy of the live list, since later collectTiles calls clear and refill it.
		return new ArrayList(OfflineMapMainLayer.getTileGrid(layer).tiles);
	}

}
