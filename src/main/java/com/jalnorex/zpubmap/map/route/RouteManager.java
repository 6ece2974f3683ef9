/*
 * Draws route tracks on a map overlay. Imported routes live in the shared static map
 * m_listImportedRoute, keyed by route name, which other code fills and onDestory clears.
 * drawARoute renders one named route as a RouteLine with start and end markers. drawRoutesByNames
 * and drawAllRoutes call it for several names and invalidate the overlay once at the end.
 * drawATrack instead paints Lin records straight onto the overlay canvas, converting each map
 * coordinate to a screen point.
 */
package com.jalnorex.zpubmap.map.route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Path;

import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.mapapi.entity.Entity;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.vector.RouteLine;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpub_map.R;
import com.jalnorex.zpubdb.bean.gis.Lin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 路线管理类
 */

public class RouteManager {

    /**
     * Public and static, so its contents are shared by every caller until onDestory clears them.
     */
    public static HashMap<String, List<GeoPoint>> m_listImportedRoute = new HashMap<String, List<GeoPoint>>();

    /**
     * 释放类空间
     */
    public static void onDestory() {
        m_listImportedRoute.clear();
    }

    /**
     * 画一条线路轨迹
     *
     * @param context     上下文
     * @param mapView     地图控件
     * @param overLayer   专题图层
     * @param sDrawedName 要画的线路名称
     */
    public static void drawARoute(Context context, MapView mapView, OverLayer overLayer, String sDrawedName) {
        // The RouteLine is built and attached to the overlay before the name is looked up, so an
        // unknown name still creates one but adds no points to it.
        RouteLine routeLine = new RouteLine(context, mapView, R.mipmap.start_point, R.mipmap.end_point);
        routeLine.setOverLayer(overLayer);
        List<GeoPoint> list = m_listImportedRoute.get(sDrawedName);
        if (null == list) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        for (GeoPoint point : list) {
            routeLine.addAPoint(point);
        }
        // The overlay is not invalidated here; the bulk methods do that once after all their
        // routes.
        routeLine.drawPathLine();
    }

    /**
     * 按照轨迹名称绘制指定轨迹
     */
    public static void drawRoutesByNames(Context context, MapView mapView, OverLayer overLayer, String[] sDrawedName) {
        if (sDrawedName.length == 0) {
            return;
        }
        // After the loop sAName holds the last name, so the view is centred on the first point of
        // the last listed route at the current zoom level. If that route has no points, the view
        // stays put.
        String sAName = "";
        for (int iNum = 0, iCount = sDrawedName.length; iNum < iCount; iNum++) {
            sAName = sDrawedName[iNum];
            drawARoute(context, mapView, overLayer, sAName);
        }
        overLayer.invalidate();
        if (!ValueUtil.isListEmpty(RouteManager.m_listImportedRoute.get(sAName))) {
            GeoPoint geoPoint = RouteManager.m_listImportedRoute.get(sAName).get(0);
            mapView.locate(geoPoint.getX(), geoPoint.getY(), mapView.getCurrZoomLevel());
        }
    }

    /**
     * 绘制所有经过处理的轨迹信息
     */
    public static void drawAllRoutes(Context context, MapView mapView, OverLayer overLayer) {
        if (m_listImportedRoute.size() == 0) {
            return;
        }

        Set<Map.Entry<String, List<GeoPoint>>> entrys = m_listImportedRoute.entrySet();
        for (Map.Entry<String, List<GeoPoint>> entry : entrys) {
            // HashMap iteration order is unspecified, so overlapping routes are painted in no
            // fixed order.
            drawARoute(context, mapView, overLayer, entry.getKey().toString());
        }
        overLayer.invalidate();
    }

    /**
     * 绘制待编辑的轨迹
     */
    public static void drawATrack(Context context, MapView mapView, OverLayer overLayer, Entity pEntity, List<Lin> listLins) {
        if (listLins.size() == 0) {
            return;
        }
        // One Paint and one Path are reused for all lines and reset for each Lin.
        Paint linePaint = new Paint();
        Path path = new Path();
        for (Lin lin : listLins) {
            // Color and width are stored as strings; the color is parsed as a decimal integer and
            // used directly as an Android color value.
            int iColor = Integer.valueOf(lin.getColor());
            float width = Float.valueOf(lin.getW());
            // geom holds "x,y" map coordinates separated by semicolons. For example "10,20;30,40"
            // gives two points: the first gets the start marker and moveTo, the second the end
            // marker and lineTo.
            String[] szKeyPoints = lin.getGeom().split(";");
            linePaint.reset();
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(width);
            linePaint.setColor(iColor);
            path.reset();
            int length = szKeyPoints.length;
            for (int i = 0; i < length; i++) {
                String[] szTripod = szKeyPoints[i].split(",");
                ScreenPoint screenCoordByMapCoord = mapView.convertCoordMapToScreen(Double.valueOf(szTripod[0]), Double.valueOf(szTripod[1]));
                // A single-point geometry gets only the start marker, because i == 0 picks the
                // start image.
                if (i == 0 || i == length - 1) {
                    // The marker bitmap is decoded anew for every endpoint drawn.
                    Bitmap pstart = BitmapFactory.decodeResource(context.getResources(), i == 0 ? R.mipmap.start_point : R.mipmap.end_point);
                    pEntity.drawAPosBitmap(screenCoordByMapCoord.getX(), screenCoordByMapCoord.getY(), pstart, false);
                }

                if (i == 0) {
                    path.moveTo(screenCoordByMapCoord.getX(), screenCoordByMapCoord.getY());
                } else {
                    path.lineTo(screenCoordByMapCoord.getX(), screenCoordByMapCoord.getY());
                }
            }
            // Each Lin's path is drawn on the overlay canvas, then the base bitmap is set as the
            // image again so the view shows the new strokes.
            overLayer.getCanvas().drawPath(path, linePaint);
            overLayer.setImageBitmap(overLayer.getBaseBitmap());
        }
    }

}
