/*
 * Every touch, pointer and drawing callback is empty, so gestures and draw commands do nothing
 * while this tool is active. Only map operations are passed on to DrawToolBase.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.view.MotionEvent;

import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

public class PanTool  extends DrawToolBase {





    public PanTool(MapView mapView) {
        super(mapView);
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

    @Override
    public void dealTouchDown(MotionEvent ev) {

    }

    @Override
    public void dealTouchMove(MotionEvent ev) {

    }

    @Override
    public void dealTouchUp(MotionEvent ev) {

    }

    @Override
    public void dealPointerDown(MotionEvent ev) {

    }

    @Override
    public void dealPointerUp(MotionEvent ev) {

    }

    /**
     * Map operations are the one thing this tool forwards, unchanged, to the base class.
     */
    @Override
    public void dealMapOpration(int opration, String type) {
        super.dealMapOpration(opration,type);
    }

    /**
     * Nothing to clear, since the tool keeps no state of its own.
     */
    @Override
    public void reset() {

    }

}
