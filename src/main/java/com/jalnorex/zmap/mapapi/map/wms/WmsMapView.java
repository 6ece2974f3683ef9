/*
 * Hosts a single WMS map layer (WmsMapViewMain) in a full-size FrameLayout beneath the inherited
 * entity layer, and adapts the MapView contract to it. Most getters read fields of that layer or
 * its tileMatrix directly, while the zoom-range settings go through the shared WmsMng. The
 * constructors build the layer in initMapLayers before onInit, which adds it to the layout and
 * wires the location and operate listeners. The touch handlers use map.tileCount as the gesture
 * mode: 0 for none, 1 for a one-finger pan, 2 for a pinch. They pan through panMap and pinch by
 * scaling the layer view, and settle the scale into whole zoom levels when a finger lifts.
 */
package com.jalnorex.zmap.mapapi.map.wms;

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
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zmap.mapapi.struct.TileInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.MapOperateInner;

public final class WmsMapView extends MapView {
	private WmsMng m_WmsMng;
	private WmsMapViewMain m_WmsMap;
	protected IMapMode m_MapMode;
	/**
	 * Maps layer names to views; only "wms" is ever put here. setMapLayerVisibility casts each
	 * entry it finds to MapLayer.
	 */
	private LinkedHashMap m_MapLayers;

	public WmsMapView(Context context, WmsMng wmsMng) {
		super(context);
		this.m_MapMode = IMapMode.SATE_ROADNET;
		this.m_WmsMng = wmsMng;
		// Must run before onInit, because onInit and createMapViewLayout use m_WmsMap and
		// m_WmsMng.
		this.initMapLayers(context);
		this.onInit();
	}

	public WmsMapView(Context context, WmsMng wmsMng,
			GeoPoint geoPoint, int zooms) {
		super(context, geoPoint, zooms);
		this.m_MapMode = IMapMode.SATE_ROADNET;
		this.m_WmsMng = wmsMng;
		this.initMapLayers(context);
		this.onInit();
	}

	@Override
	public final void onDestroy() {
		// Most delegating methods dereference m_WmsMng, so the view must not be used after this
		// call.
		this.m_WmsMng = null;
		this.m_MapLayers.clear();
		super.onDestroy();
	}

	private void initMapLayers(Context context) {
		this.m_MapType = IMapType.WMS;
		this.m_MapLayers = new LinkedHashMap();
		this.m_WmsMap = new WmsMapViewMain(context, this.m_WmsMng);
		this.m_MapLayers.put("wms", this.m_WmsMap);
	}

	@Override
	public final void onInit() {
		super.onInit();
		this.createMapViewLayout();
		this.initMyLocation();
		// Gives the own-location helper the WMS service's SRS so positions are expressed in map
		// coordinates.
		this.m_LocationMine.setEpsgCode(this.m_WmsMng.getSrs());
		this.m_MapOperateInner = new MapOperateInner(this.m_Context, this);
		this.m_WmsMap.setMapOperateListenerInner(this.m_MapOperateInner);
	}

	@Override
	public final void createMapViewLayout() {
		this.m_MapViewLayout = new FrameLayout(this.m_Context);
		// -1 is MATCH_PARENT, so both children fill the layout; the entity layer is added second
		// and therefore draws above the map layer.
		this.m_MapViewLayout.setId(100000001);
		FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(-1, -1);
		int mapLayerId = 1000000011;
		this.m_WmsMap.setId(mapLayerId);
		FrameLayout.LayoutParams mapLayerParams = new FrameLayout.LayoutParams(-1, -1);
		this.m_WmsMap.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		this.m_MapViewLayout.addView(this.m_WmsMap, mapLayerParams);
		this.m_MapViewLayout.addView(this.m_EntityLayer, mapLayerParams);
		this.addView(this.m_MapViewLayout, layoutparams);
	}

