/*
 * Routes map touch events and mode commands to drawing tools obtained from a DrawModule by
 * DrawingMode. changeDrawMode sets the current mode, unlocks drawing and disables panning. It may
 * then ask whether to continue the last shape, and then runs the per-mode action such as reset,
 * back, redo, submit or exit. Touch handlers forward to the current mode's tool only while the
 * draw lock is off. Up and move events are forwarded only for single-finger gestures not marked as
 * a pinch. The last touch-down and touch-up screen points are kept in reused objects.
 */
package com.jalnorex.zpubmap.handdraw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;

import com.jalnorex.zcommon.struct.Dot2;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.event.MapTouchListener;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.drawmodule.DrawModule;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 *    desc  : 手绘捕捉绘制功能使用入口类
 */
public class HandDrawTool implements MapTouchListener, DrawCallBack.ModeChangeCallBack {

    private WeakReference<Context>      m_weakContext;      // 上下文
    private MapView                     m_MapView;          // MapView实例
    /**
     * Selects the tool for touches; Null commands never overwrite it, so later touches keep going
     * to the previous tool.
     */
    private DrawingMode                 m_drawingMode = DrawingMode.PointLine ;   // 默认绘制模式
    /**
     * Starts locked, so touches are ignored until changeDrawMode or setDrawToolEnable(true)
     * unlocks drawing.
     */
    private boolean                     m_bDrawLock = true; // 绘制锁定
    private DrawModule                  m_drawModule;       // 绘制模块代理者 给HandDrawTool中的接口提供实现
    /**
     * Reset on each touch down and set when a second finger goes down; it suppresses forwarding of
     * up and move for the rest of that gesture.
     */
    private boolean                     m_bIsPointerScale;  // 是否为双指缩放
    private boolean                     m_bIsMapMeasure = false; // 是否是地图测量 - 如果是则抬起时发送消息

    /**
     * The mode passed to the previous changeDrawMode call, including commands such as Pan and
     * Null; used to detect a return from panning.
     */
    private DrawingMode                 m_lastDrawingMode = DrawingMode.PointLine;  // 上一步绘制模式
    private Dot2                         m_touchDownCoor ;    // touch down屏幕坐标
    private Dot2                         m_touchUpCoor;       // touch up屏幕坐标

    public HandDrawTool(Context context, MapView mapView) {
        m_weakContext = new WeakReference(context);
        m_MapView = mapView;
        m_drawModule = new DrawModule(m_MapView);
        m_touchDownCoor = new Dot2();
        m_touchUpCoor = new Dot2();
    }

    /**
     * 根据模式切换工具 重置、撤销、重做、提交、关闭绘图
     */
    @Override
    public void changeDrawMode(DrawingMode drawingMode) {

        if (!drawingMode.equals(DrawingMode.Null)) {
            m_drawingMode = drawingMode;
        }

        // Drawing is enabled for every command first; Pan, Null and Close turn it back off below.
        setDrawToolEnable(true); // 支持绘制

        // Checked before m_lastDrawingMode is updated at the end. The dialog's show() returns at
        // once, so the reset below runs before the user answers; the answer only sets the continue
        // flag on the tool.
        if (needContinueLastDraw(drawingMode)) {
            // 弹出提示框 询问是否继续上次图形绘制
            showContinueLastDrawDailog(drawingMode);
        }

        if (drawingMode.equals(DrawingMode.PointSurface)) {
            m_drawModule.getDrawTool(drawingMode).reset();
        } else if (drawingMode.equals(DrawingMode.PointLine)) {
            m_drawModule.getDrawTool(drawingMode).reset();
        } else if (drawingMode.equals(DrawingMode.Back)) {
            m_drawModule.getDrawTool(drawingMode).back();
        } else if (drawingMode.equals(DrawingMode.Redo)) {
            m_drawModule.getDrawTool(drawingMode).redo();
        } else if (drawingMode.equals(DrawingMode.Submit)) {
            m_drawModule.getDrawTool(drawingMode).submit(); // 提交绘图
        } else if (drawingMode.equals(DrawingMode.Pan)) {
            setDrawToolEnable(false);
        } else if (drawingMode.equals(DrawingMode.GraphMove)) {
            // 用于绘图平移
            m_drawModule.getDrawTool(drawingMode).reset(); // 重置
        } else if (drawingMode.equals(DrawingMode.GraphEdit)) {
            m_drawModule.getDrawTool(drawingMode).reset();
        } else if (drawingMode.equals(DrawingMode.Null)) {
            setDrawToolEnable(false);
        } else if (drawingMode.equals(DrawingMode.Close)) {
            // Map panning is restored and drawing locked before the tool's exit runs.
            setDrawToolEnable(false); // 恢复地图移动 锁定绘制
            m_drawModule.getDrawTool(drawingMode).onExit();
        }

        // 记录上次绘制
        m_lastDrawingMode = drawingMode;
    }

