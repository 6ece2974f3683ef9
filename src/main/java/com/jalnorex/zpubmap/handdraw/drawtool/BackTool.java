/*
 * Undo tool. Each call to back() trims or drops the most recent entry in m_drawDataCaches, then
 * clears the hand-draw layer and repaints it from what is left. Touch-down and multi-finger
 * pointer-down only prepare the canvas through initCanvas, and pointer-up repaints from the cache.
 * The remaining tool callbacks do nothing here.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.view.MotionEvent;

import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

/**
 * 介绍：
 *    回退操作
 * 包括：
 *  1.回退
 **/
public class BackTool extends DrawToolBase{


    public BackTool(MapView mapView) {
        super(mapView);

    }


    @Override
    public void dealTouchDown(MotionEvent event) {
        initCanvas();
    }
    @Override
    public void dealTouchMove(MotionEvent event) {
    }
    @Override
    public void dealTouchUp(MotionEvent event) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void clearDraw() {
        super.clearDraw();
    }

    @Override
    public void redo() {
    }

    @Override
    public void dealPointerDown(MotionEvent event) {
        //1、处理双指、多指起始事件
        initCanvas();
    }

    @Override
    public void dealPointerUp(MotionEvent event) {
        //调用重绘方法
        redrawFromCache();
    }


    @Override
    public void onExit() {
    }

    @Override
    public void dealMapOpration(int opType, String direction) {
        super.dealMapOpration(opType, direction);


    }


    /**
     * How much is undone depends on the mode of the newest cache. Point-drawn shapes lose a step
     * through the cache's own back() while they stay above a minimum size; all other drawings are
     * removed whole.
     */
    @Override
    public void back() {
        initCanvas();
        // With an empty cache list nothing is removed, but the layer is still cleared and
        // repainted below.
        if (m_drawDataCaches.size() > 0) {
            DrawDataCache cache = m_drawDataCaches.get(m_drawDataCaches.size() - 1);
            DrawingMode mode = cache.getMode();
        // Example: a PointSurface with 5 dots is trimmed through cache.back(), while one with 4 or
        // fewer dots is removed entirely.
        if (mode.equals(DrawingMode.PointSurface)) {
            if (cache.getDotList().size() > 4) {
                cache.back();
            } else {
                m_drawDataCaches.remove(m_drawDataCaches.size() - 1);
            }
        } else if (mode.equals(DrawingMode.PointLine)) {
            // The threshold for PointLine is 2 dots. Example: 3 dots are trimmed, and 2 dots
            // remove the whole line.
            if (cache.getDotList().size() > 2) {
                cache.back();
            } else {
                m_drawDataCaches.remove(m_drawDataCaches.size() - 1);
            }
        } else {
            // Any other mode, such as HandLine, HandSurface or Note, is undone as a whole.
            m_drawDataCaches.remove(m_drawDataCaches.size() - 1);
        }
        }
        // The layer is emptied before repainting so the undone drawing does not stay visible under
        // the remaining ones.
        m_HandDrawLayer.cleanCanvas();//清空画布
        redrawFromCache();
        m_HandDrawLayer.invalidate();
    }


    @Override
    public void continueLastDraw(DrawingMode mode) {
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


}
