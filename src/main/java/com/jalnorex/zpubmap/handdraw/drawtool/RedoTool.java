/*
 * When redo() is called, removes the last drawing in the shared cache list and redraws what
 * remains. The touch handlers only reset the canvas on touch down or a second finger, and redraw
 * from the cache when that finger lifts.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.view.MotionEvent;

import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

/**
 * 撤销工具，移除最后一次绘制并重绘
 * */
public class RedoTool extends DrawToolBase {

    public RedoTool(MapView mapView) {
        super(mapView);
    }

    @Override
    public void dealTouchDown(MotionEvent ev) {

        initCanvas();
    }

    @Override
    public void dealTouchMove(MotionEvent ev) {

    }

    @Override
    public void dealTouchUp(MotionEvent ev) {


    }

    @Override
    public void dealPointerDown(MotionEvent ev) {

        initCanvas();
    }

    @Override
    public void dealPointerUp(MotionEvent ev) {

        redrawFromCache();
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

    /**
     * With an empty list nothing is removed and only the canvas reset and the redraw run.
     * Otherwise the last entry goes, so three drawings become two, and the hand-draw layer is
     * wiped before the rest are drawn again.
     */
    @Override
    public void redo() {

        initCanvas();
        if (m_drawDataCaches.size() > 0){
            m_drawDataCaches.remove(m_drawDataCaches.size()  - 1);
            m_HandDrawLayer.cleanCanvas();
            m_HandDrawLayer.invalidate();
        }
        redrawFromCache();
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
     * Defers wholly to the base class's clearing.
     */
    @Override
    public void clearDraw() {
        super.clearDraw();
    }

    @Override
    public void reset() {

    }

    @Override
    public void dealMapOpration(int opration, String type) {
        super.dealMapOpration(opration,type);
    }
}
