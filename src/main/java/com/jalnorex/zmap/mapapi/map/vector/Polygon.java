/*
 * Draws a closed polygon through geographic points onto the MapView's map canvas as a translucent
 * fill, a stroked edge, or both. Points are stored as GeoPoints and converted to screen
 * coordinates whenever a draw method rebuilds the shared edge Path, so each draw follows the
 * current map position. Both default paints use the same light blue, with alpha 80 for the fill
 * and 180 for the edge.
 */
package com.jalnorex.zmap.mapapi.map.vector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Polygon {
	private Context m_Context;
	/**
	 * Created in initializationPolygon and kept non-null; duplicate points are kept as given.
	 */
	private List m_Points;

	private MapView m_MapView;
	private Canvas m_Canvas;
	private Paint m_PaintFill;
	private Paint m_PaintEdge;
	private Path  m_PathEdge;

	public Polygon(Context ctx,MapView mapView) {
		m_Context = ctx;
		m_MapView = mapView;
		// No setter replaces this canvas, so the polygon keeps drawing on the canvas the MapView
		// returned at construction.
		m_Canvas = m_MapView.getMapCanvas();
		initializationPolygon();
	}

	private void initializationPolygon() {
		m_PaintFill = new Paint();
		m_PaintEdge = new Paint();
		m_PathEdge = new Path();
		m_Points  = new ArrayList();

		setDefaultFillPaint();
		setDefaultEdgePaint();
	}

	public void setDefaultFillPaint() {
		m_PaintFill.setARGB(80, 103, 189, 255);
		m_PaintFill.setStrokeWidth(2);
		m_PaintFill.setAntiAlias(true);
		m_PaintFill.setStyle(Paint.Style.FILL);
	}

	public void setDefaultEdgePaint() {
		m_PaintEdge.setARGB(180, 103, 189, 255);
		m_PaintEdge.setStrokeWidth(3);
		m_PaintEdge.setAntiAlias(true);
		m_PaintEdge.setStyle(Paint.Style.STROKE);
	}

	private void drawEdgePath() {
		// The path is reset first, so with no points an empty path is drawn.
		m_PathEdge.reset();
		if(m_Points.isEmpty())
			return;

		//绘制边界线
		ScreenPoint point =  m_MapView.convertCoordMapToScreen(((GeoPoint)m_Points.get(0)).getX(),
															   ((GeoPoint)m_Points.get(0)).getY());
		// The loop below starts again from the first point, so for points A, B and C the path is
		// moveTo A, lineTo A, B and C, then close back to A.
		m_PathEdge.moveTo(point.getX(),point.getY());
		for(Iterator iterator = m_Points.iterator();iterator.hasNext();){
			GeoPoint geopoint = (GeoPoint) iterator.next();
			//转换成屏幕坐标
			ScreenPoint tmpsp = m_MapView.convertCoordMapToScreen(geopoint.getX(), geopoint.getY());
			m_PathEdge.lineTo(tmpsp.getX(), tmpsp.getY());
		}
		m_PathEdge.close();

	}

	public void drawPolygon() {
		drawEdgePath();
		// The fill is drawn before the edge, so the edge stroke sits on top of it.
		m_Canvas.drawPath(m_PathEdge,m_PaintFill);
		m_Canvas.drawPath(m_PathEdge, m_PaintEdge);
	}

	public void drawPolygonEdge() {
		// Builds the path and paints only the edge.
		drawEdgePath();
		m_Canvas.drawPath(m_PathEdge, m_PaintEdge);
	}

	public void drawPolygonFill() {
		// Builds the path and paints only the translucent fill.
		drawEdgePath();
		m_Canvas.drawPath(m_PathEdge, m_PaintFill);
	}

	public void setFillPaintARGB(int a,int r ,int g ,int b){
		m_PaintFill.setARGB(a, r, g, b);
	}

	public void setEdgePaintARGB(int a,int r ,int g ,int b){
		m_PaintEdge.setARGB(a, r, g, b);
	}


	public void setLineWidth(float lw){
		// Only the edge paint changes, and the value is used as pixels without dp conversion.
		m_PaintEdge.setStrokeWidth(lw);
	}

	/**
	 * dz is stored in the GeoPoint, but drawing uses only x and y.
	 */
	public void addAPoint(double dx,double dy,double dz){
		GeoPoint geopoint= new GeoPoint(dx, dy, dz);
		m_Points.add(geopoint);
	}

	public void clearPntList() {
		m_Points.clear();
	}

	public boolean pntListIsEmpty() {
		return m_Points.isEmpty();
	}

}
