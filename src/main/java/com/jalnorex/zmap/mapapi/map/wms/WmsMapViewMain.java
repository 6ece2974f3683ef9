/*
 * Renders a WMS map into one off-screen ARGB_4444 bitmap that this view shows. initMap builds the
 * TileMatrix, the bitmap and two thread pools, then either centres on a stored center and zoom or
 * restores the tile list that onDetachedFromWindow saved to TILEINFO_QUIT.txt. drawTiles clears
 * the canvas and draws each tile from the memory LRU cache or the disk cache under tileCachePath,
 * queuing misses in pendingTiles. loadTiles then turns each miss into a GetMap request through
 * WmsMng and runs it as a TileDownloadTask, or, with nothing to fetch, shows the bitmap and calls
 * notifyStateChanged. The state field records the last operation (1 init, 2 zoom in, 3 zoom out, 4
 * pan, 5 all cached, 6 move to center) and is sent with the bounds or touch point to both
 * listeners and a broadcast; initMap must run before any drawing, zooming or panning, since they
 * use tileMatrix, mapCanvas and the executors.
 */
package com.jalnorex.zmap.mapapi.map.wms;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import com.jalnorex.zmap.mapapi.cfg.MapFilePath;
import com.jalnorex.zmap.mapapi.map.event.MapOperateListener;
import com.jalnorex.zmap.mapapi.map.overlay.MapLayer;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zmap.mapapi.struct.TileInfo;
import com.jalnorex.zmap.mapapi.util.BitmapTool;
import com.jalnorex.zmap.mapapi.util.FileTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.AppSignatureVerifier;
import unnamed.BitmapLruCache;
import unnamed.GeoUtils;
import unnamed.TileDownloadTask;
import unnamed.TileLoadTask;
import unnamed.TileMatrix;
import unnamed.TileRequest;

/**
 * WmsMapViewMain 类是<b>WMS</b>地图主视图。
 */
public final class WmsMapViewMain extends MapLayer {

	/**
	 * 地图屏幕显示缩放级别
	 */
	int zoomLevel=0;
	/**
	 * 地图中心点经纬度
	 */
	GeoPoint center;
	/**
	 * 地图切片矩阵
	 */
	TileMatrix tileMatrix;
	/**
	 * 等待下载的地图切片
	 */
	List pendingTiles = null;
	/** 瓦片缓存目录 **/
	String tileCachePath;
	/**
	 * Base directory from MapFilePath.getDiskFilesDir; it must be set before setCachePath, which
	 * builds both cache paths from it.
	 */
	private String diskDir;
	/**
	 * Directory holding TILEINFO_QUIT.txt, written on detach and read back by loadTileInfo.
	 */
	private String filesPath;
	/** 瓦片缓存图片格式 **/
	public	String format;
	/** 用默认线程池加载切片 **/
	private Executor tileExecutor = null;
	/** 用于手势平移的线程 **/
	private Executor panExecutor = null;
	
	/**
	 * Source of layer names, zoom limits, image format and request URLs for this view.
	 */
	WmsMng wmsMng;

	/** 保存地图的Bitmap **/
	Bitmap mapBitmap = null;
	/** 保存在Bitmap上画图的Canvas**/
	Canvas mapCanvas = null;
	/**画笔**/
	Paint paint = null;
	
	int tileCount = 0;

	Boolean flag = false;


	/**
	 * 地图移动时X轴起始位置
	 */
	float offsetX;
	/**
	 * 地图移动时Y轴起始位置
	 */
	float offsetY;
	/**
	 * 地图触屏操作时上一次手指触屏点坐标
	 */
	PointF lastTouchPoint = new PointF();
	/**
	 * 地图触屏操作时按下手指事件
	 */
	long downTime = 0;// 按下事件
	/**
	 * 地图触屏操作时放开手指事件
	 */
	long upTime = 0;// 放开事件
	/**
	 * 地图触屏操作时上一次手指触屏点X坐标
	 */
	float lastX = 0;
	/**
	 * 地图触屏操作时上一次手指触屏点Y坐标
	 */
	float lastY = 0;
	/**
	 * 地图触屏操作时手指点数
	 */
	int pointerCount = 0;
	/**
	 * 地图显示缩放比例（基准比例尺为：1:1）
	 */
	float scale = 1.0f;
	/**
	 * 地图触屏操作时手指触屏点X坐标
	 */
	float touchX = 0.0f;
	/**
	 * 地图触屏操作时手指触屏点Y坐标
	 */
	float touchY = 0.0f;

