/*
 * Places a text note on the map layer in two steps. A tap's touch-up records its screen position
 * in m_touchUpCoor and posts an EventBus event asking for a popup. drawNote then draws the given
 * text at that recorded position and caches it along with its map coordinate. Moves are ignored,
 * and touch-down only prepares the canvas.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import com.jalnorex.zcommon.struct.Dot2;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zcommon.util.DateUtil;
import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

import java.util.Date;

public class DrawNote extends DrawToolBase {
    private Paint m_Paint;
    private Path m_Path;

    private Dot2 m_touchDownCoor;
    private Dot2 m_touchUpCoor;


    public DrawNote(MapView mapView) {
        super(mapView);

        init();
    }

    private void init() {
        m_Paint = new Paint();
        m_Path = new Path();
        m_touchDownCoor = new Dot2();
        m_touchUpCoor = new Dot2();
    }

    @Override
    public void reset() {

    }

    @Override
    public void dealTouchDown(MotionEvent event) {
        super.initCanvas();
    }

    @Override
    public void dealTouchMove(MotionEvent event) {

    }

    @Override
    public void dealTouchUp(MotionEvent event) {
        // Only the touch-up position matters; the next drawNote places its text here.
        m_touchUpCoor.setX(event.getX());
        m_touchUpCoor.setY(event.getY());

        this.onNotePopupShow();
    }

    @Override
    public void dealPointerDown(MotionEvent event) {
        super.initCanvas();
    }

    @Override
    public void dealPointerUp(MotionEvent event) {
        redrawFromCache();
        m_HandDrawLayer.invalidate();

    }

    @Override
    public void continueLastDraw(DrawingMode mode) {

    }

    @Override
    public void drawNote(String noteText) {
        super.initCanvas();

        // Empty text leaves the cache and canvas untouched apart from initCanvas.
        if (noteText.length() > 0) {
            m_Paint.reset();
            m_Paint.setAntiAlias(true);
            // Text size is 14 dp converted to pixels for the layer's display density.
            m_Paint.setTextSize(DpiTool.dip2px(
                    m_HandDrawLayer.getContext(), 14));
            m_Paint.setTextAlign(Paint.Align.CENTER);

            // The tap is also kept as a map coordinate through setWgsCoor, alongside the screen
            // point.
            GeoPoint point = m_mapView.convertCoordScreenToMap(m_touchUpCoor.getX(),
                    m_touchUpCoor.getY());

            // The paint is copied, so the next call's m_Paint.reset does not change this cached
            // note's style.
            Path path = new Path(m_Path);
            Paint paint = new Paint(m_Paint);
            DrawDataCache cache = new DrawDataCache(paint,
                    path, m_touchUpCoor, noteText, DrawingMode.Note);
            cache.setWgsCoor(point);
            cache.setDate(DateUtil.formatDatetime(new Date(System.currentTimeMillis())));
            m_drawDataCaches.add(cache);

            // ascent() is negative, so adding half of it lifts the baseline above the tap. For
            // example, an ascent of -14 puts the baseline 7 px above the point, and Align.CENTER
            // centres the text on it horizontally.
            m_Canvas.drawText(noteText,
                    m_touchUpCoor.getX(), m_touchUpCoor.getY()
                    + (paint.ascent() / 2), paint);

            // A 7 px dot marks the exact tap point, drawn with the same paint as the text.
            m_Canvas.drawCircle(m_touchUpCoor.getX(),
                    m_touchUpCoor.getY(), 7.0f, paint);

            m_HandDrawLayer.invalidate();
        }
    }

    private void onNotePopupShow() {
        // Posts code 16 with "drawing_popup_show" set to "show" on the default EventBus. This
        // class draws nothing until drawNote is called.
        MessageEvent messageEvent = new MessageEvent(16);
        messageEvent.put("drawing_popup_show", "show");
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void modifyNote(String noteText) {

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
    public void clearDraw() {
        super.clearDraw();
    }

    @Override
    public void onExit() {
    }

    @Override
    public void dealMapOpration(int moveEnv, String goSomeWhere) {
        super.dealMapOpration(moveEnv, goSomeWhere);
    }


}
