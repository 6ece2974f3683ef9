/*
 * Draws an open polyline through geographic vertices as a thick, semi-transparent green stroke on
 * the map view's canvas. Callers build the vertex list with addADot and clearDots, then call
 * drawLinBuffer. drawLinBuffer converts every vertex to screen coordinates at that moment and
 * strokes one path. The paint, path and canvas are created once in the constructor and reused for
 * every draw.
 */
package com.jalnorex.zpubmap.map.vector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;

import java.util.ArrayList;

/**
 * 矢量缓冲区.
 * 画出矢量缓冲区的边框.
 */

public class LinBuffer {
    private MapView m_MapView;
    private Context m_Context;
    private Paint m_Paint;
    private Path m_Path;
    private Canvas m_Canvas;
    private ArrayList<GeoPoint> m_Dots;

    /**
     * 构造.
     */
    public LinBuffer(Context context, MapView mapView) {
        this.m_MapView = mapView;
        this.m_Context = context;
        initMembers();
    }

    /**
     * 初始化.
     */
    private void initMembers() {
        m_Paint = new Paint();
        // The canvas is fetched only once, so every later draw goes to this same canvas object.
        m_Canvas = m_MapView.getMapCanvas();
        m_Path = new Path();
        initPaint();
    }

    /**
     * 初始化画笔.
     */
    private void initPaint() {
        m_Paint.setStyle(Paint.Style.STROKE); // 空心
        m_Paint.setStrokeWidth(DpiTool.dip2px(m_Context, 10.0F)); // 画笔宽度
        // Color must be set before alpha because setColor replaces the whole ARGB value; in the
        // reverse order the 160/255 opacity would be lost.
        m_Paint.setColor(Color.GREEN); // 颜色
        m_Paint.setAlpha(160); // 透明度
    }

    /**
     * 清空所有点.
     */
    public void clearDots() {
        if (null != m_Dots) {
            m_Dots.clear();
        }
    }

    /**
     * 添加一个顶点.
     */
    public void addADot(GeoPoint pnt) {
        // The list is created on the first vertex; clearDots empties it but keeps it.
        if (null == m_Dots) {
            m_Dots = new ArrayList<GeoPoint>();
        }
        m_Dots.add(pnt);
    }

    /**
     * 绘制矢量缓冲区.
     */
    public void drawLinBuffer() {
        // Resetting first stops vertices from an earlier draw from staying in the reused path.
        m_Path.reset();
        if (null != m_Dots && m_Dots.size() > 0) {
            // Vertices are converted again on every call, so the line follows the current pan and
            // zoom.
            ScreenPoint p = convertToScreenCoor(m_Dots.get(0));
            m_Path.moveTo(p.getX(), p.getY());

            for (int i = 1; i < m_Dots.size(); i++) {
                p = convertToScreenCoor(m_Dots.get(i));
                m_Path.lineTo(p.getX(), p.getY());
            }
            m_Canvas.drawPath(m_Path, m_Paint);
        }
    }

    /**
     * 地理坐标转屏幕坐标.
     */
    private ScreenPoint convertToScreenCoor(GeoPoint pnt) {
        return m_MapView.convertCoordMapToScreen(pnt.getX(), pnt.getY());
    }

    /**
     * 设置线颜色.
     */
    public void setPanitColor(int color){
        if(m_Paint != null){
            // setColor also replaces alpha, so the 160 opacity from initPaint stays only if the
            // given color carries it.
            m_Paint.setColor(color);
        }
    }
}
