/*
 * Runs the main offline map layer: it keeps a tile grid, draws its tiles into the buffer bitmap,
 * and turns touch pans and pinches into zoom or pan operations. initBitmap builds the grid and the
 * thread pool. It then draws around a given center, or restores the tile list that
 * onDetachedFromWindow saved to TILEINFO_QUIT.txt under cachePath. Each non-empty drawTiles call
 * notifies the tile listeners, which are overlays sharing tileCache, and then reports operateType
 * with its data to the operate listeners. The tile-listener list and operateListenerInner must be
 * set before the first draw, since both are used without null checks.
 */
package com.jalnorex.zmap.mapapi.map.offline.mbtiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.jalnorex.zmap.mapapi.cfg.MapFilePath;
import com.jalnorex.zmap.mapapi.map.event.MapOperateListener;
import com.jalnorex.zmap.mapapi.map.event.TilesStartDrawListener;
import com.jalnorex.zmap.mapapi.map.wms.WmsMng;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zmap.mapapi.struct.TileInfo;
import com.jalnorex.zmap.mapapi.util.FileTool;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.BitmapLruCache;
import unnamed.GeoUtils;
import unnamed.OfflineTileLoadTask;
import unnamed.TileMatrix;

public final class OfflineMapMainLayer extends OfflineMapLayer {

	private WmsMng wmsMng;

	private String layerName;
	
	private int centerZoom = 0;
	
	private String diskFilesDir;
	
	private Executor executor = null;
	
	/**
	 * Only values 1 (one-finger drag) and 2 (pinch) are acted on here. Each handler resets it to 0
	 * when it ends.
	 */
	int touchState = 0;

	Boolean moved = false;
	
	PointF lastTouchPoint = new PointF();
	
	String cachePath;
	
	TileMatrix tileGrid;

	private long lastClickTime = 0;
	
	private List tilesStartDrawListeners;
	/**
	 * 内部 上一次固图结束标记
	 */
	private MapOperateListener operateListenerInner;

	long lastPanTime = 0;

	float lastPinchDistance;

	float startDistance = 0.0f;
	
	private float pinchDistance;
	
	private float pinchSpacing = 0.0f;

	/**
	 * handlePinchEnd acts only while this is above zero, and lowers it by one each time it acts.
	 */
	int pendingZoomSteps = 0;
	/**
	 * Current view scale factor.
	 */
	public float scale = 1.0f;
	/**
	 * Shared with overlay layers, which read it and store their own tiles in it under their own
	 * layer names.
	 */
	public  BitmapLruCache tileCache;

	private GeoPoint centerPoint;
	float panDeltaX = 0.0f;
	float panDeltaY = 0.0f;
	/**
	 * Code sent to listeners. 1 means init by center, 2 zoom in, 3 zoom out, 4 pan, 6
	 * moveToCenter, 7 tap without a drag, and 9 or 10 drawWithMode.
	 */
	private int operateType = 0;
	/**
	 * 上一次地图固定结束标记
	 */
	private MapOperateListener operateListener;
	
	private boolean panEnabled = true;

	public OfflineMapMainLayer(Context context, WmsMng wms, File offlineFile,String layerName) {
		super(context,offlineFile);
		this.wmsMng = wms;
		this.layerName = layerName;
		diskFilesDir = MapFilePath.getDiskFilesDir(m_Context);
		// 调用此方法设置缓存路径
		setCachePath();

		// Find the max memory available and use a part of it for the cache
		long maxMemory = Runtime.getRuntime().maxMemory();
		// Passes one eighth of the VM's maximum heap, so a 256 MB heap gives 33554432.
		tileCache = new BitmapLruCache((int) (maxMemory/8));
	}
	
