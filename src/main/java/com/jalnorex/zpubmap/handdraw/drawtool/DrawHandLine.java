/*
 * Freehand line tool. Touch-down starts a path, or when continuing the last drawing, starts it at
 * the last point of the newest HandLine cache. Each move adds the finger position to the path and
 * to m_dotList and redraws. Touch-up turns the stroke into cached map coordinates, but strokes
 * that stay within 5 pixels of the down point are discarded. Simplification through
 * CxMath.DouglasPeuker and screen-to-map conversion run on a private HandlerThread, which either
 * creates a new HandLine cache or appends to the newest one. A second finger stops capture for the
 * rest of the gesture, and onExit quits the thread.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;

import com.jalnorex.zcommon.struct.Dot2;
import com.jalnorex.zcommon.util.CxMath;
import com.jalnorex.zcommon.util.DateUtil;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 手绘线工具：
 *          随手指移动绘制线，抬起后将抽稀后的点转换为地图坐标并缓存
 **/
public class DrawHandLine extends DrawToolBase{

    private Path m_Path;
    private Paint m_Paint;
    /**
     * Screen position of the latest event, updated by getEventCoor.
     */
    private Dot2 m_EventCoor;
    private Dot2 m_touchDownCoor;
    /**
     * Raw screen positions of the current stroke. Because getEventCoor runs on down, move and up,
     * the list starts with the down point.
     */
    private List<Dot2> m_dotList;
    private Handler m_handler;
    private HandlerThread m_handlerThread;
    /**
     * Set when a second finger lands and cleared only by the next touch-down. While set, moves and
     * the touch-up are ignored.
     */
    private boolean m_isPointerDown;
    public DrawHandLine(MapView mapView) {
        super(mapView);
        init();
    }

    private void init() {
        m_dotList = new ArrayList<Dot2>();
        m_Path = new Path();
        m_Paint = new Paint();
        m_EventCoor = new Dot2();
        m_touchDownCoor = new Dot2();
        m_Paint.setStyle(Paint.Style.STROKE);
        m_Paint.setStrokeWidth(2);
        m_Paint.setColor(Color.parseColor("#ff0000"));
        m_handlerThread = new HandlerThread(this.getClass().getName());
        m_handlerThread.start();
        // Because the handler is bound to this thread's looper, posted work runs one task at a
        // time, in posting order, off the UI thread.
        m_handler = new Handler(m_handlerThread.getLooper());
    }

    @Override
    public void dealTouchDown(MotionEvent event) {
        initCanvas();
        getEventCoor(event);
        m_touchDownCoor.setX(event.getX());
        m_touchDownCoor.setY(event.getY());
        m_isPointerDown = false;
        if(!getIsContinueLastDraw()){
            m_Path.moveTo(m_EventCoor.getX(),m_EventCoor.getY());
        }else {//从缓存当中上一次绘制的线的最后一点开始继续画
            // If the cache list is empty or the newest cache has another mode, startFromLastDraw
            // leaves the path unchanged.
            startFromLastDraw(DrawingMode.HandLine);
        }
    }
    @Override
    public void dealTouchMove(MotionEvent event) {
        if(m_isPointerDown==true){
            return;
        }
        getEventCoor(event);
        drawHandLine(m_EventCoor);
    }
    @Override
    public void dealTouchUp(MotionEvent event) {
        if(m_isPointerDown==true){
            return;
        }
        getEventCoor(event);
        Dot2 touchUpCoor = new Dot2();
        touchUpCoor.setX(event.getX());
        touchUpCoor.setY(event.getY());
        // The stroke's extent is the largest distance from the down point to the up point or to
        // any captured dot. Example: dots at most 3 px away and the up point 4 px away give 4,
        // which is under 5, so the stroke is dropped.
        double distance = CxMath.distanceOfTwoDots(m_touchDownCoor,touchUpCoor);
        for(Dot2 dot:m_dotList){
            distance = Math.max(distance,CxMath.distanceOfTwoDots(m_touchDownCoor,dot));
        }
        if(distance<5){//当所有点与Down的距离都小于5个像素的时候，表示用户移动了很小的一段距离、或者就没移动
            //就清空上次缓存的值，等待第二次交互
            m_dotList.clear();
            return;
        }
        drawHandLine(m_EventCoor);

        int size = getDrawDataCaches().size();
        // A new cache is created unless continuing is on and the newest cache is a HandLine; in
        // that case the points are appended to it.
        if(!getIsContinueLastDraw() || size==0 || !DrawingMode.HandLine.equals(getDrawDataCaches().get(size-1).getMode())){//直接创建一个新的绘制对象、
            cacheDraw();
        }else {//将点追加到缓存当中上一次绘制的图形
            updateLastDrawCache(DrawingMode.HandLine);
        }
    }

