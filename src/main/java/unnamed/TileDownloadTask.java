/*
 * Fetches one map tile over HTTP in the background, then draws it, saves it and caches it in the
 * map view on the UI thread. loadBitmap copies the first request's level, row, column, screen
 * position, tag and overlay flag into fields. It also keeps a reference to the matrix center
 * before connecting, and onPostExecute reads all of these fields. Only tileRequest[0] is used. A
 * malformed URL, an I/O error or an undecodable stream yields null, and then onPostExecute does
 * nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.jalnorex.zmap.mapapi.map.wms.WmsMapViewMain;
import com.jalnorex.zmap.mapapi.struct.TileInfo;
import com.jalnorex.zmap.mapapi.util.BitmapTool;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 瓦片下载线程
 * 
 */
public final class TileDownloadTask extends AsyncTask
{
	/**
	 * MapView
	 */
	private WmsMapViewMain mapView;
	/**
	 * 层级
	 */
	private int level;
	/**
	 * 行号
	 */
	private int row;
	/**
	 * 列号
	 */
	private int col;
	/**
	 * 瓦片X
	 */
	private float tileX;
	/**
	 * 瓦片Y
	 */
	private float tileY;
	/**
	 * 地图中心点(投影坐标)
	 */
	private double[] bbox;
	/**
	 * 存放图片地址
	 */
	private String filePath;
	/**
	 * 存放模式
	 */
	private boolean saveFlag;

	/**
	 * 构造函数
	 * 
	 * @param mapView
	 *            mapView
	 */
	public TileDownloadTask(WmsMapViewMain mapView)
	{
		super();
		this.mapView = mapView;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		// The runtime array must really be a TileRequest[] (as passed to executeOnExecutor); a
		// plain Object[] would make this cast throw.
		return loadBitmap((TileRequest[]) params);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		int rzoom;
		String picPath;
		Bitmap bitmap = null;

		bitmap = (Bitmap) result;
		if (bitmap != null)
		{
			if (WmsMapViewMain.getTileMatrix(mapView) == null)
			{
				return;
			}
			rzoom = WmsMapViewMain.getTileMatrix(mapView).zoomLevel;
			// BBOX和层级一致
			if ((bbox
					.equals(WmsMapViewMain.getTileMatrix(mapView).center))
					&& (rzoom == level))
			{
				mapView.drawTileBitmap(tileX, tileY, bitmap);
			}

			// 刷新
			if (saveFlag)
			{
				WmsMapViewMain.refreshMap(mapView);
			}
			try
			{
				// The file is named by column plus format and written into the directory passed as
				// the request tag, which gives the same row-folder layout as the download cache.
				picPath = col + mapView.format;
				BitmapTool.saveBitmapAsPic(filePath.toString(),
						picPath, bitmap, mapView.format, 80);
			}
			catch (FileNotFoundException e1)
			{
				e1.printStackTrace();
			}
			catch (IOException e2)
			{
				e2.printStackTrace();
			}

			// This runs even when saving failed, because both save exceptions are caught and
			// printed above.
			mapView.cacheTile(row, col, level, bitmap);
		}

	}

	/**
	 * 装载图片
	 * 
	 * @param tileRequest
	 * @return
	 */
	private Bitmap loadBitmap(TileRequest... tileRequest)
	{
		Bitmap result = null;
		InputStream ins = null;
		HttpURLConnection urlc = null;
		try
		{
			URL url;

			TileInfo info = tileRequest[0].info;
			level = info.getLevel();
			row = info.getRow();
			col = info.getCol();
			tileX = info.getX();
			tileY = info.getY();
			filePath = tileRequest[0].tag;
			saveFlag = tileRequest[0].overlay;
			// Only the reference is kept, so onPostExecute can tell whether the matrix center was
			// replaced while the request was in flight.
			bbox = WmsMapViewMain.getTileMatrix(mapView).center;
			url = new URL(tileRequest[0].url);
			urlc = (HttpURLConnection) url.openConnection();
			urlc.setDoInput(true);
			urlc.connect();
			ins = urlc.getInputStream();
			if (ins != null)
			{
				result = BitmapFactory.decodeStream(ins);
				ins.close();
			}
			urlc.disconnect();
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (ins != null)
			{
				try
				{
					ins.close();
				}
				catch (IOException e3)
				{
					e3.printStackTrace();
				}
			}
			if (urlc != null)
			{
				urlc.disconnect();
			}
		}
		return result;
	}
}