	/**
	 * 地图操作事件标记
	 */
	int state = 0;
	/**
	 * When false, panMap does nothing, not even changing state; toggled by setMapPanOn and
	 * setMapPanOff.
	 */
	private boolean panEnabled = true;

	/**
	 * 地图操作事件监听
	 */
	private MapOperateListener innerListener;
	/**
	 * Optional second listener; notifyStateChanged calls innerListener with no null check, so
	 * setMapOperateListenerInner has to be called before the first draw completes.
	 */
	private MapOperateListener listener;
	/**
	 * 瓦片内存缓存
	 */
	private BitmapLruCache tileCache;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            - 上下文
	 * @param wmsMng
	 */
	public WmsMapViewMain(Context context, WmsMng wmsMng) {
		super(context);
		this.wmsMng = wmsMng;
		
		// diskDir is read by setCachePath on the next step, so this order is required.
		this.diskDir = MapFilePath.getDiskFilesDir(m_Context);
		
		setCachePath();

		pendingTiles = new ArrayList();

		new AppSignatureVerifier(m_Context);

		// The memory cache limit is one eighth of the heap limit, e.g. a maxMemory of 268,435,456
		// gives 33,554,432.
		long memClass = Runtime.getRuntime().maxMemory();
		int cacheSize = (int) (memClass / 8);

		tileCache = new BitmapLruCache(cacheSize);
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Each tile is saved as level,row,col,x,y followed by ';', e.g. level 3, row 5, col 7 at
		// (0.0, 256.0) becomes "3,5,7,0.0,256.0;", which is the format loadTileInfo parses.
		List<TileInfo> entryArray = tileMatrix.tiles;
		String str = "";
		
		try {
			for (int i = 0; i < entryArray.size(); i++) {
				str = str + String.valueOf(entryArray.get(i).getLevel());
				str = str + ",";

				str = str + String.valueOf(entryArray.get(i).getRow());
				str = str + ",";
					
				str = str + String.valueOf(entryArray.get(i).getCol());
				str = str + ",";
					
				str = str + String.valueOf(entryArray.get(i).getX());
				str = str + ",";
				
				str = str + String.valueOf(entryArray.get(i).getY());
				str = str + ";";
			}
			
			// IO failures are only printed, so the bitmap release below still runs.
			FileTool.writeFileDataToSDCard(filesPath, "TILEINFO_QUIT.txt", str);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The canvas is detached from the bitmap before the bitmap is recycled.
		if (mapCanvas != null) {
			mapCanvas.setBitmap(null);
			mapCanvas = null;
		}

		BitmapTool.recycle(mapBitmap);
		mapBitmap = null;
		this.setImageBitmap(null);
		this.setImageDrawable(null);

		// With the cache gone, drawTiles and cacheTile return early, including for downloads that
		// finish after detach.
		tileCache = null;
	}
	
	public static TileMatrix getTileMatrix(WmsMapViewMain wmsMapViewMain) {
		return wmsMapViewMain.tileMatrix;
	}

	/**
	 * 
	 * 初始化地图
	 * 
	 * @param screenWidth  ：宽度
	 * @param screenHeigth ：高度
	 */
	public final void initMap(int screenWidth, int screenHeigth) {
		tileMatrix = new TileMatrix(wmsMng, screenWidth, screenHeigth);

		// ARGB_4444 uses two bytes per pixel, e.g. 1080 by 1920 takes 4,147,200 bytes.
		mapBitmap = Bitmap.createBitmap(screenWidth, screenHeigth,
				Bitmap.Config.ARGB_4444);
		mapCanvas = new Canvas(mapBitmap);
		paint = new Paint();

		tileMatrix.updateLayout();
		// This local shadows the field and sets the core size of both pools; because the
		// LinkedBlockingQueue is unbounded, a ThreadPoolExecutor never grows past its core size,
		// so at most tileCount tasks run at once and the rest wait.
		int tileCount = tileMatrix.getTileCount();

		ThreadPoolExecutor tilePool = new ThreadPoolExecutor(tileCount, 200, 1, TimeUnit.SECONDS,
				new LinkedBlockingQueue());
		// Idle threads, core ones included, end after one second.
		tilePool.allowCoreThreadTimeOut(true);
		tileExecutor = tilePool;
		ThreadPoolExecutor panPool = new ThreadPoolExecutor(tileCount, 200, 1, TimeUnit.SECONDS,
				new LinkedBlockingQueue());
		panPool.allowCoreThreadTimeOut(true);
		panExecutor = panPool;

		// Marks the first event this view fires as initialization.
		state = 1; // 初始化

		// 判断是否在地图范围内
		boolean isDraw = false;
		// A center that falls outside tileMatrix.bbox is moved to the box midpoint, e.g. bbox
		// [100,20,120,40] gives (110,30); this also changes the center field's own GeoPoint.
		if (center != null && zoomLevel > 0) {
			double[] bbox = tileMatrix.bbox;
			if (center.getX() < bbox[0] || center.getX() > bbox[2] ||
					center.getY() < bbox[1] || center.getY() > bbox[3]) {
				double x = (bbox[2] + bbox[0]) / 2.0;
				double y = (bbox[3] + bbox[1]) / 2.0;

				center.setX(x);
				center.setY(y);
			}
			
			setAndDrawByCenter(center, zoomLevel);
		} else {
			tileMatrix.clearTiles();
			// Without a center and a positive zoom, the tiles from the last detach are restored at
			// their saved screen positions.
			loadTileInfo(); // 从文件中获得瓦片信息
			
			if(tileMatrix.tiles.size() != 0){
				tileMatrix.updateTileRange();
				tileMatrix.setScale(scale);
				tileMatrix.panBy(0.0f, 0.0f);
				drawTiles(tileMatrix.tiles, true);
				isDraw = true;
			}
			// 屏幕内无瓦片边界
			if(!isDraw) {
				// Fallback when nothing was restored: a single level 0 tile at (0,0), which
				// loadTiles fetches using tileMatrix.expandedBbox.
				tileMatrix.zoomLevel = 0;
				tileMatrix.minRow = 0;
				tileMatrix.maxRow = 0;
				tileMatrix.minCol = 0;
				tileMatrix.maxCol = 0;
				
				tileMatrix.setScale(scale);
				tileMatrix.setCenter(tileMatrix.getCenter());
				tileMatrix.clearTiles();
				
				TileInfo zeroTile = tileMatrix.getTileInfo(0, 0, 0, 0.0f, 0.0f);
				tileMatrix.addTile(zeroTile);
				
				drawTiles(tileMatrix.tiles, true);
			}
			
			// Only the restore path calls this here, because setAndDrawByCenter calls
			// updateLimitBounds itself.
			tileMatrix.updateLimitBounds();
		}
	}

	/**
	 * 
	 * 清空地图瓦片绘图层
	 */
	@Override
	public final void cleanMapCanvas() {
		Paint paint = new Paint();
		// CLEAR mode wipes every pixel to transparent, so tiles from the previous view don't
		// remain under the new ones.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mapCanvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
	}

	/**
	 * 
	 * 地图瓦片绘图层上绘制瓦片图片
	 */
	public final void drawTileBitmap(float leftX, float rightY, Bitmap bitmap) {
		// Ignores a failed decode and any call after detach, when mapCanvas is null.
		if (bitmap != null && mapCanvas != null) {
			mapCanvas.drawBitmap(bitmap, leftX, rightY, paint);
		}
	}

	/**
	 * 
	 * 在存储卡缓存中加载地图瓦片及绘图
	 */
	public final void drawTiles(List<TileInfo> tiles, boolean loadFromNetwork) {
		// After detach the cache is null, and nothing is drawn.
		if(tileCache == null) return;
		
		int size = tiles.size();

		if (size > 0) {
			// Cleared on each draw so that only tiles missing from the current view get fetched.
			pendingTiles.clear();
			cleanMapCanvas();

			// 在Bitmap上画图
			for (TileInfo tile : tiles) {
				// 获取瓦片属性
				int level = tile.getLevel();
				int row = tile.getRow();
				int col = tile.getCol();
				float x = tile.getX();
				float y = tile.getY();
					
				// 以图层名和瓦片ID为key读内存缓存图片Bitmap
				Bitmap memoryBitmap = null;
				// The key is layers_level_row_col, e.g. "roads_12_340_812", and must match the key
				// built in cacheTile.
				final String key = wmsMng.getLayers() + "_" + level + "_" + row + "_" + col;
				if ((memoryBitmap = tileCache.get(key)) != null) {
					drawTileBitmap(x, y, memoryBitmap);
				} else {
					// Disk path is tileCachePath plus level/row/col and the format suffix, e.g.
					// ".../tile/wms/12/340/812.png", the same layout loadTiles passes to
					// TileRequest.
					final StringBuffer bff = new StringBuffer(tileCachePath);
					bff.append(level).append(File.separator);
					bff.append(row).append(File.separator);
					bff.append(col).append(format);
						
					String fileName = bff.toString();
					File file = new File(fileName);
					boolean isExists = false;

					if (file.exists()) {
						// A file that exists but can't be decoded falls through to pendingTiles
						// and is downloaded again.
						Bitmap bitmap = BitmapTool.getBitmapByFile(fileName);
						if (bitmap != null) {
							drawTileBitmap(x, y, bitmap);
							cacheTile(row, col, level, bitmap);
							isExists = true;
						}
					}
					if (!isExists) {
						pendingTiles.add(tile); // 若瓦片未找到，将其添加到瓦片集中，后续的下载瓦片并画图
					}
				}
			}

			// 异步开启线程联网下载不在缓存中地图瓦片
			loadTiles(loadFromNetwork);
		}
			
	}

	/**
	 * 
	 * 网络加载地图瓦片
	 */
	void loadTiles(boolean loadFromNetwork) {
		int size = pendingTiles.size();

		// With network loading off or nothing missing, the bitmap is shown at once and the event
		// fires with no download.
		if (!loadFromNetwork || size <= 0) {
			this.setImageBitmap(mapBitmap);

			// 4：平移，5：将要加载的切片都在缓存中,不从网络下载
			if (this.state == 4
					|| this.state == 5) {
				if (loadFromNetwork) {
					this.state = 4;
				} else {
					this.state = 5;
				}
			}

			notifyStateChanged();

			return;
		}

		// Only the final request in this batch is built with isLast set to true.
		boolean isLast = false;
		TileRequest request;

		for (int i = 0; i < size; i++) {
			if (i == (size - 1)) {
				isLast = true;
			}

			TileInfo tile = ((TileInfo) pendingTiles.get(i));
			int level = tile.getLevel();
			double[] bbox = null;
			
			// Level 0 has no row and column grid here, so it requests the whole expanded box
			// instead of one tile's bounds.
			if(level == 0){
				bbox=tileMatrix.expandedBbox;
			}else{
				bbox = tileMatrix.getTileBounds(tile.getRow(), tile.getCol(),
						level);
			}
			
			String bbx = TileMatrix.joinValues(bbox);
			// Width and height are the matrix's tile pixel size, so each response fills exactly
			// one tile.
			String getMapUrl = wmsMng.getGetMapUrl(bbx, String.valueOf(tileMatrix.tileWidth), String.valueOf(tileMatrix.tileHeight));
			
			// The third argument is the level/row directory under tileCachePath, the same layout
			// drawTiles reads back.
			request = new TileRequest(getMapUrl, tile, tileCachePath + tile.getLevel()
					+ File.separator + tile.getRow(), isLast);
			
			// 切片下载
			TileDownloadTask loader = new TileDownloadTask(this);
			// Each missing tile gets its own task on tileExecutor.
			loader.executeOnExecutor(tileExecutor, new TileRequest[] { request });
		}
	}

	/**
	 * 根据指定中心点经纬度及缩放比例设置地图显示
	 * 
	 * @param center
	 *            - 地图中心点经纬度（经度,纬度）
	 * @param zoom
	 *            - 地图缩放级别
	 */
	private void applyViewAndDraw(double[] center, int zoom) {
		// Collects the tiles for this center and zoom, then draws them with network fetching on.
		tileMatrix.collectTiles(center, zoom);
		tileMatrix.updateTileRange();
		drawTiles(tileMatrix.tiles, true);
	}

	/**
	 * 根据指定中心点经纬度及缩放比例设置地图显示
	 * 
	 * @param center
	 *            - 地图中心点经纬度（经度,纬度）
	 * @param zoom
	 *            - 地图缩放级别
	 */
	public final void setAndDrawByCenter(double[] center, int zoom) {
		// The matrix's center, zoom, scale and limits are set before applyViewAndDraw collects
		// tiles.
		tileMatrix.setCenter(center);
		tileMatrix.zoomLevel = zoom;
		tileMatrix.setScale(scale);
		tileMatrix.updateLimitBounds();

		applyViewAndDraw(center, zoom);
	}

	/**
	 * 根据指定中心点经纬度及缩放比例设置地图显示
	 * 
	 * @param centerPoint  ：地图中心点经纬度（经度,纬度）
	 * @param zoom  ：地图缩放级别
	 */
	public final void setAndDrawByCenter(GeoPoint centerPoint, int zoom) {
		double y = centerPoint.getY();
		double x = centerPoint.getX();
		
		// The array holds longitude first, then latitude.
		double[] cener = new double[] { x, y };
		
		setAndDrawByCenter(cener, zoom);
	}

	/**
	 * 根据指定中心点经纬度及缩放比例设置地图显示
	 * 
	 * @param center
	 *            - 地图中心点经纬度（经度,纬度）
	 * @param zoom
	 *            - 地图缩放级别
	 */
	public final void moveToCenter(double[] center, int zoom){
		state = 6; // 移动至地图中心
		
		setAndDrawByCenter(center, zoom);
	}
	
	/**
	 * 根据当前地图显示中心点经纬度设置地图放大一级显示。
	 */
	public final void zoomIn() {
		// Zooms in only while the level is below wmsMng.getZoome(); at the limit nothing changes
		// and no event fires.
		if (tileMatrix.zoomLevel < wmsMng.getZoome()) {
			state = 2; // 地图放大
			tileMatrix.zoomIn();
			tileMatrix.setScale(scale);
			tileMatrix.panBy(0, 0);
			tileMatrix.updateLimitBounds();

			applyViewAndDraw(tileMatrix.center, tileMatrix.zoomLevel);
		}
	}

	/**
	 * 根据当前地图显示中心点经纬度设置地图缩小一级显示。
	 */
	public final void zoomOut() {
		// Zooms out only while the level is above wmsMng.getZooms(); at the limit nothing happens.
		if (tileMatrix.zoomLevel > wmsMng.getZooms()) {
			state = 3; // 地图缩小
			tileMatrix.zoomOut();
			tileMatrix.setScale(scale);
			tileMatrix.panBy(0, 0);
			tileMatrix.updateLimitBounds();

			applyViewAndDraw(tileMatrix.center, tileMatrix.zoomLevel);
		}
	}

	/**
	 * 地图平移
	 */
	public final void panMap(float offsetX, float offsetY, boolean executor) {
		if (this.panEnabled) {
			state = 4; // 平移
			TileLoadTask panMapTask = new TileLoadTask(
					this);
			// Pan work runs on panExecutor, a separate pool, so it never waits in the queue behind
			// tile downloads.
			panMapTask.executeOnExecutor(panExecutor, offsetX, offsetY, executor);
		}
	}

	/**
	 * 计算双指距离
	 * 
	 * @param event
	 *            触屏事件。
	 * @return 双指间距。
	 */
	public static float getPointerDistance(MotionEvent event) {
		// Needs at least two pointers; the result is the straight-line distance, e.g. (100,100)
		// and (400,500) are 500 apart.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 从文件中获得瓦片信息集合
	 */
	private void loadTileInfo() {
		String fileName = "TILEINFO_QUIT.txt";
		
		try {
			String tiles = FileTool.readFileDataFromSDCard(filesPath, fileName);

			// String.split drops the trailing empty entry left by the last ';'; an empty file adds
			// no tiles, and initMap then falls back to the level 0 tile.
			if (tiles.length() > 0) {
				String[] s1 = tiles.split(";");

				for (int i = 0; i < s1.length; i++) {
					String[] s2 = s1[i].split(",");

					TileInfo tileInfo = new TileInfo();
					tileInfo.setLevel(Integer.valueOf(s2[0]));
					tileInfo.setRow(Integer.valueOf(s2[1]));
					tileInfo.setCol(Integer.valueOf(s2[2]));
					tileInfo.setX(Float.valueOf(s2[3]));
					tileInfo.setY(Float.valueOf(s2[4]));
					tileMatrix.addTile(tileInfo);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void setCachePath() {
		// For a layer name "ws:roads" this yields tileCachePath diskDir/roads/tile/wms/ and
		// filesPath diskDir/roads/files.
		String layersSavedPath = wmsMng.getLayerAsSavePath();
		
		// 将切片保存到储存卡中
		this.tileCachePath = diskDir + File.separator + layersSavedPath + "/tile/wms" + File.separator;
		this.filesPath = diskDir + File.separator + layersSavedPath + "/files";
		
		// A suffix with a leading dot, e.g. ".png", appended to file names in drawTiles.
		this.format = wmsMng.getFormat();
	}
	
	public final void setMapOperateListenerInner(MapOperateListener mapOperateListener) {
		this.innerListener = mapOperateListener;
	}

	/**
	 * 设置地图操作事件监听。
	 * 
	 * @param mapOperateListener
	 *            - 地图操作事件监听器。
	 */
	public final void setMapOperateListener(MapOperateListener mapOperateListener) {
		this.listener = mapOperateListener;
	}

	/**
	 * 启用地图平移手势操作。
	 */
	public final void setMapPanOn() {
		this.panEnabled = true;
	}

	/**
	 * 停用地图平移手势操作。
	 */
	public final void setMapPanOff() {
		this.panEnabled = false;
	}

	/**
	 * 获得当前地图显示范围边界。
	 * 
	 * @return 当前地图显示范围边界数组。
	 */
	public final double[] getCurrentBounds() {
		// Returns the matrix's own array, so a caller sees later updates to it.
		return tileMatrix.viewCorners;
	}

	/**
	 * 地理坐标转屏幕像素点坐标
	 * 
	 * @param lon
	 *            - 经度
	 * @param lat
	 *            - 纬度
	 * @return 屏幕像素点坐标
	 */
	public final ScreenPoint toScreenPoint(double lon, double lat) {
		return tileMatrix.geoToScreen(lon, lat);
	}

	public final void cacheTile(int row, int col, int zoom, Bitmap bitmap) {
		// After detach the cache is null, and the bitmap is not stored.
		if(tileCache == null)	return;
		
		String layers = wmsMng.getLayers();
		final String key = layers + "_" + zoom + "_" + row + "_" + col;

		// The first bitmap stored under a key is kept; later ones for the same key are dropped.
		if (tileCache.get(key) == null) {
			if (bitmap != null) {
				tileCache.put(key, bitmap);
			}
		}
	}

	/**
	 * 抛出事件
	 */
	void notifyStateChanged() {
		// No event can fire before initMap creates the matrix.
		if(tileMatrix == null)	return;
		
		String arg = "";
		// States 1 to 6, 9 and 10 send refreshed view corners as "minX,minY,maxX,maxY;zoom", e.g.
		// "100.0,20.0,120.0,40.0;5"; states 7 and 8 send the touch point as "x,y;zoom"; any other
		// state sends an empty string.
		switch (state) {
		case 1: // 初始化
		case 2: // 地图放大
		case 3: // 地图缩小
		case 4: // 平移
		case 5: // 将要加载的切片都在缓存中,不从网络下载
		case 6: // 移动至地图中心
		case 9:
		case 10:
			// 抛出视野改变事件
			tileMatrix.updateViewCorners();
			
			double[] bbox = getCurrentBounds();
			arg = bbox[0] + "," + bbox[1] + "," + bbox[2] + "," + bbox[3] + ";"+ tileMatrix.zoomLevel;
			
			break;
		case 7:
		case 8:
			// 抛出触摸事件
			arg = lastTouchPoint.x + "," + lastTouchPoint.y + ";"+ tileMatrix.zoomLevel;
			
			break;
		}

		// Delivery order is the inner listener, then the optional listener, then the broadcast.
		innerListener.onFinish(state, arg);
		if (listener != null) {
			listener.onFinish(state, arg);
		}
		
		GeoUtils.broadcastOperation(m_Context, state, arg);
	}
	
	public static void refreshMap(WmsMapViewMain mapViewMain) {
		mapViewMain.setImageBitmap(mapViewMain.mapBitmap);

		// Download completion always reports as a pan (4), not as the all-cached state 5.
		if (mapViewMain.state == 5)
			mapViewMain.state = 4;

		mapViewMain.notifyStateChanged();
	}
}
