/*
 * Builds an Android map view from a main tile layer and, for NORMAL or SATELLITE modes, a road-net
 * label layer stacked above it, with the superclass entity layer on top. Constructors create the
 * layers first and then run onInit, which lays them out in a FrameLayout and wires the internal
 * operate listener, so the layers must exist before layout. Most getters and setters forward to
 * the main layer or its tileEngine, and label calls are skipped when no label layer exists. Touch
 * callbacks share pan and pinch state kept in the main layer's fields: touchMode, touchPoint,
 * distances, mapScale and pinchCount.
 */
package com.jalnorex.zmap.mapapi.map.internet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.jalnorex.zmap.mapapi.core.ConvertCoord;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;
import com.jalnorex.zmap.mapapi.map.event.MapOperateListener;
import com.jalnorex.zmap.mapapi.map.overlay.MapLayer;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;

import java.util.LinkedHashMap;

import unnamed.MapOperateInner;

public final class IMapView extends MapView {

	private IMapMainLayer m_IMapMain;
	private IMapLabelsLayer m_IMapLabel;
	/**
	 * Maps layer keys to layers: "iimage" for the main layer and, when one is created, "ilabel"
	 * for the label layer. Insertion order follows the bottom-to-top stacking, and
	 * setMapLayerVisibility looks layers up by these keys.
	 */
	private LinkedHashMap m_MapLayers;

	public IMapView(Context context, IMapType type, IMapMode mode,
			IProjectionCS prjCS) {
		super(context);
		// initMapLayers must run before onInit, because the layout and listener wiring in onInit
		// dereference m_IMapMain.
		initMapLayers(type, mode, prjCS);
		onInit();
	}

	public IMapView(Context context, IMapType type, IMapMode mode,
			IProjectionCS prjCS, GeoPoint center, int zoomLevel) {
		super(context, center, zoomLevel);
		initMapLayers(type, mode, prjCS);
		onInit();
	}

	@Override
	public final void onDestroy() {
		m_IMapLabel = null;
		m_MapLayers.clear();
		super.onDestroy();
	}

	private void initMapLayers(IMapType type, IMapMode mode,
			IProjectionCS prjCS) {
		this.m_MapType = type;
		m_MapLayers = new LinkedHashMap();
		m_IMapMain = new IMapMainLayer(m_Context, type, mode, prjCS);
		m_MapLayers.put("iimage", m_IMapMain);
		// Only NORMAL and SATELLITE get a label layer, so for other modes m_IMapLabel stays null
		// and later methods null-check it. NORMAL pairs with ROADNET_N labels and SATELLITE with
		// ROADNET_S.
		if (needMapLabelLayer(mode)) {
			if (mode == IMapMode.NORMAL) {
				m_IMapLabel = new IMapLabelsLayer(m_Context, type,
						IMapMode.ROADNET_N, prjCS, m_IMapMain);
			}
			if (mode == IMapMode.SATELLITE) {
				m_IMapLabel = new IMapLabelsLayer(m_Context, type,
						IMapMode.ROADNET_S, prjCS, m_IMapMain);
			}
			m_MapLayers.put("ilabel", m_IMapLabel);
			// The label layer is registered to be told when the main layer starts drawing tiles,
			// which keeps both layers in step.
			m_IMapMain.setTilesStartDrawListener(m_IMapLabel);
		}
	}

	private boolean needMapLabelLayer(IMapMode mode) {
		return (IMapMode.NORMAL == mode) || (mode == IMapMode.SATELLITE);
	}

	@Override
	public final void onInit() {
		super.onInit();
		createMapViewLayout();
		initMyLocation();
		m_MapOperateInner = new MapOperateInner(this.m_Context, this);
		m_IMapMain.setMapOperateListenerInner(m_MapOperateInner);
	}

	@Override
	public final void createMapViewLayout() {
		m_MapViewLayout = new FrameLayout(m_Context);
		m_MapViewLayout.setId(100000001);
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1, -1);
		// 对地图的各个图层从底向上设定ID
		m_IMapMain.setId(1000000011);
		param = new FrameLayout.LayoutParams(-1, -1);
		m_IMapMain.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Views added later draw above earlier ones, so the stack is main tiles, then labels, then
		// the entity layer on top.
		m_MapViewLayout.addView(m_IMapMain, param);

