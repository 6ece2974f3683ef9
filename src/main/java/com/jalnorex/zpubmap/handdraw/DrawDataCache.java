/*
 * Holds one drawn item: its paints, path, drawing mode, optional screen point, text, geographic
 * point, date and list of geographic vertices. The constructors cover path-only, icon and
 * icon-with-text items, and the other fields are set afterwards. back() edits the stored vertex
 * list in place to undo a vertex for point-built lines and surfaces.
 */
package com.jalnorex.zpubmap.handdraw;

import android.graphics.Paint;
import android.graphics.Path;

import com.jalnorex.zcommon.struct.Dot2;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubmap.constants.DrawingMode;

import java.util.List;

/**
 *    desc  : 绘制数据对象 封装绘制数据和绘制数据显示模式 用于支持绘制回退
 */
public class DrawDataCache {

    private Paint          m_paint; // 绘制画笔
    private Paint          m_strokePaint; // 描边画笔
    private Path           m_path; // 绘制轨迹Path
    private DrawingMode    m_Mode; // 绘制轨迹显示模式
    private Dot2            m_screenCoor; // 绘制点对应的屏幕坐标
    private GeoPoint           m_wgsCoor; // 绘制点对应的经纬度

    private String         m_drawText; // 绘制文字
    private String         m_date; // 绘制时间
    /**
     * Set only through setDotList and kept as the same list reference, so back() changes the
     * caller's list.
     */
    private List<GeoPoint> m_Dots; // 绘制的点集合


    public List<GeoPoint> getDotList() {
        return m_Dots;
    }

    public void setDotList(List<GeoPoint> list) {
        this.m_Dots = list;
    }

    public String getDate() {
        return m_date;
    }

    public void setDate(String date) {
        this.m_date = date;
    }

    public Paint getStrokePaint() {
        return m_strokePaint;
    }

    public void setStrokePaint(Paint strokePaint) {
        this.m_strokePaint = strokePaint;
    }

    /**
     * Path-only form; the screen point, text and vertex list stay null until set.
     */
    public DrawDataCache(Paint paint, Path path, DrawingMode drawingMode){
        this.m_paint = paint;
        this.m_path = path;
        this.m_Mode = drawingMode;
    }

    /*** 包含文字和图标
     * @param paint
     * @param path
     * @param screenCoor
     * @param strText
     * @param drawingMode
     */
    public DrawDataCache(Paint paint, Path path, Dot2 screenCoor , String strText, DrawingMode drawingMode){
        this.m_paint = paint;
        this.m_path = path;
        this.m_Mode = drawingMode;
        this.m_screenCoor = screenCoor;
        this.m_drawText = strText;
    }

    /*** 只存图标数据
     * @param paint
     * @param path
     * @param screenCoor
     * @param drawingMode
     */
    public DrawDataCache(Paint paint, Path path, Dot2 screenCoor , DrawingMode drawingMode){
        this.m_paint = paint;
        this.m_path = path;
        this.m_screenCoor = screenCoor;
        this.m_Mode = drawingMode;
    }

    public Path getPath() {
        return m_path;
    }

    public void setPath(Path path) {
        this.m_path = path;
    }

    public Paint getPaint() {
        return m_paint;
    }

    public void setPaint(Paint paint) {
        this.m_paint = paint;
    }

    public DrawingMode getMode() {
        return m_Mode;
    }

    public void setMode(DrawingMode mode) {
        this.m_Mode = mode;
    }

    public String getDrawText() {
        return m_drawText;
    }

    public void setDrawText(String drawText) {
        this.m_drawText = drawText;
    }

    public GeoPoint getWgsCoor() {
        return m_wgsCoor;
    }

    public void setWgsCoor(GeoPoint wgsCoor) {
        this.m_wgsCoor = wgsCoor;
    }

    /**
     * 撤回操作 点状面移除倒数第二个节点 点状线移除最后一个节点
     */
    public void back() {
        // Requires the mode and the vertex list to be set. For a surface, the second-last vertex
        // is removed: with five vertices, index 3 goes and the last stays; three or fewer are left
        // alone.
        if(m_Mode.equals(DrawingMode.PointSurface)) {
            if (m_Dots.size() > 3) {
                m_Dots.remove(m_Dots.size() - 2);
            }
        }else if(m_Mode.equals(DrawingMode.PointLine)) {
            // For a line, the last vertex is removed only while more than two remain: three become
            // two, and two stay two. Other modes are untouched.
            if (m_Dots.size() > 2) {
                m_Dots.remove(m_Dots.size() - 1);
            }
        }
    }

}
