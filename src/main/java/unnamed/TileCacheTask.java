package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jalnorex.zmap.mapapi.struct.TileInfo;
import com.jalnorex.zmap.mapapi.util.BitmapTool;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 离线缓存瓦片下载：后台下载一张瓦片并存入WMS缓存目录，完成后更新进度
 */
public final class TileCacheTask extends AsyncTask {

	private MapCacheTools tools;

	public TileCacheTask(MapCacheTools tools) {
		this.tools = tools;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		TileRequest request = ((TileRequest[]) params)[0];
		TileInfo info = request.info;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.url).openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream input = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(input);
			input.close();
			if (bitmap == null) {
				return Boolean.FALSE;
			}
			// 缓存目录：cacheRoot/cacheName/tile/wms/级别/行，文件名：列+格式
			String dir = tools.cacheRoot + File.separator + tools.cacheName + "/tile/wms" + File.separator
					+ info.getLevel() + File.separator + info.getRow();
			BitmapTool.saveBitmapAsPic(dir, info.getCol() + tools.format, bitmap, tools.format, 80);
			bitmap.recycle();
			return Boolean.TRUE;
		} catch (Exception e) {
			e.printStackTrace();
			return Boolean.FALSE;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected final void onPostExecute(Object result) {
		// 失败的瓦片也计入完成数，保证进度能结束
		tools.finishedCount++;
		if (tools.progressDialog != null) {
			tools.progressDialog.incrementProgressBy(1);
		}
		if (tools.finishedCount == tools.totalCount) {
			Toast.makeText(tools.context, "\u5168\u90e8\u4e0b\u8f7d\u5b8c\u6210", Toast.LENGTH_SHORT).show();
			if (tools.progressDialog != null) {
				tools.progressDialog.dismiss();
			}
		}
	}
}
