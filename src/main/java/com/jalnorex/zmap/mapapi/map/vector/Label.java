/*
 * Draws text labels onto the Canvas given at construction, either plain or centred on a point over
 * a translucent rounded rectangle. One Paint holds the text style and another the background. The
 * constructor applies the defaults, opaque black 30px text and a semi-transparent light-blue fill,
 * and the setters change those Paints for every later draw.
 */
package com.jalnorex.zmap.mapapi.map.vector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class Label {
	private Context m_Context;
	private Canvas m_Canvas;
	private Paint m_PaintText;
	private Paint m_PaintBackground;
	
	public Label(Context ctx,Canvas canvas){
		m_Context = ctx;
		m_Canvas= canvas;
		
		m_PaintText = new Paint();
		m_PaintBackground = new Paint();
	
		setDefaultTextPaint();
		setDefaultBackgroundPaint();
	}
	
	public void setDefaultTextPaint(){
		m_PaintText.setARGB(255, 0, 0, 0);
		m_PaintText.setStrokeWidth(2);
		m_PaintText.setTextSize(30);
		m_PaintText.setAntiAlias(false);
		m_PaintText.setStyle(Paint.Style.FILL);
	}
	
	public void setDefaultBackgroundPaint(){
		m_PaintBackground.setARGB(160, 103, 189, 255);
		m_PaintBackground.setStrokeWidth(1);
		m_PaintBackground.setAntiAlias(true);
		m_PaintBackground.setStyle(Paint.Style.FILL);
	}
	
	/**
	 * sx is the left edge of the text and sy its baseline, as drawText expects.
	 */
	public void drawLabel(float sx, float sy,String text){
		m_Canvas.drawText(text, sx, sy, m_PaintText);
	}
	
	public void drawLabelWithBackground(float sx ,float sy ,String text){
		Rect bounds = new Rect();
		// Bounds of 100x20 at (200, 300) give a background from (140, 280) to (260, 320) with a
		// corner radius of 20, and text drawn from x 150 on baseline 305. The halving is integer
		// division on the bound sizes.
		m_PaintText.getTextBounds(text, 0, text.length(), bounds);
		
		// 文字背景的绘制
		RectF rectF = new RectF(sx - bounds.width() / 2 - 10, sy - bounds.height() / 2 - 10, sx + bounds.width() / 2
				+ 10, sy + bounds.height() / 2 + 10);
		m_Canvas.drawRoundRect(rectF, bounds.height() / 2 + 10, bounds.height() / 2 + 10, m_PaintBackground);
		
		// 注意要更新高度和宽度
		m_Canvas.drawText(text, sx - bounds.width() / 2, sy + bounds.height() / 2 - 5, m_PaintText);
	}
	
	public void setTextPaintARGB(int a,int r ,int g ,int b){
		m_PaintText.setARGB(a, r, g, b);
	}
	
	public void setTextSize(int textSize){
		m_PaintText.setTextSize(textSize);
	}
	
	public void setBackgroundPaintARGB(int a,int r ,int g ,int b){
		m_PaintBackground.setARGB(a, r, g, b);
	}
	
	/**
	 * This changes only the text paint's stroke width; the background paint keeps its own.
	 */
	public void setLineWidth(float lw){
		m_PaintText.setStrokeWidth(lw);
	}
}