	@Override
	public final void initMapView(int width, int height) {
		this.m_EntityLayer.onInit(width, height);
		int tempZooms;
		// Only a positive zoom pushes a center and zoom into the layer; otherwise the layer
		// initializes with whatever center and zoomLevel it already holds.
		if (this.m_iZooms > 0) {
			// Fall back to the own location, then to the configured map center
			if (this.m_MapCenter == null) {
				double[] myLocation = this.m_LocationMine.getMyLocation();
				// The own location is used only if its x is positive and it lies in the WmsMng
				// bbox. For example, an unknown location of (0, 0) fails the 0 < x test and falls
				// through to the configured center; if that x is also not positive, m_MapCenter
				// stays null.
				if (0.0D < myLocation[0]
						&& this.m_WmsMng.isInMapBBox(myLocation[0],
								myLocation[1])) {
					this.m_MapCenter = new GeoPoint(myLocation[0],
							myLocation[1], 0.0D);
				} else {
					double[] mapCenter = this.m_WmsMng.getMapCenter();
					if (0.0D < mapCenter[0]) {
						this.m_MapCenter = new GeoPoint(mapCenter[0],
								mapCenter[1], 0.0D);
					}
				}
			}

			WmsMapViewMain vmap00 = this.m_WmsMap;
			GeoPoint vtempCenter = this.m_MapCenter;
			tempZooms = this.m_iZooms;
			vmap00.center = vtempCenter;
			vmap00.zoomLevel = tempZooms;
			vmap00.initMap(width, height);
		} else {
			this.m_WmsMap.initMap(width, height);
		}
	}

	@Override
	public final void setMapMode(IMapMode mapMode) {
		// Every mode other than NORMAL, including the default SATE_ROADNET, is sent to WmsMng as
		// "SATELLITE".
		String sMapMode = null;
		if (mapMode == IMapMode.NORMAL) {
			sMapMode = "NORMAL";
		} else {
			sMapMode = "SATELLITE";
		}
		this.m_MapMode = mapMode;
		this.m_WmsMng.setDispMapInfo(sMapMode);
		// Resets the layer's cache path after the display mode changes.
		this.updateSaveLayerInfo();
	}

	@Override
	public final void setZooms(int zooms) {
		// Only the start zoom is also stored in the superclass; setZoome and setZoomLocate go to
		// WmsMng alone.
		super.setZooms(zooms);
		this.m_WmsMng.setZooms(zooms);
	}

	@Override
	public final void setZoome(int zoome) {
		this.m_WmsMng.setZoome(zoome);
	}

	@Override
	public final void setZoomLocate(int zoomLocate) {
		this.m_WmsMng.setZoomLocate(zoomLocate);
	}

	@Override
	public final void setImageBitmap(Bitmap bitmap) {
		this.m_WmsMap.setImageBitmap(bitmap);
	}

	@Override
	public final void updateSaveLayerInfo() {
		this.m_WmsMap.setCachePath();
	}

	@Override
	public final void setMapPanOn() {
		this.m_WmsMap.setMapPanOn();
	}

	@Override
	public final void setMapPanOff() {
		this.m_WmsMap.setMapPanOff();
	}

	@Override
	public final void setMapOperateListener(MapOperateListener mapListener) {
		this.m_WmsMap.setMapOperateListener(mapListener);
	}

	@Override
	public final void setMapLayerVisibility(String mapLayerName,
			boolean visibility) {
		// Unknown names are ignored; INVISIBLE hides the layer but keeps its place in the layout.
		MapLayer mapLayer = (MapLayer) this.m_MapLayers.get(mapLayerName);
		if (mapLayer != null) {
			mapLayer.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
		}
	}

	public final WmsMapViewMain getMapView() {
		return this.m_WmsMap;
	}

	@Override
	public final IMapMode getMapMode() {
		return this.m_MapMode;
	}

	public final WmsMng getWmsMng() {
		return this.m_WmsMng;
	}

	@Override
	public final Canvas getMapCanvas() {
		return this.m_WmsMap.mapCanvas;
	}

	@Override
	public final Bitmap getBaseBitmap() {
		return this.m_WmsMap.mapBitmap;
	}

	@Override
	public final Paint getBasePaint() {
		return this.m_WmsMap.paint;
	}

	@Override
	public final int getMapViewWidth() {
		return this.m_WmsMap.tileMatrix.viewWidth;
	}

	@Override
	public final int getMapViewHeight() {
		return this.m_WmsMap.tileMatrix.viewHeight;
	}

	/**
	 * Returns the matrix's own array, so a caller that writes into it changes the matrix state.
	 */
	public final double[] getMapBBox() {
		return this.m_WmsMap.tileMatrix.bbox;
	}

	public final double[] getMapSquareBBox() {
		return this.m_WmsMap.tileMatrix.expandedBbox;
	}

	public final double[] getMapCenter() {
		return this.m_WmsMap.tileMatrix.getCenter();
	}