    /**
     * 绘制屏幕Touch事件
     */
    @Override
    public void onTouchDown(View v, MotionEvent event) {

        m_touchDownCoor.setX(event.getX());
        m_touchDownCoor.setY(event.getY());

        m_bIsPointerScale = false;

        if (!m_bDrawLock) {
            m_drawModule.getDrawTool(m_drawingMode).dealTouchDown(event);
        }

    }

    @Override
    public void onTouchUp(View v, MotionEvent event) {

        // Ignores an up event while more than one finger is down, so the stored up point is always
        // a single-finger position.
        if (event.getPointerCount() > 1) { // 多点触控时 不进入
            return;
        }

        m_touchUpCoor.setX(event.getX());
        m_touchUpCoor.setY(event.getY());

        if (!m_bDrawLock) {
            if (!m_bIsPointerScale) {
                m_drawModule.getDrawTool(m_drawingMode).dealTouchUp(event);
            }

        }

        // Posts the measurement message after any single-finger up that did not follow a pinch,
        // even while drawing is locked.
        if (m_bIsMapMeasure && !m_bIsPointerScale) {
            // 如果是地图测量任务
            MessageEvent messageEvent = new MessageEvent(3);
            EventBus.getDefault().post(messageEvent);
        }
    }

    @Override
    public void onTouchMove(View v, MotionEvent event) {

        if (event.getPointerCount() > 1) { // 多点触控时 不进入
            return;
        }


        if (!m_bDrawLock) {
            if (!m_bIsPointerScale) {
                m_drawModule.getDrawTool(m_drawingMode).dealTouchMove(event);
            }
        }
    }

    @Override
    public void onPointerDown(View v, MotionEvent event) {
        // Marks the gesture as a pinch so the following move and up events are not drawn.
        m_bIsPointerScale = true;

        if (!m_bDrawLock) {
            m_drawModule.getDrawTool(m_drawingMode).dealPointerDown(event);
        }

    }

    @Override
    public void onPointerUp(View v, MotionEvent event) {
        // Unlike pointer-down, pointer-up is also skipped in Pan mode.
        if (!m_bDrawLock && !m_drawingMode.equals(DrawingMode.Pan)) {
            m_drawModule.getDrawTool(m_drawingMode).dealPointerUp(event);
        }
    }

    /*** 处理地图操作
     * @param op       操作码
     * @param jsonData json数据
     */
    public void dealMapOpration(int op, String jsonData) {
        m_drawModule.getDrawTool(m_drawingMode).dealMapOpration(op, jsonData);
    }

    /*** 设置是否支持绘制 如果不支持 支持地图移动
     */
    public void setDrawToolEnable(boolean bEnable) {
        // Panning and drawing are exclusive: enabling drawing turns map panning off and clears the
        // lock, and disabling does the reverse.
        if (!bEnable) {
            m_MapView.setMapPanOn(); // 地图恢复为可移动模式
        } else {
            m_MapView.setMapPanOff(); // 地图不可移动
        }
        setDrawLock(!bEnable);
    }

    // 获取当前最后一次屏幕TouchUp 坐标
    public Dot2 getTouchUpCoor() {
        // Returns the same reused object each time; its values change on the next single-finger
        // touch up.
        return m_touchUpCoor;
    }

    // 获取当前最后一次屏幕Touchdown 坐标
    public Dot2 getTouchDownCoor(){
        return m_touchDownCoor;
    }

