/*
 * Lets a user draw a filled freehand polygon on the map layer with one finger. A touch-down starts
 * m_Path, and each move extends it and strokes a red trail on m_Canvas. On touch-up the stroke is
 * either closed, filled and cached as map coordinates, or appended to the last cached shape when
 * continue-last-draw is on. A second finger sets m_isPointerDown, which drops the stroke and makes
 * the rest of that gesture do nothing. The screen points in m_dotList and the path in m_Path are
 * shared by these steps and are emptied after a stroke is cached.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.MotionEvent;

import com.jalnorex.zcommon.struct.Dot2;
import com.jalnorex.zcommon.util.CxMath;
import com.jalnorex.zcommon.util.DateUtil;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DrawHandSurface extends DrawToolBase {


    @Override
    public void back() {

    }
    /**
     * 画笔属性
     */
    private Paint m_Paint;
    /**
     * 描边画笔
     */
    private Paint m_strokePaint;
    /**
     * 手势轨迹的屏幕坐标点集合
     */
    private List<Dot2> m_dotList;

    /**
     * 绘制路径
     */
    private Path m_Path;

    /**
     * 清除模式，用于擦除描边
     */
    private Xfermode m_clearMode;

    /**
     * 手势点击的屏幕坐标
     */
    private Dot2 m_EventCoor;

    /**
     * 手势按下时的屏幕坐标
     */
    private Dot2 m_touchDownCoor;

    /**
     * 手势抬起时的屏幕坐标
     */
    private Dot2 m_touchUpCoor;
    /**
     * Set by a second finger and cleared on the next touch-down; while true, move and up events
     * return at once.
     */
    private boolean m_isPointerDown;

    /**
     * Started in init and stopped by onExit.
     */
    private HandlerThread m_handlerThread;

    private Handler m_handler;

    public DrawHandSurface(MapView mapView) {
        super(mapView);

        init();
    }

    private void init() {
        m_Paint = new Paint();
        m_strokePaint = new Paint();
        m_Path = new Path();
        m_dotList = new ArrayList<Dot2>();
        m_clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        m_EventCoor = new Dot2();
        m_touchDownCoor = new Dot2();
        m_touchUpCoor = new Dot2();

        m_Paint.setARGB(0x7F, 0x00, 0x00, 0x00);

        m_strokePaint.setStyle(Paint.Style.STROKE);
        m_strokePaint.setColor(Color.parseColor("#ff0000"));
        m_strokePaint.setStrokeWidth(2.0f);

        // 初始化一个HandlerThread线程并启动
        m_handlerThread = new HandlerThread(this.getClass().getName());
        m_handlerThread.start();
        // 初始化一个handler，获取HandlerThread的looper对象
        m_handler = new Handler(m_handlerThread.getLooper());
    }

    @Override
    public void reset() {

    }

    @Override
    public void dealTouchDown(MotionEvent event) {
        m_isPointerDown = false;

        super.initCanvas();
        getEventCoor(event);

        m_touchDownCoor.setX(event.getX());
        m_touchDownCoor.setY(event.getY());

        // getEventCoor has just appended the down point, but clearing here removes it. The down
        // position therefore lives only as the path start, and m_dotList begins with the first
        // move event.
        m_dotList.clear();

        m_Path.moveTo(m_EventCoor.getX(), m_EventCoor.getY());
    }

    @Override
    public void dealTouchMove(MotionEvent event) {
        if (m_isPointerDown) {
            return;
        }

        getEventCoor(event);
        drawLine(m_EventCoor);
    }

    @Override
    public void dealTouchUp(MotionEvent event) {
        if (m_isPointerDown) {
            return;
        }
        getEventCoor(event);

        m_touchUpCoor.setX(event.getX());
        m_touchUpCoor.setY(event.getY());

        // Chooses between making a new closed shape and extending the last cached one.
        Boolean isDrawContinue = getIsContinueLastDraw();
        if (!isDrawContinue) {
            drawHandSurface();
        } else {
            continueLastDraw(DrawingMode.HandSurface);
        }

        // Runs after either branch so the layer reflects the updated cache.
        redrawFromCache();
        m_HandDrawLayer.invalidate();
    }

    @Override
    public void dealPointerDown(MotionEvent event) {
        // A second finger abandons the stroke. The path and points are dropped, so nothing from
        // this gesture is cached.
        m_isPointerDown = true;
        m_Path.reset();
        m_dotList.clear();
    }

    @Override
    public void dealPointerUp(MotionEvent event) {
        redrawFromCache();
        m_HandDrawLayer.invalidate();
    }

    @Override
    public void continueLastDraw(DrawingMode mode) {
        updateLastDrawCache(mode);
    }

    private void updateLastDrawCache(DrawingMode mode) {

        // With an empty cache nothing is appended, and the stroke stays in m_dotList and m_Path.
        int count = getDrawDataCaches().size();
        if (count > 0) {
            List<GeoPoint> lastCacheSource = getDrawDataCaches().get(count - 1).getDotList();
            List<Dot2> dotList = CxMath.DouglasPeuker(m_dotList, 5);

            List<GeoPoint> lastCacheTarget = new ArrayList<GeoPoint>();

            // 新点插入到闭合点之前
            int index = lastCacheSource.size();
            // A shape from cacheDraw ends with the same GeoPoint object as its first entry, so the
            // identity check finds the closing point. For example, [A,B,C,A] gives index 3, and
            // new points P,Q make [A,B,C,P,Q,A]. A list with one point, or one that is not closed,
            // takes the new points at the end.
            if (index > 1 && lastCacheSource.get(0) == lastCacheSource.get(index - 1)) {
                index--;
            }

            for (Dot2 dot : dotList) {
                lastCacheTarget.add(m_mapView.convertCoordScreenToMap(dot.getX(), dot.getY()));
            }
            lastCacheSource.addAll(index, lastCacheTarget);

            // Clearing here stops this stroke from being reused by the next gesture.
            m_dotList.clear();
            m_Path.reset();
        }
    }

    @Override
    public void drawNote(String noteText) {

    }

    @Override
    public void modifyNote(String noteText) {

    }

    @Override
    public void submit() {

    }

    @Override
    public void redo() {

    }

    @Override
    public void clearDraw() {
            super.clearDraw();
    }

    @Override
    public void onExit() {
        m_handlerThread.quit();
    }

    @Override
    public void dealMapOpration(int moveEnv, String goSomeWhere) {
        super.dealMapOpration(moveEnv, goSomeWhere);
    }

    /**
     * 获取手势时的屏幕坐标
     **/
    private void getEventCoor(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        m_EventCoor.setX(x);
        m_EventCoor.setY(y);

        // Besides updating the shared m_EventCoor, each call stores a new Dot2 in m_dotList.
        // Stored points therefore do not change when m_EventCoor is overwritten.
        Dot2 pt = new Dot2();
        pt.setX(x);
        pt.setY(y);
        m_dotList.add(pt);
    }

    private void drawLine(Dot2 eventCoor) {
        m_Path.lineTo(eventCoor.getX(), eventCoor.getY());
        // Strokes the whole path so far on every move, which produces the live red trail.
        m_Canvas.drawPath(m_Path, m_strokePaint);
        m_HandDrawLayer.invalidate();
    }

    private void drawHandSurface() {
        double distance = CxMath.distanceOfTwoDots(m_touchDownCoor, m_touchUpCoor);
        // A gesture whose down and up points are closer than 5 is treated as a tap. Its points are
        // cleared and nothing is cached.
        if (distance < 5) {
            m_dotList.clear();
            return;
        } else {
            // Redrawing the same path in CLEAR mode erases the trail drawn during moves before the
            // path is closed.
            m_strokePaint.setXfermode(m_clearMode);
            m_Canvas.drawPath(m_Path, m_strokePaint);
            // Closing adds the segment back to the start, so the outline and fill form a polygon.
            m_Path.close();

            m_Paint.setXfermode(null);

            // The stroke paint must lose CLEAR mode before the outline is drawn, or the outline
            // would erase instead of paint.
            m_strokePaint.setXfermode(null);

            m_Paint.setColor(Color.parseColor("#80ff0000"));
            m_Paint.setStyle(Paint.Style.FILL);

            m_Canvas.drawPath(m_Path, m_strokePaint);

            // The fill goes on after the outline, in half-transparent red.
            m_Canvas.drawPath(m_Path, m_Paint);

            m_HandDrawLayer.invalidate();

            cacheDraw();
        }
    }

    private void cacheDraw() {
        // Stroke points pass through CxMath.DouglasPeuker with argument 5 before they are
        // converted to map coordinates.
        List<Dot2> dotList2 = CxMath.DouglasPeuker(m_dotList, 5);

        List<GeoPoint> dotList1 = new ArrayList<GeoPoint>();
        List<Dot2> newDotList = new ArrayList<Dot2>();

        newDotList.addAll(dotList2);
        for (int i = 0; i < dotList2.size(); i++) {
            Dot2 pt = dotList2.get(i);
            dotList1.add(m_mapView.convertCoordScreenToMap(pt.getX(), pt.getY()));
        }
        // The first map point is appended again, as the same object, to close the ring;
        // updateLastDrawCache relies on this identity.
        dotList1.add(dotList1.get(0));

        // Paints and path are copied, so the m_Path.reset below and later paint changes do not
        // alter the cached shape.
        Paint stroke = new Paint(m_strokePaint);
        Paint fill = new Paint(m_Paint);
        Path path = new Path(m_Path);
        DrawDataCache cache = new DrawDataCache(fill,
                path, DrawingMode.HandSurface);
        cache.setDotList(dotList1);
        cache.setStrokePaint(stroke);
        cache.setDate(DateUtil.formatDatetime(new Date(System.currentTimeMillis())));

        m_drawDataCaches.add(cache);

        m_dotList.clear();
        m_Path.reset();
    }
}
