/*
 * Deletes a single cached drawing that the user taps. On touch-down the tap position is stored,
 * and dealDeleteEvent tests it against the cached surfaces, lines and notes in list order. The
 * first hit is drawn through drawCache and a confirmation dialog opens. Confirming removes that
 * cache from m_drawDataCaches and repaints; cancelling only repaints. Pointer-down and pointer-up
 * prepare the canvas and redraw, and the other tool callbacks are empty.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.jalnorex.zcommon.struct.Dot2;
import com.jalnorex.zcommon.util.CxMath;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *
 * 介绍：
 *     删除操作、
 * 包括：
 *  1.手绘删除
 *  点击绘制的面、线或注记，确认后将其从缓存中删除
 **/
public class DeleteTool extends DrawToolBase {

    /**
     * Screen position of the latest touch-down. One Dot2 is reused for every tap instead of
     * allocating a new one.
     */
    private Dot2 m_touchDownCoor;
    /**
     * Held weakly so this tool does not keep the map view's context alive. The dialog builder
     * reads it at tap time.
     */
    private WeakReference<Context> m_Context;

    public DeleteTool(MapView mapView) {
        super(mapView);
        init();
    }

    private void init() {
        m_touchDownCoor = new Dot2();
        m_Context = new WeakReference<Context>(m_mapView.getContext());
    }

    @Override
    public void dealTouchDown(MotionEvent event) {//手指的初次触摸事件
        initCanvas();
        m_touchDownCoor.setX(event.getX());
        m_touchDownCoor.setY(event.getY());
        dealDeleteEvent(m_touchDownCoor);
    }


    @Override
    public void dealPointerDown(MotionEvent event) {
        initCanvas();
    }

    @Override
    public void dealPointerUp(MotionEvent event) {
        redrawFromCache();
    }

    @Override
    public void clearDraw() {
        super.clearDraw();
    }

    @Override
    public void dealMapOpration(int opType, String direction) {
        super.dealMapOpration(opType, direction);


    }


    /**
     * Surfaces are tested in map coordinates, while lines and notes are tested in screen pixels.
     * The search stops at the first hit, so where shapes overlap the earliest cached one is
     * chosen.
     */
    private void dealDeleteEvent(Dot2 point) {

        // Converted once per tap, because only the polygon test needs the map coordinate.
        GeoPoint geoPoint = m_mapView.convertCoordScreenToMap(point.getX(), point.getY());

        if(m_drawDataCaches.size()>0)
        {
            for(DrawDataCache cache:m_drawDataCaches)
            {

                // A surface is hit when the tapped map point lies inside the polygon formed by the
                // cache's stored vertices.
                if(cache.getMode().equals(DrawingMode.PointSurface) ||
                        cache.getMode().equals(DrawingMode.HandSurface))
                {
                    //1、判断点是不是在多边形内
                    if(ZMath.IsPointInPolygon(geoPoint,cache.getDotList()))
                    {
                        //2.弹出删除提示
                            showDeleteCacheDialog(cache);
                            // The dialog does not block, so this draw with the flag set to true
                            // happens while the question is still open. Both dialog buttons later
                            // repaint from the cache.
                            drawCache(m_mapView,cache,true);
                            m_HandDrawLayer.invalidate();
                          return;
                    }
                }
                //处理线是不是在命中范围之内
                else if(cache.getMode().equals(DrawingMode.HandLine) ||
                        cache.getMode().equals(DrawingMode.PointLine))
                {
                    // Two holders reused for the screen end points of every segment.
                    Dot2 touchDownScreenCoor = new Dot2();
                    Dot2 touchUpScreenCoor = new Dot2();

                    List<GeoPoint> dotList = cache.getDotList();
                    // Each pair of consecutive vertices forms one segment. Example: 4 vertices
                    // give segments 0-1, 1-2 and 2-3. A line with fewer than 2 vertices has no
                    // segments and can never be hit.
                    for(int i = 0;i<dotList.size()-1;i++)
                    {
                        GeoPoint geoPointStart = dotList.get(i);
                        GeoPoint geoPointEnd = dotList.get(i+1);

                        // Vertices are projected to the screen on every tap, so the tolerance
                        // below is measured in pixels at the current zoom.
                        ScreenPoint startpoint = m_mapView.convertCoordMapToScreen(geoPointStart.getX(),geoPointStart.getY());
                        ScreenPoint endPoint = m_mapView.convertCoordMapToScreen(geoPointEnd.getX(),geoPointEnd.getY());

                        //2.当返回true，表示点命中线段的范围
                        touchDownScreenCoor.setX(startpoint.getX());
                        touchDownScreenCoor.setY(startpoint.getY());
                        touchUpScreenCoor.setX(endPoint.getX());
                        touchUpScreenCoor.setY(endPoint.getY());
                        // The tap point, both segment ends and the tolerance of 30.0 are all in
                        // screen units.
                        boolean result = CxMath.isPointInLineRange(point,touchDownScreenCoor,touchUpScreenCoor,30.0);
                        if(result)
                        {
                            //弹出提示，如果确认删除：
                            showDeleteCacheDialog(cache);
                            drawCache(m_mapView,cache,true);
                            m_HandDrawLayer.invalidate();
                              return ;


                        }

                    }
                }

                //处理注记，点的位置是不是在注记的范围之内
                else if(cache.getMode().equals(DrawingMode.Note))
                {
                    // A note is hit-tested against a box estimated from its anchor position and
                    // text size, not against the measured width of its text.
                    GeoPoint coor = cache.getWgsCoor();
                    ScreenPoint screenPoint = m_mapView.convertCoordMapToScreen(coor.getX(),coor.getY());
                    //文字大小
                    float textSize=  Float.valueOf(cache.getPaint().getTextSize());
                    //文字的宽度
                    float textWidth = textSize*cache.getDrawText().length();

                    //注记中心的x
                    float beginX = screenPoint.getX();
                    //注记右边界
                    float endX = screenPoint.getX() + textWidth / 2;
                    //注记中心的y
                    float beginY = screenPoint.getY();
                    //注记下边界
                    float endY = screenPoint.getY() + textSize / 2;
                    // The box is centered on the anchor, spanning ±textWidth/2 in x and
                    // ±textSize/2 in y. Example: text size 20, three characters, anchor (100,200)
                    // gives x from 70 to 130 and y from 190 to 210.
                    if((point.getX()<=endX && (beginX-textWidth/2)<=point.getX()) &&(point.getY()<=endY && (beginY-textSize/2)<=point.getY())){


                        showDeleteCacheDialog(cache);
                        drawCache(m_mapView,cache,true);
                            m_HandDrawLayer.invalidate();
                        return ;

                    }

                }

            }
        }

    }

    //提示是否删除所选的图形：
    private void showDeleteCacheDialog(final DrawDataCache drawCache)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_Context.get());
        builder.setTitle("确认删除所绘制的图形?");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling leaves the cache list untouched and repaints the layer from it.
                dialog.dismiss();
                redrawFromCache();
                m_HandDrawLayer.invalidate();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
               // The listener captured the hit cache, so confirming deletes exactly the shape that
               // was tested.
               onDeleteDrawCache(drawCache);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * List.remove(Object) deletes the first element equal to the cache. The layer is then
     * repainted so the shape disappears.
     */
    private void onDeleteDrawCache(DrawDataCache cache)
    {
        m_drawDataCaches.remove(cache);
        redrawFromCache();
        m_HandDrawLayer.invalidate();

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
    public void reset() {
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