    /**
     * 绘制任务单
     * @param strJSON
     */
    public void drawNote(String strJSON) {
        // 显示任务单
        m_drawModule.getDrawTool(DrawingMode.Note).drawNote(strJSON);
    }

    public void onExit() {
        // Releases the Submit tool, then clears the point-line and point-surface tools; other
        // tools are left as they are.
        m_drawModule.getDrawTool(DrawingMode.Submit).onExit(); // 释放资源
        m_drawModule.getDrawTool(DrawingMode.PointLine).reset();
        m_drawModule.getDrawTool(DrawingMode.PointSurface).reset();
    }

    public void reset() {
        m_drawModule.getDrawTool(m_drawingMode).reset();
    }

    public void clearCache() {
        // Resets the Submit tool, which is also the source of getDrawCacheData.
        m_drawModule.getDrawTool(DrawingMode.Submit).reset();
    }

    /**
     * 返回绘制对象集合
     */
    public List<DrawDataCache> getDrawCacheData() {
        return m_drawModule.getDrawTool(DrawingMode.Submit).getDrawDataCaches();
    }

    public DrawToolBase getDrawTool(DrawingMode drawingMode) {
        return m_drawModule.getDrawTool(drawingMode);
    }

    /*** 禁用工具 恢复地图移动并锁定绘制
     */
    public void disableTool() {
        // Same effect as setDrawToolEnable(false).
        m_MapView.setMapPanOn();
        setDrawLock(true);
    }

    public void setDrawLock(boolean drawLock) {
        m_bDrawLock = drawLock;
    }

    public boolean getDrawLock() {
        return m_bDrawLock;
    }

    /*** 清除当前绘制数据
     */
    public void clearDraw() {
        m_drawModule.getDrawTool(m_drawingMode).clearDraw();
    }

    /*** 修改标注数据
     * @param jsonData
     */
    public void modifyNote(String jsonData){
        m_drawModule.getDrawTool(DrawingMode.GraphEdit).modifyNote(jsonData);
    }

    /**
     * 判断是否需要显示弹框
     * @param curDrawingMode
     * @return
     */
    public boolean needContinueLastDraw(DrawingMode curDrawingMode) {
        // True only when coming back from Pan into a hand or point line or surface mode, and the
        // tool's last cached item has that same mode. Example: last mode Pan, now PointLine, two
        // cached items with the last one PointLine, gives true; no cached items gives false.
        if (m_lastDrawingMode.equals(DrawingMode.Pan) &&
                (curDrawingMode.equals(DrawingMode.HandLine) ||
                        curDrawingMode.equals(DrawingMode.HandSurface) ||
                        curDrawingMode.equals(DrawingMode.PointSurface) ||
                        curDrawingMode.equals(DrawingMode.PointLine))) {

            // 判断当前绘制数据是否不为空
            int count = m_drawModule.getDrawTool(m_drawingMode).getDrawDataCaches().size();
            if(count > 0 ){
                // 判断最后一个绘制数据的模式
                return m_drawModule.getDrawTool(m_drawingMode).getDrawDataCaches().get(count-1).getMode().equals(curDrawingMode);
            }else{
                return false;
            }
        }
        return false;
    }

    /**
     * 弹出提示框询问是否继续上次图形编辑
     * @param curDrawingMode
     */
    public void showContinueLastDrawDailog(DrawingMode curDrawingMode) {
        //region 弹出是否继续图形绘制的对话框
        AlertDialog.Builder alert = new AlertDialog.Builder(m_weakContext.get());
        alert.setTitle("提示")
                .setMessage("是否继续上次的图形勾绘操作?")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The tool is looked up by the current mode at click time, so a mode
                        // change while the dialog is open sends the answer to the new tool.
                        m_drawModule.getDrawTool(m_drawingMode).setIsContinueLastDraw(true);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        m_drawModule.getDrawTool(m_drawingMode).setIsContinueLastDraw(false);
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alert.create();
        alertDialog.show();
        // endregion
    }

    public void setIsMapMeasure(boolean isMapMeasure){
        m_bIsMapMeasure = isMapMeasure;
    }

    public void setMapView(MapView mapView){
        m_MapView = mapView;
    }

}