	@Override
	public final double[] getCurrViewBBox() {
		return this.m_WmsMap.tileMatrix.viewCorners;
	}

	@Override
	public final double[] getCurrViewCenter() {
		return this.m_WmsMap.tileMatrix.center;
	}

	@Override
	public final double[] getCurrResolution() {
		return this.m_WmsMap.tileMatrix.resolution;
	}

	@Override
	public final int getCurrZoomLevel() {
		return this.m_WmsMap.tileMatrix.zoomLevel;
	}

	@Override
	public final int getZooms() {
		return this.m_WmsMng.getZooms();
	}

	@Override
	public final int getZoome() {
		return this.m_WmsMng.getZoome();
	}

	@Override
	public final int getZoomLocate() {
		return this.m_WmsMng.getZoomLocate();
	}

	@Override
	public final PointF getClickPoint() {
		return this.m_WmsMap.lastTouchPoint;
	}

	@Override
	public final long getClickTime() {
		return this.m_WmsMap.upTime;
	}

	@Override
	public final float getPanX() {
		return this.m_WmsMap.touchX;
	}

	@Override
	public final float getPanY() {
		return this.m_WmsMap.touchY;
	}

	@Override
	public final String[] getTileCachePath() {
		// Wraps the layer's single cache path in a one-element array.
		String[] cachePath = { this.m_WmsMap.tileCachePath };
		return cachePath;
	}

	@Override
	public final int getZoomLevelByRange(double maxLng, double maxLat,
			double minLng, double minLat) {
		return this.m_WmsMap.tileMatrix.getZoomLevelByRange(maxLng, maxLat, minLng, minLat);
	}

	@Override
	public final int getZoomLevelByRange(GeoPoint upPoint,
			GeoPoint downPoint) {
		return this.m_WmsMap.tileMatrix.getZoomLevelByRange(upPoint, downPoint);
	}

	@Override
	public final LinkedHashMap getMapLayers() {
		return this.m_MapLayers;
	}

	@Override
	public final void cleanMapLayers() {
		this.m_WmsMap.cleanMapCanvas();
	}

	@Override
	public final boolean isInMapBBox(double x, double y) {
		// The bbox is read as {minX, minY, maxX, maxY}, with edges inclusive. With {100, 20, 120,
		// 40}, (120, 40) is inside and (99.9, 30) is not. Against the layer's current tileMatrix,
		// not the WmsMng extent.
		double[] bbox = this.m_WmsMap.tileMatrix.bbox;
		// A map extent beyond 180 degrees does not contain points in -180..180
		if (x > -180.0D && x < 180.0D && bbox[2] > 180.0D) {
			return false;
		}

		return x < bbox[0] ? false : (x > bbox[2] ? false
				: (y < bbox[1] ? false : !(y > bbox[3])));
	}

	@Override
	public final GeoPoint convertCoordScreenToMap(float screenX,
			float screenY) {
		return this.m_WmsMap.tileMatrix.screenToMap(screenX, screenY);
	}

	@Override
	public final ScreenPoint convertCoordMapToScreen(double mapX,
			double mapY) {
		return this.m_WmsMap.toScreenPoint(mapX, mapY);
	}

	@Override
	public final void zoomIn() {
		this.m_WmsMap.zoomIn();
	}

	@Override
	public final void zoomOut() {
		this.m_WmsMap.zoomOut();
	}

	@Override
	public final void refresh(boolean forceSync) {
		WmsMapViewMain map = this.m_WmsMap;
		// A forced refresh queues every tile of the matrix for loading again; otherwise the
		// current tiles are only redrawn.
		if (forceSync) {
			map.state = 9;
		} else {
			map.state = 10;
		}

		List vtempTileCollection = map.tileMatrix.tiles;
		if (forceSync) {
			// Clearing first keeps tiles from an earlier request from staying queued next to the
			// new set.
			map.pendingTiles.clear();
			Iterator vtempSetIT = vtempTileCollection.iterator();
			while (vtempSetIT.hasNext()) {
				TileInfo tempTileCoord = (TileInfo) vtempSetIT.next();
				map.pendingTiles.add(tempTileCoord);
			}
			map.loadTiles(forceSync);
		} else {
			map.drawTiles(vtempTileCollection, forceSync);
		}
	}