    /**
     * Appends the simplified stroke to the newest cache's dot list if that cache is of the given
     * mode. This runs later on the handler thread on a copy of m_dotList, so the UI thread may
     * clear that list in the meantime.
     */
    private void updateLastDrawCache(final DrawingMode mode) {
        // The list is copied before clearing, because the posted task runs later while the UI
        // thread starts capturing the next stroke.
        final List<Dot2> strokeDots = new ArrayList<Dot2>(m_dotList);
        m_dotList.clear();
        m_Path.reset();
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                int size = getDrawDataCaches().size();
                // The mode is checked again on the handler thread, because the list may have
                // changed since the task was posted.
                if(size>0 && mode.equals(getDrawDataCaches().get(size-1).getMode())){
                    List<GeoPoint> lastList = getDrawDataCaches().get(size-1).getDotList();
                    // The simplification tolerance of 5 is in screen pixels, since the dots are
                    // still screen coordinates at this point.
                    List<Dot2> currList = CxMath.DouglasPeuker(strokeDots,5);
                    List<GeoPoint> newList = new ArrayList<GeoPoint>();
                    for(Dot2 d:currList){
                        GeoPoint jwd = m_mapView.convertCoordScreenToMap(d.getX(),d.getY());
                        GeoPoint g = new GeoPoint();
                        g.setX(jwd.getX());
                        g.setY(jwd.getY());
                        newList.add(g);
                    }
                    //将当前最新的节点加入到上次的列表当中去
                    lastList.addAll(newList);
                }
            }
        });
    }



    @Override
    public void dealPointerDown(MotionEvent event) {
        initCanvas();
        // Capture stops so the two-finger gesture cannot add points to the stroke.
        m_isPointerDown = true;
        //停止捕捉点
        m_dotList.clear();
        m_Path.reset();
    }

    @Override
    public void dealPointerUp(MotionEvent event) {
        redrawFromCache();
        m_HandDrawLayer.invalidate();
    }

    private void startFromLastDraw(DrawingMode mode) {
        // Index of the newest cache; a value of -1 means there are none.
        int size = getDrawDataCaches().size()-1;
        if(size<0)return;
        DrawDataCache cache = getDrawDataCaches().get(size);
        if(mode.equals( cache.getMode())){
            List<GeoPoint> geoPointList = cache.getDotList();
            // The last stored vertex is projected back to the screen, so the new stroke continues
            // from where the previous one ended.
            GeoPoint geoPoint =  geoPointList.get(geoPointList.size()-1); //获取最后一点
            ScreenPoint point = m_mapView.convertCoordMapToScreen(geoPoint.getX(),geoPoint.getY());
            m_Path.reset();
            m_Path.moveTo(point.getX(),point.getY());
        }
    }

    @Override
    public void drawNote(String msg) {
    }

    @Override
    public void back() {
    }

    @Override
    public void continueLastDraw(DrawingMode mode) {
    }

    @Override
    public void redo() {
    }

    @Override
    public void reset() {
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
     * Records the position both as the latest event coordinate and as a new Dot2 appended to
     * m_dotList.
     */
    private void getEventCoor(MotionEvent event){
        float x = event.getX();
        float y = event.getY();
        m_EventCoor.setX(x);
        m_EventCoor.setY(y);
        Dot2 dot = new Dot2();
        dot.setX(x);
        dot.setY(y);
        m_dotList.add(dot);
    }

    private void drawHandLine(Dot2 dot) {
        m_Paint.setStyle(Paint.Style.STROKE);
        m_Path.lineTo(dot.getX(),dot.getY());
        // The whole path is drawn on every move, so the canvas shows the full stroke so far.
        m_Canvas.drawPath(m_Path, m_Paint);
        m_HandDrawLayer.invalidate();

    }

    /**
     * 缓存手绘的线：
     * 将点通过DouglasPeuker算法抽稀（以像素作为单位），转换为地图坐标后添加到缓存里面。
     * m_drawDataCaches.add(newCache);
     *
     */

    private void cacheDraw() {

        // Runs on the handler thread. The dots, paint and path are copied so the cache keeps the
        // stroke after m_dotList is cleared and m_Path is reset below.
        final List<Dot2> strokeDots = new ArrayList<Dot2>(m_dotList);
        // The path is copied before m_Path is reset below, so the cache still receives the
        // stroke's shape.
        final Path strokePath = new Path(m_Path);
        m_dotList.clear();
        m_Path.reset();
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                // Both the simplification and the screen-to-map conversion use the view state at
                // the time the task runs.
                List<Dot2> s_dotList = CxMath.DouglasPeuker(strokeDots,5);
                List<GeoPoint> dotList = new ArrayList<GeoPoint>();
                List<Dot2> d = new ArrayList<Dot2>();//抽稀后的数据副本
                d.addAll(s_dotList);
                for(int i = 0;i<s_dotList.size();i++){
                    Dot2 dot = s_dotList.get(i);
                    GeoPoint point = new GeoPoint();
                    GeoPoint g = m_mapView.convertCoordScreenToMap(dot.getX(),dot.getY());
                    point.setX(g.getX());
                    point.setY(g.getY());
                    dotList.add(point);
                }

                // Copies the current paint so the cached line keeps the style it was drawn with.
                Paint p = new Paint(m_Paint);
                Path path = new Path(strokePath);
                DrawDataCache cache = new DrawDataCache(p,path, DrawingMode.HandLine);
                cache.setDotList(dotList);
                //记录时间
                cache.setDate(DateUtil.formatDatetime(new Date(System.currentTimeMillis())));
                // The cache is added from the handler thread, after touch-up has already returned.
                m_drawDataCaches.add(cache);//将当前绘制的图形缓存到图层的缓存集合里面
            }
        });

    }

    @Override
    public void modifyNote(String msg) {
    }

    @Override
    public void submit() {
    }

    @Override
    public void onExit() {
        // quitSafely lets tasks that are already queued finish before the looper stops, so a
        // stroke finished just before exit is still cached.
        m_handlerThread.quitSafely();
    }


}
