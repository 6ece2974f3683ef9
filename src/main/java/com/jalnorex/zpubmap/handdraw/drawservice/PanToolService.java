/*
 * Service that supplies a PanTool for the map and leaves every drawing action empty, so panning
 * does not change any drawn or stored data.
 */
package com.jalnorex.zpubmap.handdraw.drawservice;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;
import com.jalnorex.zpubmap.handdraw.drawtool.PanTool;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

/**
 * 平移工具 服务
 */
public class PanToolService extends DrawCommonBaseService {
    private PanTool m_panTool;

    public PanToolService(MapView mapView,ApplicationBase app) {
        super(mapView,app);
        // The tool is built once, with the map view the service was created for.
        m_panTool = new PanTool(mapView);
    }

    @Override
    public DrawToolBase getDrawTool() {
        return m_panTool;
    }

    @Override
    public void redo() {

    }

    @Override
    public void back() {

    }

    @Override
    public void submit() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onExit(){

    }

    @Override
    public void modifyNote(String note){

    }

    @Override
    public void drawNote(String s) {

    }
}
