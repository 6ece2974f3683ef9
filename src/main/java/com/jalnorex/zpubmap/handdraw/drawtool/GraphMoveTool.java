/*
 * Drags a single note, or a single vertex of a line or surface, to a new place. Touch down
 * hit-tests the cached drawings and remembers the match. Each move erases the previous preview
 * (the note's text, or a small circle for a vertex) with a clear-mode paint and draws it again at
 * the finger, using m_touchMoveCoor as the spot to erase. Touch up writes the new map coordinate
 * into the picked drawing, keeps closed surfaces closed, clears all drag state and redraws from
 * the cache list.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.view.MotionEvent;
import android.view.View;

import com.jalnorex.zcommon.struct.Dot2;
import com.jalnorex.zcommon.util.CxMath;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

import java.util.List;

/**
 * 图形绘制、移动工具
 */
public class GraphMoveTool extends DrawToolBase {
    private Dot2 m_touchDownCoor  ;
    /**
     * Position of the last drawn preview, erased on the next move; it is null before the first
     * move of a drag.
     */
    private Dot2 m_touchMoveCoor  ;
    /**
     * CLEAR transfer mode, so drawing with it wipes the pixels a previous preview covered.
     */
    private Xfermode m_clearMode;
    private Paint m_paint ;
    /**
     * The drawing whose vertex is dragged, and the note being dragged. mapGraph sets at most one
     * of them, and touch up clears both.
     */
    private DrawDataCache m_drawGraphCache ;
    private DrawDataCache m_noteDrawCache ;
    /**
     * Position of the dragged drawing in m_drawDataCaches, and of the dragged vertex in that
     * drawing's point list.
     */
    private int m_moveGrpathIndex, m_movePointIndex ;

    public GraphMoveTool(MapView mapView) {

        super(mapView);
        m_clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        m_paint = new Paint() ;
    }

    @Override
    public void drawNote(String text) {

    }

    @Override
    public void modifyNote(String text) {

    }

    @Override
    public void submit() {

    }

    @Override
    public void redo() {

    }

    @Override
    public void back() {

    }

    @Override
    public void onExit() {

    }

    @Override
    public void continueLastDraw(DrawingMode mode) {

    }

    /**
     * The overlay is shown and the hand-draw layer cleaned only when something was hit, so a touch
     * on empty map leaves the view as it was.
     */
    @Override
    public void dealTouchDown(MotionEvent ev) {

        initCanvas();
        m_touchDownCoor = new Dot2() ;
        m_touchDownCoor.setX(ev.getX());
        m_touchDownCoor.setY(ev.getY());

        mapGraph(m_touchDownCoor);
        if (m_noteDrawCache!= null || m_drawGraphCache!= null){
            setOverLayVisiblity(View.VISIBLE);
            m_HandDrawLayer.cleanCanvas();
        }
    }

    @Override
    public void dealTouchMove(MotionEvent ev) {
        Dot2 currentPoint = new Dot2() ;
        currentPoint.setX(ev.getX());
        currentPoint.setY(ev.getY());
        // For a note, the cache's own paint is set to clear mode to erase the text at the last
        // position. It is then set back with setXfermode(null) before the text is drawn at the
        // current position.
        if (m_noteDrawCache != null){
            Paint paint = m_noteDrawCache.getPaint();

            m_paint.setColor(Color.RED);
            paint.setXfermode(m_clearMode);

            //清除
            if (m_touchMoveCoor != null) {
                m_Canvas.drawText(m_noteDrawCache.getDrawText(), m_touchMoveCoor.getX(), m_touchMoveCoor.getY(), paint);
            }

            paint.setXfermode(null);
            m_paint.setColor(Color.BLACK);

            //绘制
            m_Canvas.drawText(m_noteDrawCache.getDrawText(), currentPoint.getX(), currentPoint.getY(), paint);
            //更新绘图缓存的经纬度
            GeoPoint coor = m_mapView.convertCoordScreenToMap(currentPoint.getX(),currentPoint.getY() );
            // The note's map coordinate is updated on every move, so touch up needs no extra step
            // for notes.
            m_noteDrawCache.setWgsCoor(coor);
        }else if (m_drawGraphCache != null){

             // A vertex is previewed as a moving circle; its stored point changes only on touch
             // up.
             drawCircleMark(currentPoint);
        }
        m_HandDrawLayer.invalidate();
        // Saved after drawing so the next move can erase exactly this preview.
        m_touchMoveCoor = currentPoint ;

    }

