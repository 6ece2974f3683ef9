/*
 * Builds a closed polygon from taps. Each single-finger touch-up adds a vertex, stored both as a
 * screen point for drawing and as a map point. The map points go to a DashRecf DrawDataCache that
 * init places in m_drawDataCaches. drawPolygon clears the layer, marks every vertex with a dot and
 * draws the closed path with a translucent fill and a dashed outline. After a map operation the
 * screen points are rebuilt from the map points, so the polygon follows pan and zoom.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 画虚线多边形工具：
 *          每次抬起手指记录一个顶点，并以虚线边框、半透明填充绘制多边形
 **/
public class DrawDashRectTool extends DrawToolBase{

    private Paint m_strokePaint;
    private Paint m_fillPaint;
    private Path m_Path;
    /**
     * Radius of the dot drawn at each vertex.
     */
    private int m_iRadius ;
    /**
     * The map and screen lists stay parallel: touch-up appends to both, reset clears both, and
     * dealMapOpration rebuilds the screen list from the map list.
     */
    private List<GeoPoint> m_listTouchDownMap;
    private List<ScreenPoint> m_listTouchDownScreen;
    private DrawDataCache m_dashRectCache;

    public DrawDashRectTool(MapView mapView) {
        super(mapView);
        m_iRadius = 5;
        init();

    }

    private void init() {
        m_strokePaint = new Paint();
        // The fill paint is copied before any stroke settings are applied, so it gets neither the
        // stroke width nor the dash effect.
        m_fillPaint = new Paint(m_strokePaint);
        m_Path = new Path();
        m_listTouchDownMap = new ArrayList<GeoPoint>();
        m_listTouchDownScreen = new ArrayList<ScreenPoint>();
        m_strokePaint.setStrokeWidth(6);
        m_strokePaint.setStyle(Paint.Style.STROKE);
        m_strokePaint.setColor(Color.parseColor("#4169E1"));
        m_fillPaint.setStyle(Paint.Style.FILL);
        m_fillPaint.setColor(Color.parseColor("#4169E1"));
        m_fillPaint.setAlpha(128);
        // Dash pattern of 24 drawn and 12 skipped, repeated.
        m_strokePaint.setPathEffect(new DashPathEffect(new float[]{24,12,24,12},0));
        m_dashRectCache = new DrawDataCache(m_fillPaint,m_Path,DrawingMode.DashRecf);
        m_dashRectCache.setStrokePaint(m_strokePaint);
        // The cache is registered once at construction, before any vertex exists.
        m_drawDataCaches.add(m_dashRectCache);

    }

    /**
     * Unlike the other tools, this does not call the base implementation. It reprojects every
     * stored map vertex to the screen and redraws the polygon.
     */
    @Override
    public void dealMapOpration(int opType, String direction) {
        m_listTouchDownScreen.clear();
        for(GeoPoint point:m_listTouchDownMap){
            ScreenPoint scPoint = m_mapView.convertCoordMapToScreen(point.getX(),point.getY());

            ScreenPoint currPoint = new ScreenPoint(scPoint.getX(), scPoint.getY());
            m_listTouchDownScreen.add(currPoint);

        }
        drawPolygon();
    }


    @Override
    public void dealTouchDown(MotionEvent event) {
        initCanvas();

    }
    @Override
    public void dealTouchUp(MotionEvent event) {
        initCanvas();
        // Touch-ups with more than one pointer are ignored, so multi-finger gestures add no
        // vertices.
        if(event.getPointerCount()>1){
            return;
        }
        ScreenPoint point = new ScreenPoint(event.getX(), event.getY());
        m_listTouchDownScreen.add(point);
        //记录地图坐标
        GeoPoint geoPoint = m_mapView.convertCoordScreenToMap(event.getX(),event.getY());
        GeoPoint currPoint = new GeoPoint(geoPoint.getX(),geoPoint.getY(),0D);
        m_listTouchDownMap.add(currPoint);
        // The cache is handed the same list object on every call.
        m_dashRectCache.setDotList(m_listTouchDownMap);
      //绘制多边形：
        drawPolygon();
    }

    @Override
    public void drawNote(String msg) {
    }

    @Override
    public void modifyNote(String msg) {
    }

    @Override
    public void dealTouchMove(MotionEvent event) {
    }

    @Override
    public void continueLastDraw(DrawingMode mode) {
    }

    @Override
    public void dealPointerDown(MotionEvent event) {
    }

    @Override
    public void dealPointerUp(MotionEvent event) {
    }

    @Override
    public void back() {
    }

    @Override
    public void redo() {
    }


    @Override
    public void reset() {
        m_listTouchDownScreen.clear();

        m_listTouchDownMap.clear();
        m_Path.reset();
    }

    private void drawPolygon() {
        initCanvas();
        // The layer is cleared every time because the whole polygon is redrawn from the vertex
        // list.
        m_HandDrawLayer.cleanCanvas();
        for(ScreenPoint point:m_listTouchDownScreen){

            m_Canvas.drawCircle(point.getX(),point.getY(),m_iRadius,m_fillPaint);

        }
        m_Path.reset();
        int len = m_listTouchDownScreen.size();
        // With fewer than 2 vertices the path stays empty and only the vertex dots show.
        if(len>=2){
            //多走一步回到第一个点，闭合多边形
            for (int i = 0 ;i<=len;i++){
                if(i == 0){
                    m_Path.moveTo(m_listTouchDownScreen.get(i%len).getX(), m_listTouchDownScreen.get(i%len).getY());

                }else{
                    m_Path.lineTo(m_listTouchDownScreen.get(i%len).getX(), m_listTouchDownScreen.get(i%len).getY());

                }
            }
        }
        // The fill is drawn first so the dashed outline stays on top of it.
        m_Canvas.drawPath(m_Path, m_fillPaint);
        m_Canvas.drawPath(m_Path, m_strokePaint);
        m_HandDrawLayer.invalidate();
    }

    @Override
    public void onExit() {
    }

    @Override
    public void submit() {
    }

    /**
     * 返回缓存
     * @return
     */
    public DrawDataCache getDashRectCache() {
        return m_dashRectCache;
    }


}
