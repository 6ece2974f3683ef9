package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnorex.zmap.mapapi.cfg.MapFilePath;
import com.jalnorex.zmap.mapapi.map.wms.WmsMng;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * WMS地图离线缓存：统计选定范围、级别内的瓦片数，并保存下载进度。
 * 瓦片存于 cacheRoot/cacheName/tile/wms/级别/行/列+格式，与WMS地图读取的缓存一致。
 */
public final class MapCacheTools {
	/** 瓦片总数，构造后即可用 **/
	public int n = 0;
	public int finishedCount = 0;
	public int totalCount = 0;
	public int cachedCount = 0;
	/** 当前级别（tileMatrix.zoomLevel）下范围内的瓦片行列 **/
	public int minCol, maxCol, minRow, maxRow;
	public ProgressDialog progressDialog;
	public Context context;
	/** 级别范围 {最小级别, 最大级别}，均含 **/
	public int[] zoomRange;
	public TileMatrix tileMatrix;
	public String format;
	public String cacheRoot;
	public String cacheName;
	public WmsMng wmsMng;
	public Executor executor;

	private double[] leftTop;
	private double[] rightBottom;

	/**
	 * @param leftTop     左上角点 {x, y}
	 * @param rightBottom 右下角点 {x, y}
	 * @param zoomRange   级别范围 {最小级别, 最大级别}
	 */
	public MapCacheTools(Context context, WmsMng wmsMng, int screenWidth, int screenHeight,
			double[] leftTop, double[] rightBottom, int[] zoomRange) {
		this.context = context;
		this.wmsMng = wmsMng;
		this.leftTop = leftTop;
		this.rightBottom = rightBottom;
		this.zoomRange = zoomRange;

		tileMatrix = new TileMatrix(wmsMng, screenWidth, screenHeight);
		tileMatrix.updateLayout();

		format = wmsMng.getFormat();
		cacheRoot = MapFilePath.getDiskFilesDir(context);
		cacheName = wmsMng.getLayerAsSavePath();
		executor = new ThreadPoolExecutor(5, 5, 1, TimeUnit.SECONDS, new LinkedBlockingQueue());

		// 逐级累计瓦片数
		for (int zoom = zoomRange[0]; zoom <= zoomRange[1]; zoom++) {
			tileMatrix.zoomLevel = zoom;
			calcTileRange();
			if (maxRow >= minRow && maxCol >= minCol) {
				n += (maxRow - minRow + 1) * (maxCol - minCol + 1);
			}
		}
		totalCount = n;
	}

	/**
	 * @return 是否有可用网络
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 计算tileMatrix.zoomLevel级下两角点所围的瓦片行列范围，限定在该级瓦片网格内
	 */
	public void calcTileRange() {
		int[] first = tileMatrix.getTileIndex(leftTop[0], leftTop[1]);
		int[] last = tileMatrix.getTileIndex(rightBottom[0], rightBottom[1]);
		int maxIndex = (int) Math.pow(2, tileMatrix.zoomLevel) - 1;
		minRow = Math.max(0, Math.min(first[0], last[0]));
		maxRow = Math.min(maxIndex, Math.max(first[0], last[0]));
		minCol = Math.max(0, Math.min(first[1], last[1]));
		maxCol = Math.min(maxIndex, Math.max(first[1], last[1]));
	}
}
