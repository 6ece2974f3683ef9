/*
 * Shows offline tile maps as a stack of layers built from the comma-separated layer list that
 * WmsMng returns. The first name becomes the main tile layer; each later name becomes an overlay
 * layer that is given that main layer. All of them are kept in name order in m_MapLayers. The
 * constructors must fill the layers before onInit builds the view tree. Most zoom, bounds, locate
 * and touch calls are passed on to the main layer, its tileGrid or WmsMng. Touch events reach the
 * overlay manager first and then change the main layer's pan and pinch state.
 */
package com.jalnorex.zmap.mapapi.map.offline.mbtiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.map.event.MapOperateListener;
import com.jalnorex.zmap.mapapi.map.overlay.MapLayer;
import com.jalnorex.zmap.mapapi.map.wms.WmsMng;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.MapOperateInner;

public final class OfflineMapView extends MapView {
	private WmsMng m_WmsMng;
	
	/**
	 * Keyed by layer name in the order getLayers lists them. The loops below skip the first entry
	 * because it is always the main layer and cast every later entry to an overlay.
	 */
	private LinkedHashMap m_MapLayers;
	
    protected IMapMode m_MapMode = IMapMode.SATE_ROADNET;
	
    private OfflineMapMainLayer m_OfflineMapMain;
	
	public OfflineMapView(Context context, WmsMng mng, File dirfile) {
		super(context);
		
		m_WmsMng = mng;
		// m_WmsMng must be set before initMapLayers reads the layer list from it. initMapLayers
		// must run before onInit, because createMapViewLayout adds m_OfflineMapMain and the
		// overlays to the layout.
		initMapLayers(context, dirfile);
		onInit();
	}
	
	public OfflineMapView(Context context, WmsMng mng, File dirfile, GeoPoint center, int zooms) {
		super(context, center, zooms);
		
		m_WmsMng = mng;
		initMapLayers(context, dirfile);
		onInit();
	}
	
	public final void onDestroy() {
		m_WmsMng = null;
		m_MapLayers.clear();
		super.onDestroy();
	}
	
	private void initMapLayers(Context context, File dirfile) {
		this.m_MapType = IMapType.MBTILES;
		
		m_MapLayers = new LinkedHashMap();
		
		List<OfflineMapOverLayer> overlist = new ArrayList<OfflineMapOverLayer>();
		String layers = m_WmsMng.getLayers();
		// For example, "base,roads" gives a main layer "base" and one overlay "roads". A string
		// without a comma gives only the main layer and an empty overlist.
		String[] vecs = layers.split(",");
		for (int i=0; i<vecs.length; i++) {
			String layerName = vecs[i];
			if (0 == i) {
				m_OfflineMapMain = new OfflineMapMainLayer(context, m_WmsMng, dirfile, layerName);
				m_MapLayers.put(layerName, m_OfflineMapMain);
			} else {
				// Index 0 is handled first, so m_OfflineMapMain already exists when each overlay
				// is built around it.
				OfflineMapOverLayer mapOverLayer = new OfflineMapOverLayer(context, dirfile, layerName, m_OfflineMapMain);
				m_MapLayers.put(layerName, mapOverLayer);
				overlist.add(mapOverLayer);
			}
		}
		
		// The main layer gets the overlays in list order, or an empty list when there is only one
		// layer.
		m_OfflineMapMain.setTilesStartDrawListener(overlist);
	}
	
	public final void onInit() {
		super.onInit();
		createMapViewLayout();
		
		initMyLocation();
		// The location marker takes its EPSG code from the service's SRS, so the location it
		// reports matches the map's coordinate system.
		m_LocationMine.setEpsgCode(m_WmsMng.getSrs());
		
		m_MapOperateInner = new MapOperateInner(m_Context, this);
		// The inner operate handler wraps this view and is handed to the main layer.
		m_OfflineMapMain.setMapOperateListenerInner(m_MapOperateInner);
	}
	
