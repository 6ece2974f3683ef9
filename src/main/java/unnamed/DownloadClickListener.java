/*
 * Starts a bulk download of map tiles when the cache dialog's button is pressed. It closes that
 * dialog, resets the shared MapCacheTools progress counter and shows a horizontal progress dialog
 * sized to totalCount. It then walks every zoom level, column and row in the requested range.
 * Tiles already on disk count as finished at once; the others are queued as TileCacheTask jobs on
 * tools.executor, each given the same MapCacheTools. With no network, the progress dialog is
 * closed and nothing is queued.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.jalnorex.zmap.mapapi.map.wms.offline.WmsMapCacheDlg;
import com.jalnorex.zmap.mapapi.struct.TileInfo;

import java.io.File;

/*
 *下载 
 */
public final class DownloadClickListener implements android.content.DialogInterface.OnClickListener
{

	private WmsMapCacheDlg cacheDlg;

	public DownloadClickListener(WmsMapCacheDlg wmsMapCacheDlg)
	{
		cacheDlg = wmsMapCacheDlg;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Toast.makeText(cacheDlg.m_Context, "开始下载", Toast.LENGTH_SHORT).show();
		cacheDlg.mapCacheDlg.dismiss();
		MapCacheTools tools = cacheDlg.m_MapCacheTools;
		// finishedCount is reset so that the completion check compares only this run's tiles
		// against totalCount; cachedCount is not reset here.
		tools.finishedCount = 0;
		tools.progressDialog = new ProgressDialog(tools.context);
		tools.progressDialog.setMax(tools.totalCount);
		tools.progressDialog.setMessage("\u6b63\u5728\u4e0b\u8f7d,\u8bf7\u7a0d\u5019");
		tools.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "\u53d6\u6d88\u4e0b\u8f7d",
				new CancelDownloadListener(tools));
		tools.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Back and outside taps cannot close the dialog, so before completion the negative button
		// (handled by CancelDownloadListener) is the only exit.
		tools.progressDialog.setCancelable(false);
		tools.progressDialog.show();
		if (!tools.isNetworkAvailable())
		{
			Toast.makeText(tools.context,
					"\u5f53\u524d\u6ca1\u6709\u7f51\u7edc\uff0c\u65e0\u6cd5\u5b8c\u6210\u4e0b\u8f7d",
					Toast.LENGTH_SHORT).show();
			tools.progressDialog.dismiss();
			return;
		}
		for (int zoom = tools.zoomRange[0]; zoom <= tools.zoomRange[1]; zoom++)
		{
			// The zoom is written into the shared tileMatrix before calcTileRange runs, and
			// minCol..maxRow are read from tools after it, once per zoom level.
			tools.tileMatrix.zoomLevel = zoom;
			tools.calcTileRange();
			for (int col = tools.minCol; col <= tools.maxCol; col++)
			{
				for (int row = tools.minRow; row <= tools.maxRow; row++)
				{
					String bbox = TileMatrix.joinValues(tools.tileMatrix
							.getTileBounds(row, col, zoom));
					String fileName = col + tools.format;
					// Cache layout is cacheRoot/cacheName/tile/wms/zoom/row/col+format, so zoom 3,
					// row 5, col 2 ends in ".../3/5/2" plus the format suffix.
					String tilePath = tools.cacheRoot + File.separator
							+ tools.cacheName + "/tile/wms" + File.separator
							+ zoom + File.separator + row + "/" + fileName;
					// 本地已有的瓦片不再下载
					if (!new File(tilePath).exists())
					{
						String url = tools.wmsMng.getGetMapUrl(bbox,
								String.valueOf(tools.tileMatrix.tileWidth),
								String.valueOf(tools.tileMatrix.tileHeight));
						TileInfo info = new TileInfo();
						info.setLevel(zoom);
						info.setRow(row);
						info.setCol(col);
						TileRequest request = new TileRequest(url, info, "", false);
						new TileCacheTask(tools).executeOnExecutor(tools.executor,
								new TileRequest[] { request });
					}
					else
					{
						tools.cachedCount++;
						tools.finishedCount++;
						tools.progressDialog.incrementProgressBy(1);
						// When every tile in the range is already on disk, this check is what
						// shows the completion toast and closes the dialog.
						if (tools.finishedCount == tools.totalCount)
						{
							Toast.makeText(tools.context,
									"\u5168\u90e8\u4e0b\u8f7d\u5b8c\u6210",
									Toast.LENGTH_SHORT).show();
							tools.progressDialog.dismiss();
						}
					}
				}
			}
		}
	}

}
