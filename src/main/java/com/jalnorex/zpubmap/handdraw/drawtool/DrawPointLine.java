/*
 * Builds a polyline on the map layer one tap at a time. Each touch-down adds a screen vertex to
 * m_touchDownList. On touch-up the whole line is rebuilt from every vertex into the single
 * m_pointLineCache entry. In continue-last-draw mode, only the newest vertex is appended to the
 * last cached shape, provided it is also a point line. The same cache object is updated in place
 * on each tap until reset clears the vertices and starts a new one. A second finger removes the
 * vertex its gesture added and makes that gesture's touch-up skip drawing.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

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

public class DrawPointLine extends DrawToolBase {

    @Override
    public void reset() {
        m_touchDownList.clear();
        m_Path.reset();

        // A new DrawDataCache is needed because the old one may still be in m_drawDataCaches.
        // Reusing it would overwrite the finished line.
        m_pointLineCache = new DrawDataCache(m_Paint,
                m_Path, DrawingMode.PointLine);
    }

    @Override
    public void back() {

    }

    /**
     * 画笔属性
     */
    private Paint m_Paint;
    /**
     * 按下点的屏幕坐标集合
     */
    private List<ScreenPoint> m_touchDownList;

    /**
     * 绘制路径
     */
    private Path m_Path;
    /**
     * drawingPointLine adds this entry to m_drawDataCaches once, then replaces it in place on
     * later taps.
     */
    private DrawDataCache m_pointLineCache;
    private boolean m_isPointerDown;

    public DrawPointLine(MapView mapView) {
        super(mapView);

        init();
    }

    private void init() {
        m_touchDownList = new ArrayList<ScreenPoint>();
        m_Path = new Path();
        m_Paint = new Paint();
        m_Paint.setColor(Color.parseColor("#ff0000"));
        m_Paint.setStrokeWidth(2.0f);
        m_Paint.setStyle(Paint.Style.STROKE);

        m_pointLineCache = new DrawDataCache(m_Paint, m_Path, DrawingMode.PointLine);
    }

    @Override
    public void dealTouchDown(MotionEvent event) {
        initCanvas();

        m_isPointerDown = false;
        // Vertices stay in screen coordinates here and become map coordinates only when the line
        // is built.
        ScreenPoint screenPoint = new ScreenPoint(event.getX(), event.getY());
        m_touchDownList.add(screenPoint);
    }

    @Override
    public void dealTouchMove(MotionEvent event) {

    }

    @Override
    public void dealTouchUp(MotionEvent event) {
        if (m_isPointerDown) {
            return;
        }

        Boolean isContinueLastDraw = getIsContinueLastDraw();
        if (isContinueLastDraw) {
            continueLastDraw(DrawingMode.PointLine);
        } else {
            drawingPointLine();
        }

        redrawFromCache();
        m_HandDrawLayer.invalidate();
    }

    @Override
    public void dealPointerDown(MotionEvent event) {
        initCanvas();

        // Each pointer-down drops the newest vertex, which came from this gesture's first finger,
        // when the list is not empty.
        m_isPointerDown = true;
        if (m_touchDownList.size() > 0) {
            m_touchDownList.remove(m_touchDownList.size() - 1);
        }
    }

    @Override
    public void dealPointerUp(MotionEvent event) {
        redrawFromCache();
        m_HandDrawLayer.invalidate();
    }

    @Override
    public void continueLastDraw(DrawingMode mode) {
        int count = this.getDrawDataCaches().size();
        if (count > 0) {
            DrawDataCache cache = this.getDrawDataCaches().get(count - 1);
            // Appends only when the last cached shape has the same mode. With no caches, no
            // vertices or a different mode, nothing changes, but the vertex remains in
            // m_touchDownList.
            if (m_touchDownList.size() > 0 && cache.getMode().equals(mode)) {
                List<GeoPoint> dotList1 = cache.getDotList();

                ScreenPoint pt = m_touchDownList.get(m_touchDownList.size() - 1);

                GeoPoint geoPoint = m_mapView.convertCoordScreenToMap(pt.getX(),
                        pt.getY());

                // A new GeoPoint with the same x and y is appended to the cached list directly.
                GeoPoint clone = new GeoPoint();
                clone.setX(geoPoint.getX());
                clone.setY(geoPoint.getY());
                dotList1.add(clone);
            }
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

    }

    @Override
    public void dealMapOpration(int moveEnv, String goSomeWhere) {
        super.dealMapOpration(moveEnv, goSomeWhere);
    }

    /**
     * 点击绘制线实现方法
     **/
    private void drawingPointLine() {
        // Fewer than two vertices draw nothing; the tap just waits in m_touchDownList.
        if (m_touchDownList.size() >= 2) {
            List<GeoPoint> dotList1 = new ArrayList<GeoPoint>();
            List<ScreenPoint> dotList2 = new ArrayList<ScreenPoint>();
            ScreenPoint pt1 = m_touchDownList.get(0);
            m_Path.reset();
            m_Path.moveTo(pt1.getX(), pt1.getY());

            // For example, taps at p0, p1, p2 give moveTo(p0), lineTo(p1), lineTo(p2) and three
            // map points in the same order.
            for (int i = 0; i < m_touchDownList.size(); i++) {
                ScreenPoint pt = m_touchDownList.get(i);
                GeoPoint pt2 = m_mapView.convertCoordScreenToMap(pt.getX(),
                        pt.getY());
                if (i != 0) {
                    m_Path.lineTo(pt.getX(), pt.getY());
                }
                dotList1.add(pt2);
                dotList2.add(pt);
            }

            // The cache first held the live m_Paint and m_Path; storing copies keeps later m_Path
            // resets from changing it.
            Paint stroke = new Paint(m_Paint);
            Path path = new Path(m_Path);
            // If this line is already cached its entry is replaced at the same position, otherwise
            // it is added. One line therefore never produces two entries.
            int pos = this.m_drawDataCaches.indexOf(m_pointLineCache);
            if (pos >= 0) {
                m_pointLineCache.setPaint(stroke);
                m_pointLineCache.setPath(path);
                m_pointLineCache.setDotList(dotList1);
                m_pointLineCache.setDate(DateUtil.formatDatetime(new Date(System.currentTimeMillis())));
                m_drawDataCaches.set(pos, m_pointLineCache);
            } else {
                if (m_touchDownList.size() >= 2) {
                    m_pointLineCache.setPaint(stroke);
                    m_pointLineCache.setPath(path);
                    m_pointLineCache.setDotList(dotList1);
                    m_pointLineCache.setDate(DateUtil.formatDatetime(new Date(System.currentTimeMillis())));

                    m_drawDataCaches.add(m_pointLineCache);
                }
            }
        }
    }
}