	public final void createMapViewLayout() {
		m_MapViewLayout = new FrameLayout(m_Context);
		m_MapViewLayout.setId(100000001);
		
		/* 占满 */
		FrameLayout.LayoutParams fl_rams = new FrameLayout.LayoutParams(
		         FrameLayout.LayoutParams.MATCH_PARENT, 
		         FrameLayout.LayoutParams.MATCH_PARENT);
		
		m_OfflineMapMain.setId(1000000011);
		FrameLayout.LayoutParams mb_rams = new FrameLayout.LayoutParams(
		         FrameLayout.LayoutParams.MATCH_PARENT, 
		         FrameLayout.LayoutParams.MATCH_PARENT);
		//居中绘制
		m_OfflineMapMain.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// FrameLayout draws later children above earlier ones. So the main tiles lie at the
		// bottom, overlays sit above them in list order, and the entity layer is drawn last, on
		// top.
		m_MapViewLayout.addView(m_OfflineMapMain, mb_rams);
		
		/* 叠加层 */
		int i=0;
		Iterator iter = m_MapLayers.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();    	
			// Index 0 is the main layer, which was already added above.
			if (i > 0) {
				OfflineMapOverLayer overlayer = (OfflineMapOverLayer)entry.getValue();   
				m_MapViewLayout.addView(overlayer, mb_rams);
			} 
			i++;
		}
		
		/* 实体绘制 */
		m_MapViewLayout.addView(m_EntityLayer, mb_rams);
		
