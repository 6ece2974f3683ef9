/*
 * Builds a filled polygon on the map layer one tap at a time. Each touch-down adds a screen
 * vertex. On touch-up the polygon is rebuilt from all vertices, closed back to the first, and
 * stored with a stroke and a fill paint. It goes into the single m_pointSurfaceCache entry, which
 * is added once and replaced in place afterwards. In continue-last-draw mode, only the newest
 * vertex is inserted before the closing point of the last cached shape, provided it is also a
 * point surface. reset clears the vertices and starts a new entry for the next polygon.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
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

public class DrawPointSurface extends DrawToolBase {

    /**
     * 画笔属性
     */
    private Paint m_Paint;
    /**
     * 描边画笔
     */
    private Paint m_StrokePaint;
    /**
     * 按下点的屏幕坐标集合
     */
    private List<ScreenPoint> m_touchDownList;

    /**
     * 绘制路径
     */
    private Path m_Path;

    /**
     * 清除模式
     */
    private Xfermode m_clearMode;

    /**
     * Added to m_drawDataCaches on the first successful build, then replaced in place on later
     * taps.
     */
    private DrawDataCache m_pointSurfaceCache;
    private boolean m_isPointerDown;

    public DrawPointSurface(MapView mapView) {
        super(mapView);

        init();
    }

    private void init() {
        m_touchDownList = new ArrayList<ScreenPoint>();
        m_clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        m_Path = new Path();
        m_Paint = new Paint();
        m_StrokePaint = new Paint();

        m_StrokePaint.setStyle(Paint.Style.STROKE);
        m_StrokePaint.setStrokeWidth(2.0f);
        m_StrokePaint.setColor(Color.parseColor("#ff0000"));

        m_Paint.setStyle(Paint.Style.FILL);
        m_Paint.setStrokeWidth(4.0f);
        // The fill is half-transparent red, while the outline uses m_StrokePaint in opaque red.
        m_Paint.setColor(Color.parseColor("#80ff0000"));

        m_pointSurfaceCache = new DrawDataCache(m_Paint,
                m_Path, DrawingMode.PointSurface);
    }

    @Override
    public void reset() {
        m_touchDownList.clear();
        m_Path.reset();

        // A new cache object keeps the finished polygon's entry unchanged when the next one is
        // built.
        m_pointSurfaceCache = new DrawDataCache(m_Paint,
                m_Path, DrawingMode.PointSurface);
    }

    @Override
    public void back() {

    }

    @Override
    public void dealTouchDown(MotionEvent event) {
        initCanvas();

        ScreenPoint screenPoint = new ScreenPoint(event.getX(), event.getY());

        m_isPointerDown = false;
        // Vertices stay in screen coordinates until drawingPointSurface converts them.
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

        Boolean isContinueLastDraw = this.getIsContinueLastDraw();
        if (isContinueLastDraw) {
            continueLastDraw(DrawingMode.PointSurface);
        } else {
            drawingPointSurface();
        }
        redrawFromCache();
        m_HandDrawLayer.invalidate();

    }

    @Override
    public void dealPointerDown(MotionEvent event) {
        initCanvas();
        // Only the first extra finger of a gesture removes the vertex its touch-down added. Later
        // fingers find the flag already set and leave the list alone.
        if (!m_isPointerDown && m_touchDownList.size() > 0) {
            m_touchDownList.remove(m_touchDownList.size() - 1);
        }
        m_isPointerDown = true;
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
            // Extends only a last shape of the same mode, inserting before its closing point. For
            // example, [A,B,C,A] plus D gives [A,B,C,D,A].
            if (count > 0 && cache.getMode().equals(mode)) {
                List<GeoPoint> dotList1 = cache.getDotList();

                ScreenPoint pt = m_touchDownList.get(m_touchDownList.size() - 1);
                GeoPoint geoPoint = m_mapView.convertCoordScreenToMap(pt.getX(),
                        pt.getY());

                // 新点插入到闭合点之前
                dotList1.add(dotList1.size() - 1, geoPoint);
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
     * 点击绘制面实现方法
     **/
    private void drawingPointSurface() {
        // A polygon needs at least three vertices; with fewer, the taps wait in m_touchDownList.
        if (m_touchDownList.size() > 2) {
            List<GeoPoint> dotList1 = new ArrayList<GeoPoint>();
            List<ScreenPoint> dotList2 = new ArrayList<ScreenPoint>();

            ScreenPoint pt1 = m_touchDownList.get(0);
            m_Path.reset();
            m_Path.moveTo(pt1.getX(), pt1.getY());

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
            // The first vertex is appended again so the stored ring is closed. continueLastDraw
            // inserts its points before this last entry.
            dotList1.add(dotList1.get(0));
            dotList2.add(dotList2.get(0));

            // The path also returns to the start; taps p0, p1, p2 give moveTo(p0), lineTo(p1),
            // lineTo(p2), lineTo(p0).
            m_Path.lineTo(pt1.getX(), pt1.getY());

            // Copies keep the cached shape fixed when m_Path is reset for the next polygon.
            Paint stroke = new Paint(m_StrokePaint);
            Paint fill = new Paint(m_Paint);
            Path path = new Path(m_Path);

            // Replaces the entry at its position if already cached, otherwise adds it. In both
            // cases the layer canvas is cleaned first, and dealTouchUp then calls redrawFromCache.
            int pos = this.m_drawDataCaches.indexOf(m_pointSurfaceCache);
            if (pos >= 0) {
                m_pointSurfaceCache.setPaint(fill);
                m_pointSurfaceCache.setPath(path);
                m_pointSurfaceCache.setDotList(dotList1);
                m_pointSurfaceCache.setStrokePaint(stroke);
                m_pointSurfaceCache.setDate(DateUtil.formatDatetime(new Date(System.currentTimeMillis())));
                m_HandDrawLayer.cleanCanvas();
                m_drawDataCaches.set(pos, m_pointSurfaceCache);
            } else {
                if (m_touchDownList.size() >= 3) {
                    m_pointSurfaceCache.setPaint(fill);
                    m_pointSurfaceCache.setPath(path);
                    m_pointSurfaceCache.setDotList(dotList1);
                    m_pointSurfaceCache.setStrokePaint(stroke);
                    m_pointSurfaceCache.setDate(DateUtil.formatDatetime(new Date(System.currentTimeMillis())));
                    m_HandDrawLayer.cleanCanvas();
                    m_drawDataCaches.add(m_pointSurfaceCache);
                }
            }
        }
    }
}
