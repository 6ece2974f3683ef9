/*
 * Lets the user pick a drawn note or line segment by tapping and then edit it. A tap on a note
 * posts an event asking for the note text to be changed; a tap on a segment opens a confirm
 * dialog. Confirming puts an X on both segment ends and switches to line-edit mode, so the next
 * tap-up offers to insert a new vertex at the tapped spot between those ends. The selection lives
 * in m_drawGraphCache, markIndex, m_drawNoteCache and m_isLineEdit, which the dialogs, modifyNote
 * and reset share, and edits are shown by redrawing from the shared cache list.
 */
package com.jalnorex.zpubmap.handdraw.drawtool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;
import com.jalnorex.zpubmap.util.PubMapMathUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 线编辑工具
 */
public class GraphEditTool extends DrawToolBase {

    /**
     * Blue, size-28, center-aligned paint used only for the X marks on a chosen segment's ends.
     */
    private Paint m_Paint ;
    /**
     * The context is held weakly so building dialogs and toasts does not make this tool itself
     * keep the map view's context reachable.
     */
    private WeakReference<Context> m_weakContext ;
    /**
     * Index of the first vertex of the selected segment; a new vertex is inserted right after it.
     */
    private int markIndex;
    /**
     * The line or surface whose segment was picked, and the note picked for a text change; each is
     * null when nothing is selected.
     */
    private DrawDataCache m_drawGraphCache ,m_drawNoteCache;
    /**
     * Set after the user confirms a segment; it sends the next tap-up to the add-point dialog
     * instead of hit testing.
     */
    private boolean m_isLineEdit = false ;


    public GraphEditTool(MapView mapView) {
        super(mapView);
        m_mapView = mapView;
        m_Paint = new Paint();
        m_weakContext = new WeakReference<>(m_mapView.getContext()) ;
        m_Paint.setColor(Color.BLUE);
        m_Paint.setTextSize(28);
        m_Paint.setTextAlign(Paint.Align.CENTER);
    }


    /**
     * Touch down only prepares the canvas; the pick itself waits for touch up.
     */
    @Override
    public void dealTouchDown(MotionEvent ev) {

        initCanvas();
    }

    @Override
    public void dealTouchMove(MotionEvent ev) {

    }

    /**
     * Tap-up either hit-tests the stored drawings or, once a segment has been confirmed, asks
     * whether to add a point at the tapped spot.
     */
    @Override
    public void dealTouchUp(MotionEvent ev) {
        ScreenPoint evCoor = new ScreenPoint(ev.getX(),ev.getY());
        if (!m_isLineEdit) {
            mapCache(evCoor);
        }else{
            editLine(evCoor);
        }
    }

    /**
     * A second finger resets the canvas here, and dealPointerUp redraws everything from the cache.
     */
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