		//添加到自定义控件中
		this.addView(m_MapViewLayout, fl_rams);
	}
	
	/**
	 * Takes the view size in pixels. It sizes the entity layer and every overlay, then starts the
	 * main layer either around a center or with a plain bitmap.
	 */
	public final void initMapView(int width, int height) {
		
		m_EntityLayer.onInit(width, height);
		
		/* 叠加层 */
		int i=0;
		Iterator iter = m_MapLayers.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();    	
			if (i > 0) {
				OfflineMapOverLayer overlayer = (OfflineMapOverLayer)entry.getValue();   
				overlayer.initBitmap(width, height);
			}
			i++;
		}
		
		/* 设置中心 */
		if (m_iZooms > 0) {
			if (null == m_MapCenter) {
				double[] center = m_LocationMine.getMyLocation();
				if ((0.0 < center[0]) 
						&& (m_WmsMng.isInMapBBox(center[0], center[1]))) {
					m_MapCenter = new GeoPoint(center[0], center[1], 0.0);
				} else {
					center = m_WmsMng.getMapCenter();
					if (0.0 < center[0] )
						m_MapCenter = new GeoPoint(center[0], center[1], 0.0);
				}
			}
			m_OfflineMapMain.initWithCenter(width, height, m_MapCenter, m_iZooms);
		} else {
			m_OfflineMapMain.initBitmap(width, height);
		}
	}
	
	public final void setMapMode(IMapMode mode) {
		// Every mode other than NORMAL is sent to the service as "SATELLITE". The main layer then
		// resets its cache path for the new mode.
		String modeStr = (mode == IMapMode.NORMAL) ? "NORMAL" : "SATELLITE";
		m_MapMode = mode;
		m_WmsMng.setDispMapInfo(modeStr);
		updateSaveLayerInfo();
	}
	
	public final void setZooms(int iZooms) {
		// This updates the base view and WmsMng. setZoome and setZoomLocate below update only
		// WmsMng.
		super.setZooms(iZooms);
		m_WmsMng.setZooms(iZooms);
	}
	
	public final void setZoome(int iZoome) {
		m_WmsMng.setZoome(iZoome);
	}
	
	public final void setZoomLocate(int iZoome) {
		m_WmsMng.setZoomLocate(iZoome);
	}
	
	public final void setImageBitmap(Bitmap bm) {
		this.m_OfflineMapMain.setImageBitmap(bm);
	}
	
	public final void updateSaveLayerInfo() {
		m_OfflineMapMain.setCachePath();
	}
	
	public final void setMapPanOn() {
		m_OfflineMapMain.setMapPanOn();
	}
	
	public final void setMapPanOff() {
		m_OfflineMapMain.setMapPanOff();
	}
	
	public final void setMapOperateListener(MapOperateListener listener) {
		this.m_OfflineMapMain.setMapOperateListener(listener);
	}
	
	public final void setMapLayerVisibility(String layername, boolean visibility) {
		MapLayer overLayer = (MapLayer) m_MapLayers.get(layername);
		// An unknown name does nothing. Hiding uses INVISIBLE, so the layer keeps its place in the
		// layout.
		if (null != overLayer)
			overLayer.setVisibility(true==visibility?View.VISIBLE:View.INVISIBLE);
	}
	
	public final OfflineMapMainLayer getMapView() {
		return m_OfflineMapMain;
	}
	
	public final IMapMode getMapMode() {
		return m_MapMode;
	}
	
	public final WmsMng getWmsMng() {
		return m_WmsMng;
	}
	
	public final Canvas getMapCanvas() {
		return m_OfflineMapMain.getCanvas();
	}
	
	public final Bitmap getBaseBitmap() {
		return m_OfflineMapMain.getBitmap();
	}
	
	public final Paint getBasePaint() {
		return m_OfflineMapMain.getPaint();
	}
	
	public final int getMapViewWidth() {
		return m_OfflineMapMain.tileGrid.viewWidth;
	}
	
	public final int getMapViewHeight() {
		return m_OfflineMapMain.tileGrid.viewHeight;
	}
	
	public final double[] getMapBBox() {
		return m_OfflineMapMain.getBounds();
	}
	
	public final double[] getMapSquareBBox() {
		return m_OfflineMapMain.tileGrid.expandedBbox;	
	}
	
	public final double[] getMapCenter() {
		return m_OfflineMapMain.tileGrid.getCenter();
	}
	
	public final double[] getCurrViewBBox() {
		return m_OfflineMapMain.getViewBounds();
	}

	public final double[] getCurrViewCenter() {
		return m_OfflineMapMain.tileGrid.center;
	}
	
	public final double[] getCurrResolution() {
		return m_OfflineMapMain.tileGrid.resolution;
	}

	public final int getCurrZoomLevel() {
		return m_OfflineMapMain.getZoomLevel();
	}
	
	public final int getZooms() {
		return m_WmsMng.getZooms();
	}
	
	public final int getZoome() {
		return m_WmsMng.getZoome();
	}
	
	public final int getZoomLocate() {
		return m_WmsMng.getZoomLocate();
	}
	
	public final PointF getClickPoint() {
		return m_OfflineMapMain.lastTouchPoint;
	}
	
	public final long getClickTime() {
		return m_OfflineMapMain.lastPanTime;
	}
	
	public final float getPanX() {
		return m_OfflineMapMain.panDeltaX;
	}
	
	public final float getPanY() {
		return m_OfflineMapMain.panDeltaY;
	}
	
	public final String[] getTileCachePath() {
		// The main layer's single cache path is returned as a one-element array.
		return new String[]{m_OfflineMapMain.cachePath};
	}
	
	public final int getZoomLevelByRange(double length, double width, double wpp, double hpp) {
		return m_OfflineMapMain.tileGrid.getZoomLevelByRange(length, width, wpp, hpp);
	}
	
	public final int getZoomLevelByRange(GeoPoint left, GeoPoint right) {
		return m_OfflineMapMain.tileGrid.getZoomLevelByRange(left, right);
	}
	
	public final LinkedHashMap getMapLayers() {
		// The map itself is returned, not a copy, so callers who change it also change what
		// setMapLayerVisibility and cleanMapLayers see.
		return m_MapLayers;
	}
	
	public final void cleanMapLayers() {
		Iterator iter = m_MapLayers.entrySet().iterator();
		while (iter.hasNext()) {  
		    Map.Entry entry = (Map.Entry) iter.next();  
		    MapLayer mapLayer = (MapLayer) entry.getValue(); 
		    mapLayer.cleanMapCanvas();
		} 
	}
	
	public final boolean isInMapBBox(double x, double y) {
		double[] bbox = m_OfflineMapMain.getBounds();
		// The bounds are read as {minX, minY, maxX, maxY}, and points on an edge count as inside.
		// With bounds {0, 0, 10, 10}, x = 10 is inside but x = 10.1 is outside.
		if ((x < bbox[0])||(x > bbox[2])||(y < bbox[1])||(y > bbox[3]))
			return false;
		else
			return true;
	}
	
	public final GeoPoint convertCoordScreenToMap(float x, float y) {
		return m_OfflineMapMain.tileGrid.screenToMap(x, y);
	}
	
	public final ScreenPoint convertCoordMapToScreen(double x, double y) {
		return m_OfflineMapMain.toScreenPoint(x, y);
	}
	
	public final void zoomIn() {
		m_OfflineMapMain.zoomIn();
	}
	
	public final void zoomOut() {
		m_OfflineMapMain.zoomOut();
	}
	
	public final void refresh(boolean clean) {
		m_OfflineMapMain.drawWithMode(clean);
	}
	
	public final void locate(double[] point, int zoomlevel) {
		// point[0] is x and point[1] is y. A point outside the map shows a short message, and the
		// view is not moved.
		if (!isInMapBBox(point[0], point[1])) {
			//定位点不在地图范围内
			Toast.makeText(m_Context,
					"\u5b9a\u4f4d\u70b9\u4e0d\u5728\u5730\u56fe\u8303\u56f4\u5185, \u65e0\u6cd5\u5b8c\u6210\u5b9a\u4f4d",
					Toast.LENGTH_SHORT).show();
			return ;
		}
		m_OfflineMapMain.moveToCenter(point, zoomlevel);
	}
	
	public final void locate(double x, double y, int zoomlevel) {
		// The same check as above, but the message also includes the coordinates.
		if (!isInMapBBox(x, y)) {
			//定位点不在地图范围内
			String msg = "\u5b9a\u4f4d\u70b9\u3010" + x + ", " + y
					+ "\u3011\u4e0d\u5728\u5730\u56fe\u8303\u56f4\u5185, \u65e0\u6cd5\u5b9a\u4f4d";
			Toast.makeText(m_Context, msg, Toast.LENGTH_SHORT).show();
			return ;
		}
		m_OfflineMapMain.moveToCenter(new double[]{x, y}, zoomlevel);
	}
	
	public final void locationMine(int imageArid, int imagenight, int image, int type) {
		super.locationMine(imageArid, imagenight, image, type);
		
		// A position of exactly (0, 0) is taken to mean no fix yet, so nothing is drawn.
		if ((0 == m_MyPos.getX()) && (0 == m_MyPos.getY())) {
			return ;
		}
		
		ScreenPoint screenPoint = m_OfflineMapMain.toScreenPoint(m_MyPos.getX(), m_MyPos.getY());
		// If the location image is already showing, it is only moved to the new screen point.
		// Otherwise the marker is drawn with the given images.
		if (isShowingLocationImg()) {
			showLocationImg(screenPoint.getX(), screenPoint.getY());
		} else {
			drawMyLocation(imageArid, imagenight, image, screenPoint.getX(), screenPoint.getY());
		}
	}
	
	public final void onTouchDown(View v, MotionEvent event) {
		m_OverlayerManager.onTouchDown(v, event);
		OfflineMapMainLayer mainLayer = m_OfflineMapMain;
		// Saves the touch point for pan and click handling. It sets state 1 for one finger and
		// clears the moved flag so a new gesture starts fresh.
		mainLayer.lastTouchPoint.set(event.getX(), event.getY());
		mainLayer.touchState = 1;
		mainLayer.moved = false;
	}
	
	public final void onTouchUp(View v, MotionEvent event) {
		m_OverlayerManager.onTouchUp(v, event);
		m_OfflineMapMain.handleTouchUp();
	}
	
	public final void onTouchMove(View v, MotionEvent event) {
		m_OverlayerManager.onTouchMove(v, event);
		m_OfflineMapMain.handleTouchMove(event);
	}
	
	public final void onPointerDown(View v, MotionEvent event) {
		m_OverlayerManager.onPointerDown(v, event);
		OfflineMapMainLayer mainLayer = m_OfflineMapMain;
		/* 双指缩放 */
		if (event.getPointerCount() == 2) {
			mainLayer.startDistance = OfflineMapMainLayer.getFingerSpacing(event);
			mainLayer.lastPinchDistance = OfflineMapMainLayer.getFingerSpacing(event);
			if (mainLayer.startDistance > 6.0F) {
				mainLayer.pendingZoomSteps++;
				mainLayer.touchState = 2;
			}
		}
	}
	
	public final void onPointerUp(View v, MotionEvent event) {
		m_OverlayerManager.onPointerUp(v, event);
		// The main layer uses the pinch state set in onPointerDown to finish the zoom.
		m_OfflineMapMain.handlePinchEnd(event);
	}
}
