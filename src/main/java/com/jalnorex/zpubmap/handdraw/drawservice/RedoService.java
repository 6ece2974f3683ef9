/*
 * Service around a RedoTool. Its redo action runs the tool's redo, redraws stored shapes from the
 * database and then invalidates the layer. Every other action, including touch up, does nothing.
 */
package com.jalnorex.zpubmap.handdraw.drawservice;

import android.view.MotionEvent;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;
import com.jalnorex.zpubmap.handdraw.drawtool.RedoTool;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

/**
 * 重做
 */
public class RedoService extends DrawCommonBaseService {
    private RedoTool m_redoTool;
    public RedoService(MapView mapView, ApplicationBase app){
        super(mapView,app);
        m_redoTool = new RedoTool(mapView);
    }

    @Override
    public void redo() {


        m_redoTool.redo();
        //在这里从数据库重新绘制一边
        drawFromDb();
        m_redoTool.getHandDrawLayer().invalidate();
    }

    @Override
    public DrawToolBase getDrawTool() {
        return m_redoTool;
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
    public void onExit() {

    }

    @Override
    public void modifyNote(String s) {

    }

    @Override
    public void drawNote(String s) {

    }

    /**
     * Left empty, so a finger lift while this tool is active does nothing.
     */
    @Override
    public void onTouchUp(MotionEvent event) {
    }

}
