/*
 * Paints a filled, half-transparent circle of a given ground distance around a screen point, for
 * callers of drawRangeCircle. The pixel radius comes from the map view's current resolution and
 * from the distance spanned by a 0.01 step in x at the view center. The touch and pointer
 * callbacks are empty, so a circle appears only through drawRangeCircle. Nothing is added to the
 * drawing cache.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

/**
 * 画圆工具：
 *          在指定的屏幕位置绘制给定距离范围的圆
 **/
public class DrawCircleTool extends DrawToolBase{


    /**
     * Fill paint for the circle; an alpha of 128 out of 255 makes it roughly half opaque.
     */
    private Paint m_Paint;



    public DrawCircleTool(MapView mapView) {
        super(mapView);
        init();
    }

    private void init() {

        m_Paint = new Paint();
        m_Paint.setColor(Color.parseColor("#4169E1"));
        m_Paint.setAlpha(128);
        m_Paint.setStyle(Paint.Style.FILL);
    }



    @Override
    public void dealMapOpration(int opType, String direction) {
        super.dealMapOpration(opType, direction);

    }

    /**
     * 绘制想要画的距离的范围
     * @param downCoor 圆心的屏幕坐标
     * @param meters 范围的距离
     */
    public void drawRangeCircle(ScreenPoint downCoor, double meters)
    {
        initCanvas();
        //获取分辨率,画面的中心坐标
        double[] resolution = m_mapView.getCurrResolution();
        double[] centerCoor = m_mapView.getCurrViewCenter();
        // The scale is measured at the view center, not at downCoor, so the circle uses the
        // center's distance scale.
        GeoPoint point1 = new GeoPoint(centerCoor[0], centerCoor[1], 0.0);
        GeoPoint point2 = new GeoPoint(centerCoor[0]+0.01, centerCoor[1], 0.0);
        double dis = ZMath.getDistanceByCosine(point1, point2);//中心点与x方向偏移0.01的点之间的距离
        double ratio = resolution[0];//点分辨率
        // meters×0.01/dis converts meters to map units, and dividing by the resolution gives
        // pixels. Example: 0.01 spans 1000 m, resolution 0.00001, meters 500 → 5/0.01 = 500
        // pixels.
        float radius = (float)(meters*0.01/(dis*ratio));
        //画圆
        m_Canvas.drawCircle(downCoor.getX(), downCoor.getY(), radius, m_Paint);
        m_HandDrawLayer.invalidate();
    }
    @Override
    public void dealTouchDown(MotionEvent event) {
    }

    @Override
    public void dealPointerDown(MotionEvent event) {
    }

    @Override
    public void dealPointerUp(MotionEvent event) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void back() {
    }

    @Override
    public void continueLastDraw(DrawingMode mode) {
    }

    @Override
    public void dealTouchMove(MotionEvent event) {
    }
    @Override
    public void dealTouchUp(MotionEvent event) {
    }

    @Override
    public void redo() {
    }

    @Override
    public void submit() {
     }

    @Override
    public void drawNote(String msg) {
    }


    @Override
    public void modifyNote(String msg) {
    }


    @Override
    public void onExit() {
    }


}