	public static TileMatrix getTileGrid(OfflineMapMainLayer layer){
		return layer.tileGrid;
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Each tile is written as "level,row,col,x,y;". For example, "3,2,5,0.0,256.0;" is what
		// restoreTileInfo parses back. tileGrid must exist, so initBitmap must have run.
		List tiles = tileGrid.tiles;
		String s = "";
		try {
			for(int i = 0; i < tiles.size(); i++){
				s += ((TileInfo)tiles.get(i)).getLevel() + "";
				s += ",";
				s += ((TileInfo)tiles.get(i)).getRow() + "";
				s += ",";
				s += ((TileInfo)tiles.get(i)).getCol() + "";
				s += ",";
				s += ((TileInfo)tiles.get(i)).getX() + "";
				s += ",";
				s += ((TileInfo)tiles.get(i)).getY() + "";
				s += ";";
			}
			FileTool.writeFileDataToSDCard(cachePath, "TILEINFO_QUIT.txt", s);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Once this is null, drawTiles, cacheTile and the overlays return early.
		tileCache = null;
	}

	@Override
	public final void initBitmap(int width,int height) {
		super.initBitmap(width, height);
		tileGrid = new TileMatrix(wmsMng, width, height);
		tileGrid.updateLayout();
		// The core pool size equals the grid's tile count. Core threads end after 1 s idle.
		int threadNum = tileGrid.getTileCount();

		executor = new ThreadPoolExecutor(threadNum, 200, 1L, TimeUnit.SECONDS,
				new LinkedBlockingQueue());
		((ThreadPoolExecutor) executor).allowCoreThreadTimeOut(true);
		// 通过中心点绘制
		operateType = 1;
		double[] bbox = tileGrid.bbox;
		if (centerPoint != null && (centerZoom>0)) {
			// bbox is read as [minX, minY, maxX, maxY]. A center outside it is moved to the
			// middle, so bbox 0,0,10,20 gives (5,10).
			if (centerPoint.getX() < bbox[0] || centerPoint.getX() > bbox[2] || centerPoint.getY()<bbox[1] || centerPoint.getY()>bbox[3]) {
				centerPoint.setX((bbox[2]+bbox[0])/2);
				centerPoint.setY((bbox[3]+bbox[1])/2);
			}
			setAndDrawByCenter(centerPoint, centerZoom);
		} else {
			tileGrid.clearTiles();

			// Reads back the tiles saved at the last detach. Without the clearTiles call above,
			// they would be appended to stale entries.
			restoreTileInfo();
			
			boolean flag ;
			if(tileGrid.tiles.size() == 0){
				flag = false;
			}else{
				flag = true;
			}
			if(flag){//如果有切片，则更新切片信息并绘制它们
				tileGrid.updateTileRange();
				tileGrid.setScale(scale);
				// panBy(0,0) repositions the restored tiles for the current scale without moving
				// the view.
				tileGrid.panBy(0, 0);
				drawTiles(tileGrid.tiles);
			}
			// 没有保存的切片时，从第0级的首个瓦片开始绘制
					if(!flag){
						// With nothing saved, the view falls back to the single tile at level 0,
						// row 0, col 0, drawn at (0,0).
						tileGrid.zoomLevel=0;
						tileGrid.minRow=0;
						tileGrid.maxRow=0;
						tileGrid.minCol=0;
						tileGrid.maxCol=0;
						tileGrid.setScale(scale);
						tileGrid.setCenter(tileGrid.getCenter());
						tileGrid.clearTiles();
						TileInfo tile = tileGrid.getTileInfo(tileGrid.zoomLevel, tileGrid.minRow, tileGrid.minCol, 0, 0);
						tileGrid.addTile(tile);
						drawTiles(tileGrid.tiles);
					}
			tileGrid.updateLimitBounds();

		}
	}

	/**
	 * 由中心点及缩放级别进行初始化
	 * 
	 * @param width
	 *            int
	 * @param height
	 *            int
	 * @param centerPoint
	 *            GeoPoint
	 * @param centerZoom
	 *            int
	 */
	public final void initWithCenter(int width, int height, GeoPoint centerPoint,
			int centerZoom) {
		this.centerPoint = centerPoint;
		this.centerZoom = centerZoom;
		initBitmap(width,height);
	}
	/**
	 * Each tile is looked up by a key of the form layerName_level_row_col, such as "roads_12_3_7".
	 * On a miss, the tile is read from the database, decoded, drawn and cached. An empty list
	 * draws nothing and sends no notifications.
	 */
	public final void drawTiles(List tiles) {
		if (tileCache == null) {
			return;
		}
		if (tiles.size() > 0) {
		cleanMapCanvas();
			for (Object object : tiles) {
				int level = ((TileInfo) object).getLevel();
				int row =((TileInfo) object).getRow();
				int col = ((TileInfo) object).getCol();
				float x = ((TileInfo) object).getX();
				float y = ((TileInfo) object).getY();
				String cacheKey = layerName + "_"+ level  + "_" + row + "_" + col;

				if (tileCache.get(cacheKey) != null) {
					drawTile(x,y,tileCache.get(cacheKey));

				}else{
					InputStream is = tileDb.getTile(layerName,row,col,level);
					if (is!=null) {
						// decodeStream may return null. drawTile and cacheTile both ignore a null
						// bitmap.
						Bitmap tileCache = BitmapFactory.decodeStream(is);
						drawTile(x,y,tileCache);
						this.cacheTile(layerName, row, col, level, tileCache);
					}
				}
			
				
			}
			setImageBitmap(bitmap);
			notifyDrawStart();
			notifyOperateFinish();
		}
	}

	private void refreshAt(double[] center, int zoom) {
		tileGrid.collectTiles(center, zoom);
		tileGrid.updateTileRange();
		drawTiles(tileGrid.tiles);
	}

	/**
	 * The center, zoom, scale and limit bounds must be set before refreshAt collects the tiles for
	 * the new view.
	 */
	public final void setAndDrawByCenter(double[] center, int zoom) {
		tileGrid.setCenter(center);
		tileGrid.zoomLevel = zoom;
		tileGrid.setScale(scale);
		tileGrid.updateLimitBounds();
		refreshAt(center, zoom);
	}

	public final void setAndDrawByCenter(GeoPoint p, int zoom) {
		double[] center = { p.getX(), p.getY() };
		setAndDrawByCenter(center, zoom);
	}
	/**
	 * 缓存地图瓦片
	 * @param id
	 * @param row
	 * @param col
	 * @param level
	 * @param tileCache
	 */
	public final void cacheTile(String id,int row,int col,int level,Bitmap tileCache){
		if(this.tileCache == null){
			return;
		}
		String cacheKey = id + "_"+ level  + "_" + row + "_" + col;
		// The first bitmap stored for a key is kept, and later ones for the same key are ignored.
		if (this.tileCache.get(cacheKey) == null && tileCache != null) {
			this.tileCache.put(cacheKey,tileCache);
		}
	}
	
	private void restoreTileInfo(){
		try {
			String s = FileTool.readFileDataFromSDCard(cachePath, "TILEINFO_QUIT.txt");
			if(s.length() > 0){
				String[] sTiles = s.split(";");
				String[] info;
				for(int i = 0; i < sTiles.length; i++){
					// Each record needs all five comma-separated fields, in the order written by
					// onDetachedFromWindow.
					info = sTiles[i].split(",");
					TileInfo tile = new TileInfo();
					tile.setLevel(Integer.valueOf(info[0]));
					tile.setRow(Integer.valueOf(info[1]));
					tile.setCol(Integer.valueOf(info[2]));
					tile.setX(Float.valueOf(info[3]));
					tile.setY(Float.valueOf(info[4]));
					tileGrid.addTile(tile);
				}
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * 按照给定中心及缩放级别移动,参数为中点经纬度坐标及缩放级别
	 * 
	 * @param center
	 *            double[]
	 * @param zoom
	 *            int
	 */
	public final void moveToCenter(double[] center, int zoom) {
		operateType = 6;
		setAndDrawByCenter(center, zoom);
	}

	public final void zoomIn() {
		// Zooms in only while the level is below wmsMng.getZoome(). panBy(0,0) re-lays the tiles
		// at the new level.
		if(tileGrid.zoomLevel < wmsMng.getZoome()){
			operateType = 2;
			tileGrid.zoomIn();
			tileGrid.setScale(scale);
			tileGrid.panBy(0, 0);
			// 调用updateLimitBounds为tileGrid中各级缩放地图的视口顶点重新赋值
			tileGrid.updateLimitBounds();
			refreshAt(tileGrid.center, tileGrid.zoomLevel);
		}
	}

	public final void zoomOut() {
		// Zooms out only while the level is above wmsMng.getZooms().
		if (tileGrid.zoomLevel > wmsMng.getZooms()) {
			operateType = 3;
			tileGrid.zoomOut();
			tileGrid.setScale(scale);
			tileGrid.panBy(0, 0);
			// 调用updateLimitBounds为tileGrid中各级缩放地图的视口顶点重新赋值
			tileGrid.updateLimitBounds();
			refreshAt(tileGrid.center, tileGrid.zoomLevel);
		}
	}

	/**
	 * Does nothing when panning is disabled. It needs the executor created in initBitmap. The task
	 * gets the offset and a magnify flag.
	 */
	private void startPanTask(float dx, float dy, boolean magnify) {
		if(panEnabled){
			operateType = 4;
			new OfflineTileLoadTask(this).executeOnExecutor(executor, dx, dy,
					magnify);
		}
	}

	/**
	 * 根据绘制状态绘制基础图层
	 * 
	 * @param magnifyDraw
	 *            boolean
	 */
	public final void drawWithMode(boolean magnifyDraw) {
		// Both branches draw the same tiles. Only the code reported to listeners differs (9 or
		// 10).
		if (magnifyDraw){
			operateType = 9;
			drawTiles(tileGrid.tiles);
		} else {
			operateType = 10;
			drawTiles(tileGrid.tiles);
		}
	}

	public final void handleTouchUp() {
		if (touchState == 1) {
			if (this.moved) {
				// After a drag, a release less than 400 ms after the previous one-finger release
				// starts the task with magnify false. Otherwise it is started with magnify true.
				long clickInterval = System.currentTimeMillis() - lastClickTime;
				if (clickInterval < 400) {
					startPanTask(0, 0, false);
				} else {
					startPanTask(0, 0, true);
				}
			} else {
				// A release without a drag is reported as a tap (7), with the touch point and zoom
				// level as data.
				lastPanTime = System.currentTimeMillis();
				operateType = 7;
				notifyOperateFinish();
			}

			lastClickTime = System.currentTimeMillis();
		}
		touchState = 0;
	}

	public final void handleTouchMove(MotionEvent event) {
		// 处理达盖的移动事件
		if (touchState == 1) {
			// The reference point moves only once either axis passes 6 px. Smaller moves keep
			// adding up until one does.
			panDeltaX = event.getX() - lastTouchPoint.x;
			panDeltaY = event.getY() - lastTouchPoint.y;

			// Prevent MotionEvents for single taps
			if (Math.abs(panDeltaX) > 6 || Math.abs(panDeltaY) > 6) {
				lastTouchPoint.set(event.getX(), event.getY());
				startPanTask(panDeltaX * 1, panDeltaY * 1, false);
				this.moved = true;
			}
		}
		// 处理达盖的缩放事件
		if (touchState == 2) {
			pinchDistance = getFingerSpacing(event);
			float deltaPinch = pinchDistance - lastPinchDistance;
			if (Math.abs(deltaPinch) > 6) {
				// The ratio of new to old spacing gives the factor, so 200 px to 260 px gives 1.3.
				// The checks allow growth below the getZoome level, shrinking above the getZooms
				// level, and a return toward 1.0 at either limit.
				float scaleDelta = pinchDistance / lastPinchDistance;
				if ((scaleDelta > 1 && tileGrid.zoomLevel != wmsMng.getZoome()) || 
						(scaleDelta < 1 && tileGrid.zoomLevel != wmsMng.getZooms()) ||
						(tileGrid.zoomLevel == wmsMng.getZooms() && scale > 1.0 && scaleDelta < 1) || 
						(tileGrid.zoomLevel == wmsMng.getZoome() && scale < 1.0 && scaleDelta > 1)) {
					scale *= scaleDelta;
					// Crossing 2.0 one level below getZoome moves up a level and resets the scale.
					// At either limit, the scale is clamped back to 1.0.
					if (tileGrid.zoomLevel == wmsMng.getZoome() - 1 && scale > 2.0f) {
						zoomIn();
						scale = 1.0f;
					} else if (tileGrid.zoomLevel == wmsMng.getZooms() && scale < 1.0f) {
						scale = 1.0f;
					} else if (tileGrid.zoomLevel == wmsMng.getZoome() && scale > 1.0f) {
						scale = 1.0f;
					}
					tileGrid.setScale(scale);
					// 调用updateLimitBounds为tileGrid中各级缩放地图的视口顶点重新赋值
					tileGrid.updateLimitBounds();
					startPanTask(0, 0, false);
					//按照scale进行放大或渐小
					setScaleX(scale);
					setScaleY(scale);
					notifyScaleChanged();
				}
				// Updated only after a change larger than 6 px, so slow pinches still add up.
				lastPinchDistance = pinchDistance;
			}
		}
	}

	public final void handlePinchEnd(MotionEvent event) {
		if (touchState == 2) {
			pinchSpacing = getFingerSpacing(event);
			// Turns the leftover scale into whole zoom steps. For example, 5.0 becomes 2.5 and
			// then 1.25 after two zoomIn calls. 0.3 becomes 0.6 and then 1.2 after two zoomOut
			// calls. At a limit, the scale resets to 1.
			if (pinchSpacing > 6.0 && pendingZoomSteps > 0) {
				if (scale > 2.0) {
					while (scale > 2.0) {
						zoomIn();
						scale /= 2;
					}
					if (tileGrid.zoomLevel == wmsMng.getZoome()) {
						scale = 1;
					}
				}
				if (scale < 1.0) {
					while (scale < 1.0) {
						zoomOut();
						scale *= 2;
					}
					if (tileGrid.zoomLevel == wmsMng.getZooms()) {
						scale = 1;
					}
				}
				tileGrid.setScale(scale);
				// 调用updateLimitBounds为tileGrid中各级缩放地图的视口顶点重新赋值
				tileGrid.updateLimitBounds();
				startPanTask(0, 0, false);
				//按照scale进行放大或渐小
				setScaleX(scale);
				setScaleY(scale);
				notifyScaleChanged();
				pendingZoomSteps--;
			}
			touchState = 0;
		}
	}

	public final double[] getBounds() {
		return tileGrid.bbox;
	}

	public final int getZoomLevel() {
		return tileGrid.zoomLevel;
	}
	
	public final double[] getViewBounds() {
		return tileGrid.viewCorners;
	}

	/**
	 * 世界像素坐标至屏幕像素坐标换算
	 * 
	 * @param worldX
	 *            double
	 * @param worldY
	 *            double
	 * @return ScreenPoint
	 */
	public final ScreenPoint toScreenPoint(double worldX, double worldY) {
		return tileGrid.geoToScreen(worldX, worldY);
	}

	/**
	 * 设置瓦片网格缓存的路径
	 */
	public final void setCachePath() {
		String afterSavePath = wmsMng.getLayerAsSavePath();
		// For example, diskFilesDir "/d" and save path "x" give "/d/x/files".
		cachePath =  diskFilesDir + File.separator + afterSavePath + "/files";
		 }

	/**
	 * 内部 设置上次图结束时监听
	 * @param operateListener
	 */
	public final void setMapOperateListenerInner(MapOperateListener operateListener) {
		this.operateListenerInner = operateListener;
	}
	
	/**
	 * 设置上次图结束时监听
	 * @param operateListener
	 */
	public final void setMapOperateListener(MapOperateListener operateListener) {
		this.operateListener = operateListener;
	}
	/**
	 * 设置瓦片开始绘制时监听
	 * @param tilesStartDrawListener
	 */
	public final void setTilesStartDrawListener(List tilesStartDrawListener) {
		this.tilesStartDrawListeners = tilesStartDrawListener;
	}
	
	public final void setMapPanOn(){
		panEnabled = true;
	}
	
	public final void setMapPanOff(){
		panEnabled = false;
	}

	/**
	 * 瓦片开始绘制时监听通知
	 */
	private void notifyDrawStart(){
		// Requires setTilesStartDrawListener to have been called with a list.
		Iterator it = tilesStartDrawListeners.iterator();
		while(it.hasNext()){
			((TilesStartDrawListener)it.next()).startDrawTiles();
		}
	}
	
	/**
	 * 瓦片缩放时监听通知
	 */
	private void notifyScaleChanged() {
		Iterator it = tilesStartDrawListeners.iterator();
		while(it.hasNext()){
			((TilesStartDrawListener)it.next()).onScaleChanged();
		}
	}
	
	/**
	 * 获取操作数据标识
	 */
	private void notifyOperateFinish(){
		
		if (tileGrid == null) {
			return;
		}
		
		// Taps give "x,y;zoom". View changes give the four view corners, then ";zoom". Any other
		// code gives an empty string.
		String data = "";
		switch (operateType) {
			// 点击类操作：数据为触点坐标及缩放级别
			case 7 :
			case 8 :
				data += lastTouchPoint.x;
				data += ",";
				data += lastTouchPoint.y;
				data += ";";
				data += String.valueOf(tileGrid.zoomLevel);
				break;
			// 视图变化类操作：数据为视口范围及缩放级别
			case 1 :
			case 2 :
			case 3 :
			case 4 :
			case 5 :
			case 6 :
			case 9 :
			case 10 :
				// The corners are recomputed first so the reported bounds match the tiles just
				// drawn.
				tileGrid.updateViewCorners();
				double[] viewport = getViewBounds();
				data = viewport[0] +","+viewport[1]+","+ viewport[2] +","+viewport[3]+";"+tileGrid.zoomLevel;
				break;
			
		}
		//内部固图完成事件的广播
		operateListenerInner.onFinish(operateType,data);
		//外部固图完成事件的广播
		if(operateListener != null){
			operateListener.onFinish(operateType,data);
		}
		
		GeoUtils.broadcastOperation(m_Context,operateType,data);
	}

}
