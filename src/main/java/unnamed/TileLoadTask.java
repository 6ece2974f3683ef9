/*
 * Pans the tile matrix off the UI thread and hands a snapshot of the resulting tile list to the
 * map view for drawing. params must be, in order, a Float x offset, a Float y offset and a Boolean
 * refresh flag. A zero offset skips the pan and returns the current tiles unchanged.
 */
package unnamed;

import android.os.AsyncTask;

import com.jalnorex.zmap.mapapi.map.wms.WmsMapViewMain;

import java.util.ArrayList;
import java.util.List;

/**
 * 瓦片装载线程
 * 
 */
public final class TileLoadTask extends AsyncTask
{
	/**
	 * MapView
	 */
	private WmsMapViewMain mapView;
	/**
	 * 是否刷新
	 */
	private boolean refresh;
	/**
	 * 视口坐标X
	 */
	private float touchX;
	/**
	 * 视口坐标Y
	 */
	private float touchY;

	/**
	 * 构造函数
	 * 
	 * @param mapView
	 *            mapView
	 */
	public TileLoadTask(WmsMapViewMain mapView)
	{
		super();
		this.mapView = mapView;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		List tiles;

		if (result == null)
		{
			return;
		}
		tiles = (List) result;
		// An empty list draws nothing; drawing errors are printed and swallowed.
		if (tiles.size() > 0)
		{
			try
			{
				mapView.drawTiles(tiles, refresh);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		touchX = (Float) params[0];
		touchY = (Float) params[1];
		refresh = (Boolean) params[2];
		
		// panBy moves center, reloadTiles rebuilds the tile list around it, and updateTileRange
		// then re-reads the row and column range from that list.
		if (0 != touchX || 0 != touchY)
		{
			WmsMapViewMain.getTileMatrix(mapView).panBy(
					touchX, touchY);
			WmsMapViewMain.getTileMatrix(mapView).reloadTiles();
			WmsMapViewMain.getTileMatrix(mapView).updateTileRange();
		}
		// Return a copy of the live list, since later collectTiles calls clear and refill it.
		return new ArrayList(WmsMapViewMain.getTileMatrix(mapView).tiles);
	}

}
