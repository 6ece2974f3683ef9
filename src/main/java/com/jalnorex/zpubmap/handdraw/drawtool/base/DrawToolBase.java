/*
 * Draws cached hand drawings onto a canvas owned by an overlay that is stored as a tag on the map
 * view, and leaves touch handling and editing to subclasses. The canvas, paints, path, cache list
 * and continue-drawing flag are static, so every tool instance shares them. initCanvas must run
 * before redrawFromCache or drawCache, because both use the overlay and canvas it sets.
 * dealMapOpration runs it first and then, for certain operation codes, clears the overlay and
 * redraws each cached entry from its geographic points converted to current screen positions.
 */
package com.jalnorex.zpubmap.handdraw.drawtool.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpub_map.R;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class DrawToolBase {
    protected MapView m_mapView;
    protected OverLayer m_HandDrawLayer;
    /**
     * Static, so the canvas set by the latest initCanvas call is the one every tool draws on.
     */
    protected static Canvas m_Canvas;
    private static Paint m_paint;
    private static Paint m_strokePaint;
    private static Path m_path;
    private WeakReference<Context> m_weakContext;
    protected static List<DrawDataCache> m_drawDataCaches;
    protected static boolean m_bIsContinueLastDraw = false;
    protected DrawingMode m_lastDrawingMode;

    public DrawToolBase(MapView v) {
        this.m_mapView = v;
        // The list, paints and path are static, so only the first constructed instance creates
        // them and later instances reuse them.
        if (m_drawDataCaches == null) {
            m_drawDataCaches = new ArrayList<DrawDataCache>();
            m_paint = new Paint();
            m_strokePaint = new Paint();
            m_path = new Path();
            m_weakContext = new WeakReference<Context>(m_mapView.getContext());
        }
    }


    /**
     * @param m_operation
     * @param m_param
     */
    public void dealMapOpration(int m_operation, String m_param) {
        initCanvas();

        // 这些地图操作之后需要根据缓存重绘
        if (m_operation == 3 || m_operation == 2 || m_operation == 4 || m_operation == 5
                || m_operation == 9 || m_operation == 10 || m_operation == 7 || m_operation == 6) {
            redrawFromCache();
        }
    }

    public Paint getPaint() {
        return m_paint;
    }

    public Paint getStrokePaint() {
        return m_strokePaint;
    }

    public Path getPath() {
        return m_path;
    }

    public Canvas getDrawLayerCanvas() {
        return m_Canvas;
    }

    public OverLayer getHandDrawLayer() {
        return m_HandDrawLayer;
    }

    /**
     * @param visible
     * @方法描述: 设置绘制图层的可见状态
     */
    public void setOverLayVisiblity(int visible) {
        if (m_HandDrawLayer != null)
            m_HandDrawLayer.setVisibility(visible);
    }

    public void initCanvas() {
        // A missing tag gives null here, which then throws a NullPointerException on the next
        // call.
        this.m_HandDrawLayer = (OverLayer) m_mapView
                .getTag(R.id.handdrawlayer);
        m_HandDrawLayer.setImageBitmap(m_HandDrawLayer
                .getBaseBitmap());
        m_Canvas = m_HandDrawLayer.getCanvas();
    }

    public void setDrawDataCaches(List<DrawDataCache> data) {
        // Replaces the shared list for all tools, storing the given reference.
        m_drawDataCaches = data;
    }

    public List<DrawDataCache> getDrawDataCaches() {
        return m_drawDataCaches;
    }

    public void redrawFromCache() {
        // Clears first and then draws entries in list order, so later entries paint over earlier
        // ones.
        m_HandDrawLayer.cleanCanvas();
        if (m_drawDataCaches.size() > 0) {
            for (DrawDataCache cache : m_drawDataCaches) {
                drawCache(m_mapView, cache, false);
            }
        }
    }

    public void clearDraw() {
        // Both stay null until initCanvas has run, so clearing before that does nothing.
        if (m_Canvas != null && m_HandDrawLayer != null) {
            m_HandDrawLayer.cleanCanvas();
            m_HandDrawLayer.invalidate();
        }
    }

    /**
     * @param m_drawDataCache 缓存数据
     * @param isOperate
     */
    public void drawCache(MapView m_mapView, DrawDataCache m_drawDataCache,boolean isOperate) {
        if (m_mapView == null)
            return;
        Paint paint = null;
        Paint m_strokePaint = null;
        DrawingMode mode = m_drawDataCache.getMode();
        List<GeoPoint> linePoints = m_drawDataCache.getDotList();
        // Both copies are built from the stored fill paint and recoloured yellow, leaving the
        // cached paints unchanged.
        if (isOperate){
            paint = new Paint(m_drawDataCache.getPaint());
            m_strokePaint = new Paint(m_drawDataCache.getPaint());
            paint.setColor(Color.YELLOW);
            m_strokePaint.setColor(Color.YELLOW);
        }else{
            paint = m_drawDataCache.getPaint();
            m_strokePaint = m_drawDataCache.getStrokePaint();
        }
        Path m_path = m_drawDataCache.getPath();
        // Only the first point is drawn, with a ring of radius 7 pixels.
        if(mode.equals(DrawingMode.Point)){
            ScreenPoint pt = m_mapView.convertCoordMapToScreen(linePoints.get(0)
                    .getX(), linePoints.get(0).getY());

            // ascent() is negative, so with an ascent of -20 the dot lands 10 pixels below the
            // screen point, while a note's text baseline sits 10 pixels above it.
            m_Canvas.drawPoint(pt.getX(), pt.getY()-paint.ascent()/2, paint);
            m_Canvas.drawCircle(pt.getX(), pt.getY(), 7, paint);
        }else if (mode.equals(DrawingMode.Note)) {
            String text = m_drawDataCache.getDrawText();
            GeoPoint coor = m_drawDataCache.getWgsCoor();
            ScreenPoint pt = m_mapView.convertCoordMapToScreen(
                    coor.getX(), coor.getY());
            m_Canvas.drawText(text, pt.getX(), pt.getY() + paint.ascent()/2, paint);
            m_Canvas.drawCircle(pt.getX(), pt.getY(), 7, paint);
        } else {
            // Surfaces need more than 3 points and other paths more than 1, so a 3-point surface
            // returns without drawing anything.
            int pointCount = mode.equals(DrawingMode.PointSurface)?3:1;
            {
                // The cached path is rebuilt from screen positions on every draw so it follows the
                // current map view.
                m_path.reset();
                if (linePoints == null || linePoints.size() <= pointCount)
                    return;
                for (int i = 0; i < linePoints.size(); i++) {
                    ScreenPoint pt = m_mapView.convertCoordMapToScreen(linePoints.get(i).getX(),
                            linePoints.get(i).getY());
                    if (i == 0)
                        m_path.moveTo(pt.getX(), pt.getY());
                    else
                        m_path.lineTo(pt.getX(), pt.getY());

                }
                // The stroke is drawn before the fill, so the fill is painted on top of it.
                if (m_strokePaint != null) {
                    m_Canvas.drawPath(m_path, m_strokePaint);
                }
                m_Canvas.drawPath(m_path, paint);
            }
        }
    }

    public boolean getIsContinueLastDraw(){
        return m_bIsContinueLastDraw;
    }

    public boolean setIsContinueLastDraw(boolean bIsContinue){
        // The flag is static, so setting it through any tool changes it for all; the argument is
        // returned as given.
        DrawToolBase.m_bIsContinueLastDraw = bIsContinue;
        return bIsContinue;
    }

    public abstract void reset();

    public abstract void submit();

    public abstract void back();

    public abstract void redo();

    /**
     * @param e
     */
    public abstract void dealTouchDown(MotionEvent e);

    /**
     * @param e
     */
    public abstract void dealTouchMove(MotionEvent e);

    /**
     * @param e
     */
    public abstract void dealTouchUp(MotionEvent e);

    // 添加新的多指Down操作
    public abstract void dealPointerDown(MotionEvent e);

    //添加新的多指Up操作
    public abstract void dealPointerUp(MotionEvent e);

    public abstract void continueLastDraw(DrawingMode mode);

    public abstract void drawNote(String text);

    public abstract void onExit();

    public abstract void modifyNote(String text);
}