		if (null != this.m_IMapLabel) {
			m_IMapLabel.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			m_MapViewLayout.addView(m_IMapLabel, param);
		}

		m_MapViewLayout.addView(m_EntityLayer, param);
		// 增加地图到MapView界面
		addView(m_MapViewLayout, new FrameLayout.LayoutParams(-1, -1));
	}

	@Override
	public final void initMapView(int width, int height) {
		// A zoom of 0 means none was set, so level 18 is used.
		if (0 == this.m_iZooms) {
			m_iZooms = 18;
		}
		// 如果没有设置中心点，则以当前定位点为中心，未定位时使用默认中心点
		if (null == m_MapCenter) {
			double[] location = m_LocationMine.getMyLocation();
			// A non-positive first coordinate is treated as no location fix, so the fixed default
			// center is used instead.
			if (0.0 < location[0]) {
				m_MapCenter = new GeoPoint(location[0], location[1], 0);
			} else {
				m_MapCenter = new GeoPoint(114.396595, 30.444659, 0);
			}
		}
		m_EntityLayer.onInit(width, height);
		// The label bitmap is prepared before the main layer is given its size, center and zoom,
		// because the main layer notifies the label layer when it starts drawing tiles.
		if (m_IMapLabel != null)
			m_IMapLabel.initBitmap(width, height);
		m_IMapMain.initLayer(width, height, m_MapCenter, m_iZooms);
	}

	@Override
	public final void setMapMode(IMapMode mode) {
		m_IMapMain.setMapMode(mode);
		// Only NORMAL and SATELLITE change the label mode. Any other mode leaves the label layer's
		// mode as it was.
		if (m_IMapLabel != null) {
			if (mode == IMapMode.NORMAL) {
				m_IMapLabel.setMapMode(IMapMode.ROADNET_N);
			}
			if (mode == IMapMode.SATELLITE) {
				m_IMapLabel.setMapMode(IMapMode.ROADNET_S);
			}
		}
	}

	@Override
	public final void setZooms(int zooms) {
		// "Zooms" is the minimum level here: getZooms returns minZoom and getZoome returns
		// maxZoom.
		super.setZooms(zooms);
		m_IMapMain.setZooms(zooms);
	}

	@Override
	public final void setZoome(int zoome) {
		m_IMapMain.setZoome(zoome);
	}

	@Override
	public final void setZoomLocate(int zoomLocate) {
		m_IMapMain.setZoomLocate(zoomLocate);
	}

	@Override
	public final void setImageBitmap(Bitmap bitmap) {
		m_IMapMain.setImageBitmap(bitmap);
		if (m_IMapLabel != null)
			m_IMapLabel.setImageBitmap(bitmap);
	}

	@Override
	public final void updateSaveLayerInfo() {
		m_IMapMain.setCachePath();
		if (m_IMapLabel != null) {
			m_IMapLabel.setCachePath();
		}
	}

	/*
	 * 启用地图平移
	 */
	@Override
	public final void setMapPanOn() {
		m_IMapMain.setMapPanOn();
	}

	/*
	 * 关闭地图平移
	 */
	@Override
	public final void setMapPanOff() {
		m_IMapMain.setMapPanOff();
	}

	@Override
	public final void setMapOperateListener(MapOperateListener iMapListener) {
		m_IMapMain.setMapOperateListener(iMapListener);
	}

	@Override
	public final void setMapLayerVisibility(String layerId,
			boolean isVisibility) {
		// An unknown key returns null and is ignored. Passing false sets INVISIBLE, so the layer
		// keeps its place in the layout.
		MapLayer layer = (MapLayer) m_MapLayers.get(layerId);
		if (null != layer) {
			layer.setVisibility(isVisibility == true ? ImageView.VISIBLE
					: ImageView.INVISIBLE);
		}
	}

	public final IMapMainLayer getMapView() {
		return m_IMapMain;
	}

	@Override
	public final IMapMode getMapMode() {
		return m_IMapMain.getMapMode();
	}

	@Override
	public final Canvas getMapCanvas() {
		return m_IMapMain.getCanvas();
	}

	@Override
	public final Bitmap getBaseBitmap() {
		return m_IMapMain.getBitmap();
	}

	@Override
	public final Paint getBasePaint() {
		return m_IMapMain.getPaint();
	}

	@Override
	public final int getMapViewWidth() {
		return m_IMapMain.tileEngine.getWidth();
	}

	@Override
	public final int getMapViewHeight() {
		return m_IMapMain.tileEngine.getHeight();
	}

	@Override
	public final double[] getCurrViewBBox() {
		return m_IMapMain.tileEngine.getBounds();
	}

	@Override
	public final double[] getCurrViewCenter() {
		GeoPoint centerPent = m_IMapMain.tileEngine.getCenter();
		return new double[] { centerPent.getX(), centerPent.getY() };
	}

	@Override
	public final double[] getCurrResolution() {
		return m_IMapMain.tileEngine.getResolution();
	}

	@Override
	public final int getCurrZoomLevel() {
		return m_IMapMain.tileEngine.getZoomLevel();
	}

	@Override
	public final int getZooms() {
		return m_IMapMain.minZoom;
	}

	@Override
	public final int getZoome() {
		return m_IMapMain.maxZoom;
	}

	@Override
	public final int getZoomLocate() {
		return m_IMapMain.locateZoom;
	}

	@Override
	public final PointF getClickPoint() {
		return m_IMapMain.touchPoint;
	}

	@Override
	public final long getClickTime() {
		return m_IMapMain.lastMovetime;
	}

	@Override
	public final float getPanX() {
		return m_IMapMain.lastX;
	}

	@Override
	public final float getPanY() {
		return m_IMapMain.lastY;
	}

	@Override
	public final String[] getTileCachePath() {
		// Returns one path when there is no label layer; otherwise it returns the main layer's
		// path first, then the label layer's.
		return m_IMapLabel == null ? new String[] { m_IMapMain.getCachePath() }
				: new String[] { m_IMapMain.getCachePath(),
						m_IMapLabel.getCachePath() };
	}

	@Override
	public final int getZoomLevelByRange(double minx, double miny, double maxx,
			double maxy) {
		return m_IMapMain.tileEngine.calcZoomLevel(minx, miny, maxx, maxy);
	}

	@Override
	public final int getZoomLevelByRange(GeoPoint panMin, GeoPoint panMax) {
		return m_IMapMain.tileEngine.calcZoomLevel(panMin, panMax);
	}

	@Override
	public final LinkedHashMap getMapLayers() {
		return m_MapLayers;
	}

	@Override
	public final void cleanMapLayers() {
		m_IMapMain.cleanMapCanvas();
		if (m_IMapLabel != null)
			m_IMapLabel.cleanMapCanvas();
	}

	@Override
	public final boolean isInMapBBox(double longtitude, double latitude) {
		return !ConvertCoord.isOutOfChina(longtitude, latitude);
	}

	/**
	 * @param x
	 *            绝对屏幕x
	 * @param y
	 *            绝对屏幕y
	 */
	@Override
	public final GeoPoint convertCoordScreenToMap(float x, float y) {
		// Passing mapScale lets the conversion account for a pinch scale that has not yet been
		// folded into a zoom level.
		return m_IMapMain.tileEngine.screenToGeo(x, y, m_IMapMain.mapScale);
	}

	@Override
	public final ScreenPoint convertCoordMapToScreen(double x, double y) {
		return m_IMapMain.toScreenPoint(x, y);
	}

	@Override
	public final void zoomIn() {
		m_IMapMain.zoomIn();
	}

	@Override
	public final void zoomOut() {
		m_IMapMain.zoomOut();
	}

	@Override
	public final void refresh(boolean removed) {
		m_IMapMain.reloadTiles(removed);
	}

	/**
	 * @param location
	 *            视图的目标中心点
	 * @param zoomLevel
	 *            定位缩放级别
	 */
	@Override
	public final void locate(double[] location, int zoomLevel) {
		// Targets outside ConvertCoord's bounds are ignored without notice. The two-double
		// overload below moves without this check.
		if (ConvertCoord.isOutOfChina(location[0], location[1])) {
			return;
		}
		m_IMapMain.moveTo(location, zoomLevel);
	}

	/**
	 * @param longtitude
	 *            目标X
	 * @param latitude
	 *            目标Y
	 * @param zoomLevel
	 *            定位缩放级别
	 */
	@Override
	public final void locate(double longtitude, double latitude, int zoomLevel) {
		double[] location = new double[] { longtitude, latitude };
		m_IMapMain.moveTo(location, zoomLevel);
	}

	/**
	 * 显示我的当前位置
	 */
	@Override
	public final void locationMine(int endX, int endY, int rate, int sprites) {
		super.locationMine(endX, endY, rate, sprites);
		// A position of exactly (0, 0) is treated as no fix yet, so nothing is drawn.
		if ((0 == m_MyPos.getX() && 0 == m_MyPos.getY())) {
			return;
		}
		ScreenPoint screenPoint = m_IMapMain.toScreenPoint(
				m_MyPos.getX(), m_MyPos.getY());
		if (isShowingLocationImg()) {
			showLocationImg(screenPoint.getX(), screenPoint.getY());
		} else {
			drawMyLocation(endX, endY, rate, screenPoint.getX(),
					screenPoint.getY());
		}

	}

	@Override
	public final void onTouchDown(View view, MotionEvent touch) {
		m_OverlayerManager.onTouchDown(view, touch);
		// Records the anchor for pan deltas and starts single-finger mode. isFast is cleared and
		// is set again only once a move actually pans.
		m_IMapMain.touchPoint.set(touch.getX(), touch.getY());
		// 1：单指拖动，2：双指缩放
		m_IMapMain.touchMode = 1;
		m_IMapMain.isFast = false;
	}

	@Override
	public final void onTouchUp(View view, MotionEvent touch) {
		m_OverlayerManager.onTouchUp(view, touch);
		m_IMapMain.endGesture();
	}

	@Override
	public final void onTouchMove(View view, MotionEvent touch) {
		m_OverlayerManager.onTouchMove(view, touch);
		if (m_IMapMain.touchMode == 1) {
			// lastX and lastY are offsets from the latest anchor, not from the first touch,
			// because the anchor is reset after each pan step.
			m_IMapMain.lastX = touch.getX() - m_IMapMain.touchPoint.x;
			m_IMapMain.lastY = touch.getY() - m_IMapMain.touchPoint.y;
			// 移动超过6像素才平移地图
			if (Math.abs(m_IMapMain.lastX) > 6.0F || Math.abs(m_IMapMain.lastY) > 6.0F) {
				m_IMapMain.touchPoint.set(touch.getX(), touch.getY());
				// Screen deltas are divided by mapScale because the layer is scaled. With mapScale
				// 2, a 10-pixel drag pans 5 unscaled pixels.
				m_IMapMain.zoomAt(m_IMapMain.lastX * 1.0F / m_IMapMain.mapScale,
						m_IMapMain.lastY * 1.0F / m_IMapMain.mapScale, false);
				m_IMapMain.isFast = true;
			}
		}
		if (m_IMapMain.touchMode == 2) {
			m_IMapMain.currentDistance = IMapMainLayer.getPointerDistance(touch);
			if (Math.abs(m_IMapMain.currentDistance - m_IMapMain.lastDistance) > 6.0F) {
				// A rate above 1 means the fingers spread apart; for example, distances of 120
				// then 150 give a rate of 1.25.
				float rate = m_IMapMain.currentDistance / m_IMapMain.lastDistance;
				int zoomLevel = m_IMapMain.tileEngine.getZoomLevel();
				// 仅在缩放级别范围内允许继续缩放
				if (rate > 1.0F && m_IMapMain.tileEngine.getZoomLevel() != m_IMapMain.maxZoom
						|| rate < 1.0F && m_IMapMain.tileEngine.getZoomLevel() != m_IMapMain.minZoom
						|| m_IMapMain.tileEngine.getZoomLevel() == m_IMapMain.minZoom && m_IMapMain.mapScale > 1.0F && rate < 1.0F
						|| m_IMapMain.tileEngine.getZoomLevel() == m_IMapMain.maxZoom && m_IMapMain.mapScale < 1.0F && rate > 1.0F) {
					// Besides moving between levels, the condition lets a scale above 1 at minZoom
					// shrink, and a scale below 1 at maxZoom grow, back toward 1.
					m_IMapMain.mapScale *= rate;
					// One level below max, a scale past 2 becomes a real zoomIn and is reset to 1.
					// For example, scale 1.5 times rate 1.5 gives 2.25, so the level goes up and
					// the scale becomes 1. At min or max level the scale is clamped to 1. At other
					// levels the scale may pass 2 and is folded in on pointer up.
					if (m_IMapMain.tileEngine.getZoomLevel() == m_IMapMain.maxZoom - 1 && m_IMapMain.mapScale > 2.0F) {
						m_IMapMain.zoomIn();
						m_IMapMain.mapScale = 1.0F;
					} else if (m_IMapMain.tileEngine.getZoomLevel() == m_IMapMain.minZoom && m_IMapMain.mapScale < 1.0F) {
						m_IMapMain.mapScale = 1.0F;
					} else if (m_IMapMain.tileEngine.getZoomLevel() == m_IMapMain.maxZoom && m_IMapMain.mapScale > 1.0F) {
						m_IMapMain.mapScale = 1.0F;
					}
					// zoomAt with zero offset redraws at the new scale before the view's scale
					// transform is updated to match.
					m_IMapMain.zoomAt(0.0F, 0.0F, false);
					m_IMapMain.setScaleX(m_IMapMain.mapScale);
					m_IMapMain.setScaleY(m_IMapMain.mapScale);
					m_IMapMain.onScaleChanged();
				}
				// The baseline moves only after a change of more than 6 pixels, so slow drift
				// builds up until it crosses that threshold.
				m_IMapMain.lastDistance = m_IMapMain.currentDistance;
			}
		}
	}

	@Override
	public final void onPointerDown(View view, MotionEvent touch) {
		m_OverlayerManager.onPointerDown(view, touch);
		// Only exactly two pointers start a pinch, and only when they are more than 6 pixels
		// apart. The pinchCount increment pairs with the decrement in onPointerUp.
		if (touch.getPointerCount() == 2) {
			m_IMapMain.pointerDownDistance = IMapMainLayer.getPointerDistance(touch);
			m_IMapMain.lastDistance = IMapMainLayer.getPointerDistance(touch);
			if (m_IMapMain.pointerDownDistance > 6.0F) {
				m_IMapMain.pinchCount++;
				m_IMapMain.touchMode = 2;
			}
		}
	}

	@Override
	public final void onPointerUp(View view, MotionEvent touch) {
		m_OverlayerManager.onPointerUp(view, touch);
		if (m_IMapMain.touchMode == 2) {
			m_IMapMain.pointerUpDistance = IMapMainLayer.getPointerDistance(touch);
			if (m_IMapMain.pointerUpDistance > 6.0F && m_IMapMain.pinchCount > 0) {
				// 将缩放比例折算为整数缩放级别
				if (m_IMapMain.mapScale > 2.0F) {
					while (m_IMapMain.mapScale > 2.0F) {
						m_IMapMain.zoomIn();
						m_IMapMain.mapScale /= 2.0F;
					}
					if (m_IMapMain.tileEngine.getZoomLevel() == m_IMapMain.maxZoom) {
						m_IMapMain.mapScale = 1.0F;
					}
				}
				if (m_IMapMain.mapScale < 1.0F) {
					while (m_IMapMain.mapScale < 1.0F) {
						m_IMapMain.zoomOut();
						m_IMapMain.mapScale *= 2.0F;
					}
					if (m_IMapMain.tileEngine.getZoomLevel() == m_IMapMain.minZoom) {
						m_IMapMain.mapScale = 1.0F;
					}
				}
				m_IMapMain.zoomAt(0.0F, 0.0F, false);
				m_IMapMain.setScaleX(m_IMapMain.mapScale);
				m_IMapMain.setScaleY(m_IMapMain.mapScale);
				m_IMapMain.onScaleChanged();
				m_IMapMain.pinchCount--;
			}
			// Mode 0 stops both pan and pinch handling in onTouchMove until the next onTouchDown
			// sets mode 1.
			m_IMapMain.touchMode = 0;
		}
	}
}