    @Override
    public void dealTouchUp(MotionEvent ev) {

        // Only a dragged vertex is committed here; a note's position was already stored while
        // moving.
        float[] touchUp = {ev.getX(), ev.getY()};
        if (m_drawGraphCache != null) {
            GeoPoint WgsUp = m_mapView.convertCoordScreenToMap(touchUp[0], touchUp[1]);
            // A closed surface repeats its first point as its last, so dragging either end moves
            // both. For example, in a five-point ring, dragging index 4 sets indices 0 and 4 to
            // the new point.
            if (m_drawGraphCache.getMode().equals(DrawingMode.PointSurface)
                    && (m_movePointIndex == 0 || m_movePointIndex == m_drawGraphCache.getDotList().size()-1)){

                m_drawGraphCache.getDotList().set(0, WgsUp);
                m_drawGraphCache.getDotList().set(m_drawGraphCache.getDotList().size() - 1,WgsUp);
            }
            else if (m_drawGraphCache.getMode().equals(DrawingMode.HandSurface)){

                // A HandSurface ring gets the same treatment.
                if (m_movePointIndex == 0 || m_movePointIndex == m_drawGraphCache.getDotList().size()-1){
                    m_drawGraphCache.getDotList().set(0, WgsUp);
                    m_drawGraphCache.getDotList().set(m_drawGraphCache.getDotList().size() - 1,WgsUp);
                }
            }
            // The dragged index is set in every case, which for ring ends repeats the write above.
            m_drawGraphCache.getDotList().set(m_movePointIndex,WgsUp);
            // Writes the drawing back at its original list position.
            m_drawDataCaches.set(m_moveGrpathIndex, m_drawGraphCache);
        }

        // Drag state is cleared so the next touch starts a fresh hit test and no stale preview
        // spot gets erased.
        m_HandDrawLayer.setVisibility(View.INVISIBLE);
        m_noteDrawCache = null ;
        m_drawGraphCache = null;
        m_touchMoveCoor = null ;
        redrawFromCache();
    }

    @Override
    public void dealPointerDown(MotionEvent ev) {

        // A second finger wipes both canvases; dealPointerUp redraws from the cache.
        initCanvas();//清空临时图层
        m_HandDrawLayer.cleanCanvas();//清空绑定的图层
    }

    @Override
    public void dealPointerUp(MotionEvent ev) {

        redrawFromCache();
    }

    @Override
    public void dealMapOpration(int opration, String type) {
        super.dealMapOpration(opration,type);
    }

    /**
     * Only reinitialises the canvas; the drag fields are cleared on touch up instead.
     */
    @Override
    public void reset() {
        initCanvas();
    }

    /**
     * 查找触点处的标注或图形顶点
     */
    private void mapGraph(Dot2 point){
        // Scans the drawings in list order and stops at the first hit, whether note or vertex, so
        // an earlier drawing wins over a later one.
        for (int i = 0;i < m_drawDataCaches.size() ;i++) {
            DrawDataCache drawDataCache = m_drawDataCaches.get(i);
            if (drawDataCache.getMode().equals(DrawingMode.Note)) {
                ScreenPoint noteCoo = m_mapView.convertCoordMapToScreen(drawDataCache.getWgsCoor().getX(), drawDataCache.getWgsCoor().getY());
                float textSize = Float.valueOf(drawDataCache.getPaint().getTextSize());
                // Same centered box as for note picking: character count times text size wide and
                // one text size high. For example, "hello" at size 20 gives a box 100 by 20.
                float textW = drawDataCache.getDrawText().length() * textSize;
                //根据已经绘制的标注以及存储的经纬度，反算出地图当前的屏幕坐标
                if (
                        point.getX() <= noteCoo.getX() + textW / 2 &&
                                noteCoo.getX() - textW / 2 <=  point.getX() &&
                                point.getY() <= noteCoo.getY() + textSize / 2 &&
                                noteCoo.getY() - textSize / 2 <=  point.getY()) {
                    m_noteDrawCache = drawDataCache;
                    return;
                }
            } else if (drawDataCache.getMode().equals(DrawingMode.PointLine) ||
                    drawDataCache.getMode().equals(DrawingMode.PointSurface) ||
                    drawDataCache.getMode().equals(DrawingMode.HandLine) ||
                    drawDataCache.getMode().equals(DrawingMode.HandSurface)) {
                List<GeoPoint> dotList = drawDataCache.getDotList();
                // Every vertex is tested, including a closed ring's repeated end point.
                for (int j = 0; j < dotList.size(); j++) {
                    GeoPoint dto = dotList.get(j);
                    double x = dto.getX();
                    double y = dto.getY();
                    ScreenPoint vertexCoor = m_mapView.convertCoordMapToScreen(x, y);
                    Dot2 currentPoint = new Dot2();
                    currentPoint.setX(vertexCoor.getX());
                    currentPoint.setY(vertexCoor.getY());
                    // A vertex counts as hit when the touch is under 20 pixels from its
                    // projection. For example, a touch at (100,100) and a vertex at (112,110) are
                    // about 15.6 apart, so the vertex is hit.
                    double disFromVertx = CxMath.distanceOfTwoDots(point, currentPoint);
                    if (disFromVertx < 20.0) {
                        m_drawGraphCache = drawDataCache;
                        m_movePointIndex = j;
                        m_moveGrpathIndex = i;
                        // Marks the grabbed vertex with a circle and draws the picked drawing with
                        // drawCache before returning.
                        drawCircleMark(currentPoint);
                        drawCache(m_mapView,drawDataCache,true);
                        return;
                    }
                }
            }
        }

    }

    /**
     * If there was a last move position, erases the circle there with clear mode; then draws a
     * black circle of radius 5 at the given point. The first call of a drag has nothing to erase.
     */
    public void drawCircleMark(Dot2 curentPoint){
        Paint paint = new Paint() ;
        if (m_touchMoveCoor != null){
            paint.setColor(Color.RED);
            paint.setXfermode(m_clearMode);
            m_Canvas.drawCircle(m_touchMoveCoor.getX(),m_touchMoveCoor.getY(), 5,paint);
        }
        paint.setXfermode(null);
        paint.setColor(Color.BLACK);
        m_Canvas.drawCircle(curentPoint.getX(),curentPoint.getY(), 5,paint);
        m_HandDrawLayer.invalidate();
    }
}
