/*
 * Lets the user delete a drawn shape by tapping it. onTouchDown calls dealDeleteEvent, which
 * hit-tests in this order: the delete tool's unsaved caches, then stored polygons, lines and
 * labels read through drawDbUtil. The first hit is highlighted and a confirmation dialog appears.
 * Confirming removes a cache from the in-memory list or deletes the stored row by id. Cancelling
 * restores the normal drawing. Both paths end the same way: redraw the caches, call drawFromDb,
 * then invalidate the layer.
 */
package com.jalnorex.zpubmap.handdraw.drawservice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubdb.bean.gis.Labels;
import com.jalnorex.zpubdb.bean.gis.Lin;
import com.jalnorex.zpubdb.bean.gis.Pol;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;
import com.jalnorex.zpubmap.handdraw.drawtool.DeleteTool;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;
import com.jalnorex.zpubmap.util.PubMapMathUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class DeleteToolService extends DrawCommonBaseService {
	private DeleteTool m_deleteTool;

	/**
	 * Holds the map view's context weakly so this service does not keep it alive; the dialogs read
	 * it when they are built.
	 */
	private WeakReference<Context> m_weakContext;

	public DeleteToolService(MapView mapView, ApplicationBase applicationBase) {
		super(mapView,applicationBase);
		m_deleteTool = new DeleteTool(mapView);
		m_weakContext = new WeakReference<Context>(mapView.getContext());
	}

	@Override
	public DrawToolBase getDrawTool() {
		return m_deleteTool;
	}

	@Override
	public void back() {

	}

	@Override
	public void submit() {

	}

	@Override
	public void redo() {
	}

	@Override
	public void reset() {

	}

	@Override
	public void drawNote(String note) {

	}

	@Override
	public void modifyNote(String note) {

	}

	@Override
	public void onTouchUp(MotionEvent event) {

	}

	@Override
	public void onTouchDown(MotionEvent event) {
		// Only touch-down starts a hit test; touch-up does nothing in this mode.
		dealDeleteEvent(event);
	}

	@Override
	public void onExit() {

	}

	private void dealDeleteEvent(MotionEvent event) {
		// Prepares the tool's canvas before the hit test, so a matching shape can be drawn
		// highlighted.
		m_deleteTool.initCanvas();
		ScreenPoint screenPoint = new ScreenPoint(event.getX(), event.getY());
		GeoPoint map_w_s_gp = m_mapView.convertCoordScreenToMap(screenPoint
				.getX(), screenPoint.getY());

		// Polygon tests for caches use this map-coordinate copy, while line and note tests compare
		// screen pixels.
		GeoPoint map_w_s_gp_c = new GeoPoint();
		map_w_s_gp_c.setX(map_w_s_gp.getX());
		map_w_s_gp_c.setY(map_w_s_gp.getY());
		// 判断点在哪个手绘图形上.
		if (m_deleteTool.getDrawDataCaches().size() > 0) {
			// Caches are checked in list order and the first match wins; a hit returns before any
			// stored shape is queried.
			for (DrawDataCache drawDataCache : m_deleteTool.getDrawDataCaches()) {
				if (drawDataCache.getMode().equals(DrawingMode.PointSurface)
						|| drawDataCache.getMode()
								.equals(DrawingMode.HandSurface)) {

					// Surface caches are tested in map coordinates against their dot list taken as
					// a polygon.
					if (ZMath.IsPointInPolygon(map_w_s_gp_c, drawDataCache
							.getDotList())) {
						showDeleteCacheDialog(drawDataCache);
						m_deleteTool.drawCache(m_mapView, drawDataCache, true);
						m_deleteTool.getHandDrawLayer().invalidate();
						return;
					}
				} else if (drawDataCache.getMode()
						.equals(DrawingMode.HandLine)
						|| drawDataCache.getMode()
								.equals(DrawingMode.PointLine)) {
					List<GeoPoint> geoPoints = drawDataCache.getDotList();
					// Each consecutive pair of points is one segment, tested in screen pixels with
					// a 30-pixel tolerance. For example, 3 points give segments 0–1 and 1–2. A
					// cache with fewer than two points has no segment and cannot be hit.
					for (int i = 0; i < geoPoints.size() - 1; i++) {
						GeoPoint former = geoPoints.get(i);
						GeoPoint after = geoPoints.get(i + 1);
						ScreenPoint formerScreen = m_mapView
								.convertCoordMapToScreen(former.getX(), former
										.getY());
						ScreenPoint afterScreen = m_mapView
								.convertCoordMapToScreen(after.getX(), after
										.getY());
						if (PubMapMathUtil.isPointInLineRange(screenPoint,
								formerScreen, afterScreen, 30.0F)) {
							showDeleteCacheDialog(drawDataCache);
							m_deleteTool.drawCache(m_mapView, drawDataCache,
									true);
							m_deleteTool.getHandDrawLayer().invalidate();
							return;
						}
					}
				} else if (drawDataCache.getMode().equals(DrawingMode.Note)) {
					GeoPoint centerGep = drawDataCache.getWgsCoor();
					ScreenPoint screen = m_mapView.convertCoordMapToScreen(
							centerGep.getX(), centerGep.getY());
					// The note's hit box is centered on its anchor, about textSize wide per
					// character and textSize tall. For example, "abc" at textSize 20 centered at
					// (100,200) gives x from 70 to 130 and y from 190 to 210.
					float textSize = Float.valueOf(drawDataCache.getPaint()
							.getTextSize());
					float length = drawDataCache.getDrawText().length()
							* textSize;
					float maxX = screen.getX() + length / 2;
					float minX = screen.getX() - length / 2;
					float maxY = screen.getY() + textSize / 2;
					float minY = screen.getY() - textSize / 2;
					if (screenPoint.getX() <= maxX
							&& screenPoint.getX() >= minX
							&& screenPoint.getY() <= maxY
							&& screenPoint.getY() >= minY) {
						showDeleteCacheDialog(drawDataCache);
						m_deleteTool.drawCache(m_mapView, drawDataCache, true);
						m_deleteTool.getHandDrawLayer().invalidate();
						return;
					}
				}
			}
		}

		// Stored shapes are loaded only when no unsaved cache was hit; each list is null-checked
		// before use.
		List<Pol> pols = drawDbUtil.queryAllPol();
		List<Lin> lins = drawDbUtil.queryAllLin();
		List<Labels> labels = drawDbUtil.queryAllLabels();

		// 面状图形点击.
		if (pols != null) {
			for (Pol pol : pols) {
				// Polygons are checked before lines and lines before labels, so a tap inside a
				// polygon never reaches a line under it.
				if (PubMapMathUtil.isPointInAPolygon(pol, screenPoint, m_mapView)) {
					showDeleteAlertDailog(pol);
					drawPolGraph(pol, true);
					m_deleteTool.getHandDrawLayer().invalidate();
					return;
				}
			}
		}

		// 线状图形点击
		if (lins != null) {
			for (Lin lin : lins) {
				// Uses the same 30-pixel tolerance as the unsaved line caches.
				if (PubMapMathUtil.isPointInAlin(lin, screenPoint, 30,
						m_mapView)) {
					showDeleteAlertDailog(lin);
					drawLinGraph(lin, true);
					m_deleteTool.getHandDrawLayer().invalidate();
					return;
				}
			}
		}

		// 标注图形点击
		if (labels != null) {
			for (Labels label : labels) {
				if (PubMapMathUtil.isPointInALabel(label, screenPoint,
						m_mapView)) {
					showDeleteAlertDailog(label);
					drawLabelGraph(label, true);
					return;
				}
			}
		}

	}
	/**
	 * Cancel repaints from the cache and the stored shapes, which removes the highlight drawn for
	 * the tapped shape. Confirm hands the cache to onDeleteDrawCache.
	 */
	private void showDeleteCacheDialog(final DrawDataCache drawCache) {
		AlertDialog.Builder alert = new AlertDialog.Builder(m_weakContext
				.get());
		alert.setTitle("确认删除所绘制的图形?");
		alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				m_deleteTool.redrawFromCache();
				drawFromDb();
				m_deleteTool.getHandDrawLayer().invalidate();
			}
		});
		alert.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				onDeleteDrawCache(drawCache);
			}
		});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Removes the cache from the list the tool draws from; the full redraw that follows shows the
	 * result.
	 */
	private void onDeleteDrawCache(DrawDataCache drawCache) {
		m_deleteTool.getDrawDataCaches().remove(drawCache);
		m_deleteTool.redrawFromCache();
		drawFromDb();
		m_deleteTool.getHandDrawLayer().invalidate();
	}
	/**
	 * Takes Object because Pol, Lin and Labels are handled by separate type checks in
	 * onDeleteDrawGrapht.
	 */
	private void showDeleteAlertDailog(final Object grapth) {
		AlertDialog.Builder alert_d = new AlertDialog.Builder(m_weakContext
				.get());
		alert_d.setTitle("确认删除所选绘制的图形?").setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						m_deleteTool.redrawFromCache();
						drawFromDb();
						m_deleteTool.getHandDrawLayer().invalidate();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				onDeleteDrawGrapht(grapth);
				dialog.dismiss();
			}
		});
		AlertDialog alertDialog = alert_d.create();
		alertDialog.show();
	}

	/**
	 * Chooses the delete call by runtime type and passes the numeric id as a string. Any other
	 * type deletes nothing, but the view is still redrawn.
	 */
	private void onDeleteDrawGrapht(Object grapth) {
		if (grapth instanceof Lin) {
			Lin lin = (Lin) grapth;
			drawDbUtil.deleteLinById(String.valueOf(lin.getId()));
		} else if (grapth instanceof Labels) {
			Labels label = (Labels) grapth;
			drawDbUtil.deleteLabelById(String.valueOf(label.getId()));
		} else if (grapth instanceof Pol) {
			Pol pol = (Pol) grapth;
			drawDbUtil.deletePolById(String.valueOf(pol.getId()));
		}

		// Redraws the unsaved caches first and the stored shapes after them, then repaints.
		m_deleteTool.redrawFromCache();
		drawFromDb();
		m_deleteTool.getHandDrawLayer().invalidate();
	}
}
