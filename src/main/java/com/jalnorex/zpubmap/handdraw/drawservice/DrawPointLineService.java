/*
 * Supplies the point-to-point line drawing mode to the shared drawing-service base. The
 * constructor builds one DrawPointLine tool on the map view, getDrawTool hands it to the base
 * class and callers, and reset clears it through that accessor; touch-up and pointer-up go
 * straight to the base handling.
 */
package com.jalnorex.zpubmap.handdraw.drawservice;

import android.view.MotionEvent;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawPointLine;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

/**
 * 手工绘制点之间画线的业务逻辑
 */
public class DrawPointLineService extends DrawCommonBaseService {

    /**
     * Assigned only in the constructor, so every getDrawTool call returns the same tool instance.
     */
    private DrawPointLine m_pointLineTool;

    public DrawPointLineService(MapView mapView, ApplicationBase applicationBase) {
        super(mapView, applicationBase);
        m_pointLineTool = new DrawPointLine(mapView);
    }

    @Override
    public void onTouchUp(MotionEvent event) {
        super.onTouchUp(event);
    }

    @Override
    public void onPointerUp(MotionEvent event) {
        super.onPointerUp(event);
    }

    @Override
    public void reset() {
        getDrawTool().reset();
    }


    @Override
    public DrawToolBase getDrawTool() {
        return m_pointLineTool;
    }

    @Override
    public void submit() {

    }

    @Override
    public void back() {

    }

    @Override
    public void drawNote(String note) {

    }

    @Override
    public void redo() {

    }

    @Override
    public void modifyNote(String note) {

    }

    @Override
    public void onExit() {

    }

}