    /**
     * Applies edited text to the note picked in mapCache and then redraws; with no picked note
     * only the redraw runs. The pick is dropped afterwards, so another change needs a new tap on
     * the note.
     */
    @Override
    public void modifyNote(String text){

        initCanvas();
        if (m_drawNoteCache != null){
            m_drawNoteCache.setDrawText(text);
        }
        redrawFromCache();
        m_HandDrawLayer.invalidate();
        m_drawNoteCache = null ;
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
     * Clears both picks and leaves line-edit mode; the cancel button of the add-point dialog also
     * calls it.
     */
    @Override
    public void reset() {
        m_drawGraphCache = null ;
        m_drawNoteCache = null ;
        m_isLineEdit = false ;
    }

    @Override
    public void dealMapOpration(int opration, String type) {
        super.dealMapOpration(opration,type);

    }

    /**
     * Notes are searched across the whole list first, so a tap that lands on both a note and a
     * segment picks the note. In each pass the first match in list order wins and the method
     * returns at once.
     */
    private void mapCache(ScreenPoint evCoor){
        for (DrawDataCache drawDataCache : m_drawDataCaches) {
            if (drawDataCache.getMode().equals(DrawingMode.Note)) {
                // The note's stored map coordinate is projected to the screen again on each tap,
                // so the hit box follows pans and zooms.
                ScreenPoint noteCoo = m_mapView.convertCoordMapToScreen(drawDataCache.getWgsCoor().getX(),drawDataCache.getWgsCoor().getY());
                float textSize = Float.valueOf(drawDataCache.getPaint().getTextSize());
                // The hit box is centered on the note, with width estimated as character count
                // times text size and height as one text size. For example, "abc" at size 28 gives
                // a box 84 by 28, so a tap hits when x is within 42 and y within 14 of the note's
                // point.
                float textW = drawDataCache.getDrawText().length() * textSize;
                //根据已经绘制的标注以及存储的经纬度，反算出地图当前的屏幕坐标
                if(
                        evCoor.getX() <= noteCoo.getX() + textW/2 &&
                                noteCoo.getX() - textW/2 <= evCoor.getX() &&
                                evCoor.getY() <= noteCoo.getY() + textSize/2 &&
                                noteCoo.getY() - textSize/2 <= evCoor.getY()) {
                    // Keeps the note for the later modifyNote call and posts event code 16 with
                    // the current text under the key drawing_popup_noteModify.
                    m_drawNoteCache = drawDataCache ;
                    MessageEvent messageEvent = new MessageEvent(16);
                    messageEvent.put("drawing_popup_noteModify",drawDataCache.getDrawText()) ;
                    //需要传入标注信息
                    EventBus.getDefault().post(messageEvent);
                    return;
                }
            }
        }
        for (DrawDataCache drawDataCache : m_drawDataCaches) {
            // Only the two line modes and the two surface modes are scanned for segments.
            if (drawDataCache.getMode().equals(DrawingMode.PointLine) ||
                    drawDataCache.getMode().equals(DrawingMode.PointSurface) ||
                    drawDataCache.getMode().equals(DrawingMode.HandLine) ||
                    drawDataCache.getMode().equals(DrawingMode.HandSurface)) {

                List<GeoPoint> dotList = drawDataCache.getDotList();
                // Walks each pair of neighbouring vertices; a list with fewer than two points
                // gives no segments.
                for (int j = 0; j < dotList.size() - 1; j ++) {
                    GeoPoint beginPoint = dotList.get(j);
                    GeoPoint endPoint = dotList.get(j + 1);
                    ScreenPoint beginScreenPoint = m_mapView.convertCoordMapToScreen(beginPoint.getX(),beginPoint.getY());
                    ScreenPoint endScreenPoint = m_mapView.convertCoordMapToScreen(endPoint.getX(),endPoint.getY());
                    // The tap is tested against the segment's screen-space ends, with 15 passed as
                    // the range.
                    if (PubMapMathUtil.isPointInLineRange(evCoor,beginScreenPoint,endScreenPoint,15)) {
                        // Remembers segment j and its drawing; for example, a tap between vertices
                        // 1 and 2 stores markIndex 1.
                        markIndex = j ;
                        m_drawGraphCache = drawDataCache ;
                        showDeleteDrawCacheSegementDialog(beginScreenPoint,endScreenPoint);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Reached only in line-edit mode; the tap position becomes the place for the new vertex.
     */
    private void editLine(ScreenPoint evCoor ){
        showAddPointToLineDialog(evCoor);
    }

    /**
     * Subtracting half the paint's ascent, which is negative, moves the baseline down so each X
     * sits vertically centered on its end point. The paint's center alignment centers it across.
     */
    public void drawDeleteMark(ScreenPoint beginPoint , ScreenPoint enPoint){
        m_Canvas.drawText("X", beginPoint.getX(), beginPoint.getY() - m_Paint.ascent() / 2, m_Paint);
        m_Canvas.drawText("X", enPoint.getX(), enPoint.getY() - m_Paint.ascent() / 2, m_Paint);
        m_HandDrawLayer.invalidate();

    }

    /**
     * 单击线段，弹窗提示是否修改所选线段
     */
    private void showDeleteDrawCacheSegementDialog( final ScreenPoint beginPoint,final ScreenPoint enPoint) {
        AlertDialog.Builder builder = new AlertDialog.Builder(m_weakContext.get());
        builder.setTitle("是否选择修改所选线段?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming only marks the ends and enters line-edit mode; the drawing
                        // itself changes after the next tap is confirmed.
                        drawDeleteMark(beginPoint, enPoint);
                        m_isLineEdit = true ;
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    // Cancel leaves line-edit mode off, so the next tap-up goes back to hit
                    // testing.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        return;
                    }
                });
        AlertDialog nagivateDialog = builder.show();
        nagivateDialog.show();
    }

    private void showAddPointToLineDialog(final ScreenPoint eventCoor){

        AlertDialog.Builder builder = new AlertDialog.Builder(m_weakContext.get());
        builder.setTitle("确认增加点?").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm inserts the vertex; cancel calls reset, which drops the chosen segment
                // and leaves line-edit mode.
                addPointToLine(eventCoor);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               reset();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Inserts the tapped map position at markIndex + 1, between the segment's two ends. With
     * points A,B,C,D and markIndex 1, the list becomes A,B,P,C,D.
     */
    private void addPointToLine(ScreenPoint eventCoor){
        GeoPoint mapcCoor = m_mapView.convertCoordScreenToMap(eventCoor.getX(), eventCoor.getY());
        if (m_drawGraphCache != null){
            // A fresh GeoPoint is filled from the converted coordinate instead of storing the
            // converted object.
            GeoPoint point = new GeoPoint();
            point.setX(mapcCoor.getX());
            point.setY(mapcCoor.getY());
            m_drawGraphCache.getDotList().add(markIndex+1,point) ;
            initCanvas();
            redrawFromCache();
            m_HandDrawLayer.invalidate();
            // Clearing the pick and the edit flag returns the tool to hit testing on the next tap.
            m_drawGraphCache = null ;
            m_isLineEdit = false ;
        }else{
            // With no picked drawing nothing is inserted and the layer is only redrawn.
            redrawFromCache();
            m_HandDrawLayer.invalidate();
        }

    }

    private void showToast(String text){
        Toast.makeText(m_weakContext.get(),text, Toast.LENGTH_SHORT).show();

    }
}
