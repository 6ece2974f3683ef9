/*
 * Handles the submit command by only reinitialising the canvas. A touch also resets the canvas,
 * the lift of a second finger redraws from the cache, and clearDraw and map operations go to
 * DrawToolBase.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.content.Context;
import android.view.MotionEvent;

import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

import java.lang.ref.WeakReference;

/**
 * 上报工具
 * */
public class SubmitTool extends DrawToolBase {


    /**
     * Weak reference to the map view's context, so this tool does not by itself keep that context
     * reachable.
     */
    private WeakReference<Context> m_Context;

    public SubmitTool(MapView mapView) {
        super(mapView);
        m_Context = new WeakReference<Context>(m_mapView.getContext());
    }

    @Override
    public void drawNote(String text) {

    }

    @Override
    public void modifyNote(String text) {

    }

    /**
     * Only reinitialises the canvas; the drawings in the cache list are not changed here.
     */
    @Override
    public void submit() {

        initCanvas();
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

    @Override
    public void clearDraw() {
        super.clearDraw();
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

    /**
     * Redraws everything from the cache once a second finger lifts, after dealPointerDown reset
     * the canvas.
     */
    @Override
    public void dealPointerUp(MotionEvent ev) {

        redrawFromCache();
    }

    @Override
    public void reset() {

    }

    @Override
    public void dealMapOpration(int opration, String type) {
        super.dealMapOpration(opration,type);
    }
}