	@Override
	public final void locate(double[] mapCenter, int zoomLevel) {
		// An out-of-range point only shows a short toast and leaves the map where it is.
		if (!this.isInMapBBox(mapCenter[0], mapCenter[1])) {
			Toast.makeText(this.m_Context, "定位点不在地图范围内, 无法完成定位。",
					Toast.LENGTH_SHORT).show();
		} else {
			WmsMapViewMain map = this.m_WmsMap;
			map.moveToCenter(mapCenter, zoomLevel);
		}
	}

	@Override
	public final void locate(double x, double y, int zoomLevel) {
		if (!this.isInMapBBox(x, y)) {
			String vErrMsg = "定位点【" + x + ", " + y + "】不在地图范围内, 无法完成定位。";
			Toast.makeText(this.m_Context, vErrMsg, Toast.LENGTH_SHORT).show();
		} else {
			WmsMapViewMain map = this.m_WmsMap;
			map.moveToCenter(new double[] { x, y }, zoomLevel);
		}
	}

	@Override
	public final void locationMine(int startX, int startY, int screenWidth,
			int screenHeight) {
		super.locationMine(startX, startY, screenWidth, screenHeight);
		// Skipped while both coordinates are zero, taken as no position yet; otherwise the
		// position is converted to screen pixels for the image or the drawn marker.
		if (0.0D != this.m_MyPos.getX() || 0.0D != this.m_MyPos.getY()) {
			ScreenPoint screen = this.m_WmsMap.toScreenPoint(
					this.m_MyPos.getX(), this.m_MyPos.getY());
			if (this.isShowingLocationImg()) {
				this.showLocationImg(screen.getX(), screen.getY());
			} else {
				this.drawMyLocation(startX, startY, screenWidth,
						screen.getX(), screen.getY());
			}
		}
	}

	@Override
	public final void onTouchDown(View view, MotionEvent event) {
		this.m_OverlayerManager.onTouchDown(view, event);
		WmsMapViewMain map = this.m_WmsMap;
		// Records the start point, enters pan mode and clears the moved flag, which onTouchUp uses
		// to tell a drag from a click.
		map.lastTouchPoint.set(event.getX(), event.getY());
		event.getDownTime();
		map.tileCount = 1;
		map.flag = false;
	}

	@Override
	public final void onTouchUp(View view, MotionEvent event) {
		this.m_OverlayerManager.onTouchUp(view, event);
		WmsMapViewMain map = this.m_WmsMap;
		// Only a one-finger gesture is finished here, so lifting after a pinch does not count as a
		// click.
		if (map.tileCount == 1) {
			if (map.flag) {
				// map.downTime is set at the end of each single-finger release below, so the 400
				// ms is measured from the previous release; the final panMap gets true when the
				// gap is longer.
				if (System.currentTimeMillis() - map.downTime < 400L) {
					map.panMap(0.0F, 0.0F, false);
				} else {
					map.panMap(0.0F, 0.0F, true);
				}
			} else {
				event.getEventTime();
				// A release without movement is a click: upTime is what getClickTime returns, and
				// listeners are notified of the new state.
				map.upTime = System.currentTimeMillis();
				map.state = 7;
				map.notifyStateChanged();
			}

			map.downTime = System.currentTimeMillis();
		}

		// Always leaves gesture mode none, whatever mode the touch ended in.
		map.tileCount = 0;
	}

