/*
 * Draws a polyline through geographic points onto the entity layer's canvas, converting each point
 * to screen coordinates through the MapView at draw time. Points build up through addAPoint until
 * cleared, and drawLine rebuilds the Path from them on every call, so a redraw after the map moves
 * places the line again. The line style chooses the path effect: none for solid, the stored dash
 * pattern for dashed, and a freshly built pattern for the point style. The colour and width
 * setters update the live Paint, with widths kept in dp.
 */
package com.jalnorex.zmap.mapapi.map.vector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.enumc.LineStyle;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;

import java.util.ArrayList;
import java.util.List;

public class PolyLine {
	private Context m_Context;
	
	private MapView m_MapView;
	private Canvas m_Canvas;
	private LineStyle m_LineStyle = LineStyle.REAL_LINE;
	
	private int m_iLineColor = Color.RED;
	private int m_iLineWidth = 2;
	/**
	 * Dash and gap length in dp, converted to pixels through DpiTool.dip2px.
	 */
	private final int m_iInterval = 4;
	
	/**
	 * Holds GeoPoint objects; it stays null until the first addAPoint.
	 */
	private List m_listPoints;
	private Path m_PathLine;
	private DashPathEffect m_DashPathEffect;
	private Paint m_PaintLine;

	public PolyLine(Context ctx,MapView mapView) {
		m_Context = ctx;
		m_MapView = mapView;
		// The canvas is taken once here; setCanvas is the only way to draw somewhere else.
		m_Canvas = m_MapView.getEntityLayer().getCanvas();
		
		onInit();
	}
	
	public void onInit() {
		m_PathLine = new Path();

		// 实现虚线
		initDashEffect();

		// 实现画笔
		initPaint();
	}

	// 定义虚线效果
	private void initDashEffect() {
		// Four equal intervals give dash, gap, dash, gap, each m_iInterval dp long, starting at
		// phase 0.
		m_DashPathEffect = new DashPathEffect(new float[] {
				DpiTool.dip2px(m_Context, m_iInterval), DpiTool.dip2px(m_Context, m_iInterval),
				DpiTool.dip2px(m_Context, m_iInterval), DpiTool.dip2px(m_Context, m_iInterval) }, 0);
	}

	// 定义图形画笔
	private void initPaint() {
		m_PaintLine = new Paint();
		m_PaintLine.setStrokeWidth(DpiTool.dip2px(m_Context, m_iLineWidth));
		m_PaintLine.setStyle(Style.STROKE);
		m_PaintLine.setColor(m_iLineColor);
		m_PaintLine.setAntiAlias(true);
	}
	
	/**	
	 * 绘线
	 */
	public void drawLine() {
		//////////////////////////////////////虚线的绘制
		m_PaintLine.setPathEffect(null);
		// The effect is cleared just above, so switching back to a solid line removes any dash
		// left from an earlier draw. The point style builds a pattern of half an interval, one
		// interval, two intervals and one interval, and stores it in m_DashPathEffect, so a later
		// dashed draw also uses that pattern.
		if (m_LineStyle == LineStyle.DASH_LINE) {
			// 虚线效果应用到画笔上
			m_PaintLine.setPathEffect(m_DashPathEffect);
		}
		//////////////////////////////////////点化线
		if (m_LineStyle == LineStyle.POINT_LINE) {
			// TODO 点化线待完善

			// 动态设置虚线效果，0为初始位置
			setDashPathEffect(new float[] {
					(DpiTool.dip2px(m_Context, m_iInterval) / 2),
					DpiTool.dip2px(m_Context, m_iInterval), DpiTool.dip2px(m_Context, m_iInterval) * 2,
					DpiTool.dip2px(m_Context, m_iInterval) }, 0);
			// 虚线效果应用到画笔上
			m_PaintLine.setPathEffect(m_DashPathEffect);
		}

		///////////////////////////////////////线的绘制
		m_PathLine.reset();
		// The list exists only after the first addAPoint; before then nothing is drawn.
		if (m_listPoints != null && m_listPoints.size() > 0) {

			// 绘制线
			double dX = ((GeoPoint) m_listPoints.get(0)).getX();
			double dY = ((GeoPoint) m_listPoints.get(0)).getY();

			// 将地理坐标转换成屏幕坐标
			ScreenPoint sp = m_MapView.convertCoordMapToScreen(dX, dY);
			// The first point starts the path and every later point adds a straight segment; a
			// single point gives a path with a move and no segment.
			m_PathLine.moveTo(sp.getX(), sp.getY());

			for (int i = 1; i < m_listPoints.size(); i++) {
				double sx = ((GeoPoint) m_listPoints.get(i)).getX();
				double sy = ((GeoPoint) m_listPoints.get(i)).getY();

				ScreenPoint Spt = m_MapView.convertCoordMapToScreen(sx, sy);
				m_PathLine.lineTo(Spt.getX(), Spt.getY());
			}

			// The path is drawn once, after all of the points are joined.
			m_Canvas.drawPath(m_PathLine, m_PaintLine);

		}
	}

	public void setCanvas(Canvas canvas) {
		m_Canvas = canvas;
	}

	/**
	 * The new effect reaches the paint only on the next drawLine with a dashed or point style.
	 */
	public void setDashPathEffect(float intervals[], float phase) {
		m_DashPathEffect = new DashPathEffect(intervals, phase);
	}

	public void setLineStyle(LineStyle eLineStyle) {
		m_LineStyle = eLineStyle;
	}

	public void setLineColor(int color) {
		m_iLineColor = color;
		if (m_PaintLine != null)
			m_PaintLine.setColor(m_iLineColor);
	}
	
	public void setLineWidth(int iWidth) {
		// The stored width stays in dp and only the paint receives pixels, so getLineWidth returns
		// the dp value.
		m_iLineWidth = iWidth;
		if (m_PaintLine != null)
			m_PaintLine.setStrokeWidth(DpiTool.dip2px(m_Context, m_iLineWidth));
	}
	
	public int getLineWidth(){
		return m_iLineWidth;
	}

	public void addAPoint(GeoPoint pt) {
		if(m_listPoints == null)
			m_listPoints = new ArrayList();
		m_listPoints.add(pt);
	}

	public void clearPoints() {
		// Clearing leaves an empty list rather than null; drawLine then draws nothing.
		if(m_listPoints != null)
			m_listPoints.clear();
	}
}
