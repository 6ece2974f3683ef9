/*
 * Wraps a DashArrowOverlay and draws a route through its points as a smoothed stroke, optionally
 * with a second dashed path and icons at the start and end. Points are kept in the overlay's list
 * and converted to the screen with its toScreen on every draw, so the route follows the map.
 * setOverLayer points the overlay's canvas, base bitmap and entity layer at a given layer, and the
 * draw writes to those. The other setters change the overlay's paints, width and arrow visibility
 * directly.
 */
package com.jalnorex.zmap.mapapi.map.vector;

import android.content.Context;

import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;

import java.util.ArrayList;

import unnamed.DashArrowOverlay;

public class RouteLine {
    private DashArrowOverlay m_Route;

    public RouteLine(Context ctx, MapView mapView) {
        m_Route = new DashArrowOverlay(ctx, mapView);
    }

    public RouteLine(Context ctx,MapView mapView,int R,int iSize){
        m_Route = new DashArrowOverlay(ctx,mapView,R,iSize);
    }

    public void drawPathLine() {
        // 绘制路径轨迹的线
        m_Route.path.reset();
        // Both paths are reset on every draw so earlier segments do not pile up; a null or empty
        // list returns after the reset without drawing.
        m_Route.tempPath.reset();
        if (m_Route.overlays == null || m_Route.overlays.size() == 0) {
            return;
        }
        // The first point starts both paths and is reused later to place the left icon.
        ScreenPoint p = m_Route.toScreen((GeoPoint) m_Route.overlays.get(0));
        m_Route.tempPath.moveTo(p.getX(), p.getY());
        m_Route.path.moveTo(p.getX(), p.getY());
        // Each step uses point i as the curve control and point i+1 as its end. Points P0 to P3
        // give moveTo P0, quadTo(P1, P2), quadTo(P2, P3); with two points the loop does not run
        // and only a move is recorded.
        for (int i = 1; i < m_Route.overlays.size() - 1; i++) {
            GeoPoint cur = (GeoPoint) m_Route.overlays.get(i);
            GeoPoint next = (GeoPoint) m_Route.overlays.get(i + 1);
            ScreenPoint scur = m_Route.toScreen(cur);
            ScreenPoint snext = m_Route.toScreen(next);
            m_Route.path.quadTo(scur.getX (),scur .getY (),snext .getX (),snext .getY ());
        }
        // The solid stroke is drawn first, so the dashed path drawn later sits on top.
        m_Route.canvas.drawPath(m_Route.path, m_Route.strokePaint);
        //绘制轨迹上的动态线段
        if(m_Route.visible){
            // The same curve geometry is rebuilt into tempPath so it can be stroked with the dash
            // paint.
            for (int i = 1; i < m_Route.overlays.size() - 1; i++) {
                GeoPoint cur = (GeoPoint) m_Route.overlays.get(i);
                GeoPoint next = (GeoPoint) m_Route.overlays.get(i + 1);
                ScreenPoint scur = m_Route.toScreen(cur);
                ScreenPoint snext = m_Route.toScreen(next);
                m_Route.tempPath.quadTo(scur.getX (),scur .getY (),snext .getX (),snext .getY ());
            }
            m_Route.canvas.drawPath(m_Route.tempPath, m_Route.dashPaint);
            if (m_Route.leftIcon != null) {
                // The icon is centred horizontally with its bottom edge on the first point. The
                // base bitmap is then set on the entity layer so the view shows what was drawn.
                m_Route.canvas.drawBitmap(m_Route.leftIcon, p.getX() - m_Route.leftIcon.getWidth() / 2, p.getY() - m_Route.leftIcon.getHeight(), m_Route.strokePaint);
                m_Route.entityLayer.setImageBitmap(m_Route.baseBitmap);
            }
            if (m_Route.rightIcon != null) {
                // The right icon is placed the same way on the last point.
                GeoPoint rightGeo = (GeoPoint) m_Route.overlays.get(m_Route.overlays.size() - 1);
                ScreenPoint rp = m_Route.toScreen(rightGeo);
                m_Route.canvas.drawBitmap(m_Route.rightIcon, rp.getX() - m_Route.rightIcon.getWidth() / 2, rp.getY() - m_Route.rightIcon.getHeight(), m_Route.strokePaint);
                m_Route.entityLayer.setImageBitmap(m_Route.baseBitmap);
            }
        }
    }

    public void addAPoint(GeoPoint pt) {
        if(m_Route.overlays == null)
            m_Route.overlays = new ArrayList<GeoPoint>();
        m_Route.overlays.add(pt);
    }

    public void clearPoints() {
        if(m_Route.overlays != null)
            m_Route.overlays.clear();
    }

    /**
     * Returns 0 while no list has been created.
     */
    public int getPointCount() {
        if(m_Route.overlays != null)
            return m_Route.overlays.size();
        return 0;
    }

    public float getLineWidth(){ return  m_Route.width ;}

    /**
     * Width changes go through the overlay's setWidth, and getLineWidth reads back its width
     * field.
     */
    public void setLineWidth(float lw) {m_Route.setWidth(lw);}

    public void setLineColor(int iColor){
        m_Route.strokePaint.setColor(iColor);
    }

    public void setPaintSize(int iSize){ m_Route.setPaintSize(iSize); }

    public void setArrowLineWidth(int width){
        m_Route.lineWidth = width;
        // lineWidth keeps the dp value, and the dash paint receives it converted to pixels.
        m_Route.dashPaint.setStrokeWidth(DpiTool.dip2px(m_Route.context, m_Route.lineWidth));
    }

    public void setArrowLineColor(int iColor){
        m_Route.dashPaint.setColor(iColor);
    }

    public Boolean isDrawArrow(){ return m_Route.visible; }

    /**
     * This only sets the flag; the dashed path and icons appear or vanish on the next
     * drawPathLine.
     */
    public void setDrawArrow (Boolean visible){ m_Route.visible = visible; }

    public void setOverLayer(OverLayer entityLayer){
        m_Route.entityLayer= entityLayer;
        // The canvas and base bitmap are read from the layer at this moment, so a layer that later
        // replaces them needs this call again.
        m_Route.canvas = entityLayer.getCanvas();
        m_Route.baseBitmap = entityLayer.getBaseBitmap();
    }
}