	@Override
	public final void onTouchMove(View view, MotionEvent event) {
		this.m_OverlayerManager.onTouchMove(view, event);
		WmsMapViewMain map = this.m_WmsMap;
		if (map.tileCount == 1) {
			// The delta is taken from the last recorded point, which moves only when the delta
			// exceeds 6 px, so small jitter adds up. Moves of 2, 2 and 3 px pan once by 7 px on
			// the third event.
			map.touchX = event.getX() - map.lastTouchPoint.x;
			map.touchY = event.getY() - map.lastTouchPoint.y;
			if (Math.abs(map.touchX) > 6.0F || Math.abs(map.touchY) > 6.0F) {
				map.lastTouchPoint.set(event.getX(), event.getY());
				map.panMap(1.0F * map.touchX, 1.0F * map.touchY, false);
				map.flag = true;
			}
		}

		// Pinch zoom: scale the view while the zoom limits allow it
		if (map.tileCount == 2) {
			// offsetX is the current finger distance and offsetY the previous accepted one; their
			// ratio above 1 means the fingers spread.
			map.offsetX = WmsMapViewMain.getPointerDistance(event);
			if (Math.abs(map.offsetX - map.offsetY) > 6.0F) {
				float vtempOffX = map.offsetX / map.offsetY;
				// Scaling is allowed unless it would push past a zoom limit, but it may always
				// move back toward 1 when already at a limit.
				if (vtempOffX > 1.0F && map.tileMatrix.zoomLevel != map.wmsMng.getZoome()
						|| vtempOffX < 1.0F && map.tileMatrix.zoomLevel != map.wmsMng.getZooms()
						|| map.tileMatrix.zoomLevel == map.wmsMng.getZooms()
						&& map.scale > 1.0F && vtempOffX < 1.0F
						|| map.tileMatrix.zoomLevel == map.wmsMng.getZoome()
						&& map.scale < 1.0F && vtempOffX > 1.0F) {
					// Example: the distance grows from 160 to 200 px, the ratio is 1.25, and a
					// scale of 1.0 becomes 1.25.
					map.scale *= vtempOffX;
					// Near the top limit a scale past 2 becomes a real zoom step; at either limit
					// a scale beyond it snaps back to 1.
					if (map.tileMatrix.zoomLevel == map.wmsMng.getZoome() - 1
							&& map.scale > 2.0F) {
						map.zoomIn();
						map.scale = 1.0F;
					} else if (map.tileMatrix.zoomLevel == map.wmsMng.getZooms()
							&& map.scale < 1.0F) {
						map.scale = 1.0F;
					} else if (map.tileMatrix.zoomLevel == map.wmsMng.getZoome()
							&& map.scale > 1.0F) {
						map.scale = 1.0F;
					}

					map.tileMatrix.setScale(map.scale);
					map.tileMatrix.updateLimitBounds();
					map.panMap(0.0F, 0.0F, false);
					map.setScaleX(map.scale);
					map.setScaleY(map.scale);
				}

				// The baseline only advances after a change of more than 6 px, so slow pinches add
				// up like pan jitter.
				map.offsetY = map.offsetX;
			}
		}

	}

	@Override
	public final void onPointerDown(View view, MotionEvent event) {
		this.m_OverlayerManager.onPointerDown(view, event);
		WmsMapViewMain map = this.m_WmsMap;
		if (event.getPointerCount() == 2) {
			// The starting finger distance is the baseline for onTouchMove; pinch mode starts only
			// when the fingers are more than 6 px apart.
			map.lastX = WmsMapViewMain.getPointerDistance(event);
			map.offsetY = WmsMapViewMain.getPointerDistance(event);
			if (map.lastX > 6.0F) {
				map.pointerCount += 1;
				map.tileCount = 2;
			}
		}

	}

	@Override
	public final void onPointerUp(View view, MotionEvent event) {
		this.m_OverlayerManager.onPointerUp(view, event);
		WmsMapViewMain map = this.m_WmsMap;
		if (map.tileCount == 2) {
			// Settles the pinch into whole zoom levels. A scale of 5 zooms in twice and leaves
			// 1.25 as view scale; 0.3 zooms out twice, doubling to 0.6 and then 1.2. At the zoom
			// limits the rest is reset to 1.
			map.lastY = WmsMapViewMain.getPointerDistance(event);
			if (map.lastY > 6.0F && map.pointerCount > 0) {
				if (map.scale > 2.0F) {
					while (map.scale > 2.0F) {
						map.zoomIn();
						map.scale /= 2.0F;
					}

					if (map.tileMatrix.zoomLevel == map.wmsMng.getZoome()) {
						map.scale = 1.0F;
					}
				}

				if (map.scale < 1.0F) {
					while (map.scale < 1.0F) {
						map.zoomOut();
						map.scale *= 2.0F;
					}

					if (map.tileMatrix.zoomLevel == map.wmsMng.getZooms()) {
						map.scale = 1.0F;
					}
				}

				map.tileMatrix.setScale(map.scale);
				map.tileMatrix.updateLimitBounds();
				map.panMap(0.0F, 0.0F, false);
				map.setScaleX(map.scale);
				map.setScaleY(map.scale);
				// pointerCount pairs with the increment in onPointerDown, so each pinch is settled
				// only once.
				map.pointerCount -= 1;
			}

			// Mode none means the finger still down does not pan until a new touch-down.
			map.tileCount = 0;
		}

	}
}
