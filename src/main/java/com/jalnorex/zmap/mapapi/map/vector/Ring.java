/*
 * Draws a range-ring display on a canvas: a filled centre disc, concentric blue bands whose
 * opacity rises toward the centre, dashed circles at each band boundary, and a distance label for
 * each ring. drawRing takes the centre in screen pixels, the ring count and the ring spacing in
 * pixels, and labels each ring with its radius followed by "m". The colour of the dashed circles
 * is the only style with a setter.
 */
package com.jalnorex.zmap.mapapi.map.vector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.jalnorex.zmap.common.DpiTool;

public class Ring {
	private Context m_Context;
	private Canvas m_Canvas;
	
	private Paint m_PaintHollow;
	private Paint m_PaintSolid;
	private Paint m_PaintText;
	private int m_iPaintHollowSize = 1;
	private int m_iPaintSolidSize = 1;
	/**
	 * Dash and gap length in dp for the dashed circles.
	 */
	private int m_iCircleInterval = 5;
	
	private DashPathEffect m_DashPathEffect;
	
	
	public Ring(Context ctx,Canvas Canvas){
		m_Context = ctx;
		m_Canvas = Canvas;
		onInit();
	}
	
	private void onInit(){
		//定义虚线效果
		initDashEffect();
		//定义图形画笔
		initPaint();
	}
	
	//定义虚线效果
	 private void initDashEffect(){
		 m_DashPathEffect = new DashPathEffect(
				 new float[]{DpiTool.dip2px(m_Context, m_iCircleInterval),
				 			 DpiTool.dip2px(m_Context, m_iCircleInterval),
				 			 DpiTool.dip2px(m_Context, m_iCircleInterval),
				 			 DpiTool.dip2px(m_Context, m_iCircleInterval)},
				 			 0);
	}
	 
	 //定义图形画笔
	 private void initPaint(){
		 m_PaintHollow = new Paint();
		 m_PaintSolid = new Paint();
		 m_PaintText = new Paint();
		 
		 //虚线画笔定义
		 m_PaintHollow.setStrokeWidth(DpiTool.dip2px(m_Context, m_iPaintHollowSize));
		 m_PaintHollow.setStyle(Style.STROKE);
		 m_PaintHollow.setAntiAlias(true);
		 m_PaintHollow.setPathEffect(m_DashPathEffect);
		 //实心圆画笔定义
		 m_PaintSolid.setColor(Color.BLUE);
		 m_PaintSolid.setAntiAlias(true);
		 //文本绘制画笔
		 m_PaintText.setAntiAlias(true);
		 m_PaintText.setTextSize(24);
		 m_PaintText.setColor(Color.GREEN);
	}
	 
	public void drawRing(float x, float y, int side, int step){
		float centerX = x; //点击屏幕坐标，圆心X
		float centerY = y; //点击屏幕坐标，圆心Y
		 
		 //每个圈的透明度
		 int step_A = 100/side;
		 // step_A above is 100 divided by side in integer arithmetic, so a side of 0 throws
		 // ArithmeticException. The loop runs from the outermost band, i = side-1, inward to the
		 // centre disc.
		 int i=side-1;
		 int j=0,k=0;
		 while(i>=0){
			 // With side 4, step_A is 25 and the alphas for i = 3, 2, 1 and 0 are 45, 70, 95 and
			 // 120.
			 m_PaintSolid.setAlpha(120-step_A*i);
			 // The innermost step is a filled disc of radius step, after which the loop ends.
			 if(i==0){//画实心圆
				 m_PaintSolid.setStrokeWidth(DpiTool.dip2px(m_Context, m_iPaintSolidSize));
				 m_PaintSolid.setStyle(Style.FILL);
				 m_Canvas.drawCircle(centerX, centerY, step, m_PaintSolid);
				 break;
			 }
			 
			 m_PaintSolid.setStyle(Style.STROKE);
			 m_PaintSolid.setStrokeWidth(step);
			 // A stroke as wide as step, centred on radius step*(i+0.5), covers the radii from
			 // step*i to step*(i+1); with step 50 and i 2 that is 100 to 150.
			 m_Canvas.drawCircle(centerX, centerY, step*(i+0.5f), m_PaintSolid);		
			 i--;
		 }
		 //虚线画笔再处理
		 while(j<side){//循环画圈
			 // The dashed circles fall at radii step, 2*step and on up to side*step, on the band
			 // boundaries.
			 j++;
			 m_Canvas.drawCircle(centerX, centerY, step*j, m_PaintHollow);
		 }
		 
		 //显示距离
		 if(side>0){			 
			
			 while(k<side){//循环写字
				 k++;
				 // The label is the radius in pixels with "m" appended; a step of 50 gives "50m",
				 // "100m" and so on.
				 int dis = step*k; //半径
				 String dText = String.valueOf(dis) + "m";
				 int dis_S = dis - 24;
				 // The text is offset from the centre in a fixed direction at distance dis - 24,
				 // with sin for x and cos for y; a radius of 100 places it 76 pixels out.
				 double a=dis_S*Math.sin((1.0471975511965976));
				 double b=dis_S*Math.cos((1.0471975511965976));
				 m_Canvas.drawText(dText, centerX+(float)a, centerY+(float)b, m_PaintText);
			 }
			
		 }
		 
	}
	
	//设置圆点的画布
	public void setCanvas(Canvas canvas){
		m_Canvas =canvas;
	}

	//设置虚线的颜色
	public void setRingColor(int iColor){
		m_PaintHollow.setColor(iColor);
	}
}
