/*
 * Supplies the point-based surface drawing mode to the shared drawing-service base: the
 * constructor creates one DrawPointSurface tool on the map view, getDrawTool exposes it and reset
 * clears it directly, while touch handling is inherited unchanged.
 */
package com.jalnorex.zpubmap.handdraw.drawservice;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawPointSurface;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

public class DrawPointSurfaceService extends DrawCommonBaseService {

    /**
     * Assigned only in the constructor; reset and getDrawTool both work on this one instance.
     */
    private DrawPointSurface m_drawPointSurface;

    public DrawPointSurfaceService(MapView mapView, ApplicationBase applicationBase) {
        super(mapView, applicationBase);
        m_drawPointSurface = new DrawPointSurface(mapView);
    }

    @Override
    public void reset() {
        m_drawPointSurface.reset();
    }

    @Override
    public DrawToolBase getDrawTool() {
        return m_drawPointSurface;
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
