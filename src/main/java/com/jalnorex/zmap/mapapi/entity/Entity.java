package com.jalnorex.zmap.mapapi.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

import unnamed.MarkerDrawer;

/**
 * 符号实体图层类
 */
public class Entity {
	// ===========================================================
	// Fields
	// ===========================================================
	
	/** 符号图层 */
	private OverLayer m_EntityLayer;
	
	/** 符号图层核心类 */
	private MarkerDrawer m_EntityCore;

	// ===========================================================
	// Constructors
	// ===========================================================

	/**
	 * 符号实体图层类构造函数
	 * @param context  上下文
	 * @param entityLayer  所属符号图层
	 */
	public Entity(Context context, OverLayer entityLayer) {
		m_EntityLayer=entityLayer;
		// The layer must have gone through onInit first, or the canvas, paint and bitmap passed
		// here are null. Its parent is cast to ViewGroup: a parent of another type throws
		// ClassCastException, and a layer with no parent yet passes null.
		m_EntityCore=new MarkerDrawer(context,(ViewGroup)(entityLayer.getParent()),entityLayer.getCanvas(),entityLayer.getBasePaint(),entityLayer.getBaseBitmap());
	}

	// ===========================================================
	// Methods/Functions
	// ===========================================================
	
	/**
	 * 在指定资源位置以内部资源名称和类型，画图片实体
	 * @param pX X轴坐标
	 * @param pY Y轴坐标
	 * @param id  资源名称
	 * @param type  资源类型，如图片类型drawable
	 */
	public void drawAEntity(float pX,float pY,String id, String type,boolean isLocal)
	{
		// getIdentifier returns 0 when no resource matches the name and type, and that 0 is handed
		// to drawEntity as is.
		m_EntityCore.drawResource(pX,pY,m_EntityCore.context.getResources().getIdentifier(id,type,m_EntityCore.context.getPackageName()),isLocal);
	}
	
	/**
	 * 在指定资源位置以内部资源ID,画图片实体
	 * @param pX X轴坐标
	 * @param pY Y轴坐标
	 * @param resId  图片资源ID
	 */
	public void drawAEntity(float pX,float pY,int resId,boolean isLocal)
	{
		m_EntityCore.drawResource(pX,pY, resId,isLocal);
	}
	
	/**
	 * 在指定资源位置以外部图片位图,画图片实体
	 * @param pX X轴坐标
	 * @param pY Y轴坐标
	 * @param bitmap  图片位图
	 */
	public void drawAEntity(float pX,float pY,Bitmap bitmap,boolean isLocal)
	{
		m_EntityCore.drawBitmap(pX,pY, bitmap,isLocal);
	}
	
	/**
	 * 在指定资源位置以内部资源名称和类型，画图片动画实体
	 * @param pX X轴坐标
	 * @param pY Y轴坐标
	 * @param id  资源名称
	 * @param type  资源类型，如图片类型：drawable
	 */
	public void drawAAnimEntity(float pX,float pY,String id, String type,boolean isLocal)
	{
		m_EntityCore.drawCenteredResource(pX,pY,m_EntityCore.context.getResources().getIdentifier(id,type,m_EntityCore.context.getPackageName()),isLocal);
	}
	
	/**
	 * 在指定资源位置以内部资源ID,画图片动画实体
	 * @param pX X轴坐标
	 * @param pY Y轴坐标
	 * @param resId  图片资源ID
	 */
	public void drawAAnimEntity(float pX,float pY, int resId,boolean isLocal)
	{
		m_EntityCore.drawCenteredResource(pX,pY, resId,isLocal);
	}
	
	/**
	 * 在指定资源位置以外部图片位图,画图片动画实体
	 * @param pX X轴坐标
	 * @param pY Y轴坐标
	 * @param bitmap  图片位图
	 */
	public void drawAAnimEntity(float pX,float pY, Bitmap bitmap,boolean isLocal)
	{
		m_EntityCore.drawCenteredBitmap(pX,pY, bitmap,isLocal);
	}
	
	/**
	 * 在指定资源位置以外部图片位图,画符号图片实体，图片底部中点对齐坐标
	 * @param pX X轴坐标
	 * @param pY Y轴坐标
	 * @param bitmap  图片位图
	 */
	public void drawAPosBitmap(float pX,float pY, Bitmap bitmap,boolean isLocal)
	{
		// A null bitmap, or a canvas that was never created, draws nothing.
		if (bitmap != null && m_EntityCore.canvas != null)
		{
			// The cached size is kept only for local bitmaps once both sides are non-zero.
			// Otherwise it is reread from this bitmap, so a size set through setResPicWidth/Height
			// holds only while isLocal is true.
			if (m_EntityCore.width == 0 || m_EntityCore.height == 0 || !isLocal)
			{
				m_EntityCore.width = bitmap.getWidth();
				m_EntityCore.height = bitmap.getHeight();
			}
			// picWidth is an int, so the halving truncates. Width 41, height 60 at (100, 200)
			// gives left = 100 - 20 = 80 and top = 140, so the bottom centre sits on the point.
			float left = pX - m_EntityCore.width / 2;
			float top = pY - m_EntityCore.height;
			m_EntityCore.canvas.drawBitmap(bitmap, left, top, m_EntityCore.bitmapPaint);
		}
	}
	
	/**
	 * 在指定资源位置以外部图片位图,画动画符号图片实体，图片底部中点对齐坐标
	 * @param pX X轴坐标
	 * @param pY Y轴坐标
	 * @param bitmap  图片位图
	 */
	public void drawAAnimPosBitmap(float pX,float pY,Bitmap bitmap,boolean isLocal)
	{
		// Unlike drawAPosBitmap, the canvas is not checked here.
		if (bitmap == null)
		{
			return;
		}
		if (m_EntityCore.width == 0 || m_EntityCore.height == 0 || !isLocal)
		{
			m_EntityCore.width = bitmap.getWidth();
			m_EntityCore.height = bitmap.getHeight();
		}
		// The same bottom-centre anchoring. The cached size is passed, which can differ from the
		// bitmap's own size when isLocal is true.
		m_EntityCore.addAnimatedImage(pX - m_EntityCore.width / 2, pY - m_EntityCore.height, bitmap, m_EntityCore.width, m_EntityCore.height);
	}
	
	/**
	 * 在指定资源位置以外部图片位图，指定宽高
	 * @param pX X轴坐标
	 * @param pY Y轴坐标
	 * @param bitmap 图片位图
	 * @param pPicWidth 资源宽度
	 * @param pPicHeight 资源高度
	 */
	public void drawAAnimBitmap(float pX,float pY,Bitmap bitmap, int pPicWidth, int pPicHeight)
	{
		m_EntityCore.addAnimatedImage(pX,pY, bitmap, pPicWidth,pPicHeight);
	}
	
	/**
	 * 在指定位置画标签
	 * @param pX X轴坐标
	 * @param pY Y轴坐标
	 * @param label 标签文本
	 */
	public void drawALabel (float pX,float pY, String label)
	{
		m_EntityCore.drawText(pX,pY,label);
	}
	
	/**
	 * 在指定位置画带描边的标签
	 * @param pX X轴坐标
	 * @param pY Y轴坐标
	 * @param label 标签文本
	 */
	public void drawALabelWithStroke (float pX,float pY, String label)
	{
		m_EntityCore.drawOutlinedText(pX,pY,label);
	}
	
	/**
	 * 在指定位置画给定图片位图和文本标签
	 * @param pX X轴坐标
	 * @param pY Y轴坐标
	 * @param bitmap 图片位图
	 * @param label 标签文本
	 * @param isBottom 标签显示位置
	 */
	public void drawAEntityWithLabel(float pX,float pY,Bitmap bitmap, boolean drawLabel, String label,boolean isBottom){
		m_EntityCore.drawEntityWithLabel(pX,pY, bitmap, drawLabel, label,isBottom);
	}
	
	/**
	 * 在指定位置画给定资源图片和文本标签，资源不存在时不绘制
	 * @param pX X轴坐标
	 * @param pY Y轴坐标
	 * @param id 资源名称
	 * @param type 资源类型，如图片类型drawable
	 * @param label 标签文本
	 * @param isBottom 标签显示位置
	 */
	public void drawAEntityWithLabel(float pX,float pY,String id, String type, boolean drawLabel, String label,boolean isBottom){
		int identifier = m_EntityCore.context.getResources().getIdentifier(id, type, m_EntityCore.context.getPackageName());
		// 0 means no resource matched, so nothing is decoded or drawn.
		if (identifier == 0) {
			return;
		}
		// BitmapFactory.decodeStream returns null for data it cannot decode, and that null is
		// passed on.
		InputStream stream = m_EntityCore.context.getResources().openRawResource(identifier);
		try {
			m_EntityCore.drawEntityWithLabel(pX,pY, BitmapFactory.decodeStream(stream), drawLabel, label,isBottom);
		} finally {
			try {
				stream.close();
			} catch (IOException ignored) {
			}
		}
	}
	
	/**
	 * 获取图片资源宽度
	 */
	public int getResPicWidth()
	{
		return m_EntityCore.width;
	}
	
	/**
	 * 获取图片资源高度
	 */
	public int getResPicHeight()
	{
		return m_EntityCore.height;
	}
	
	/**
	 * 设置图片资源宽度
	 * @param pPicWidth 图片资源宽度
	 */
	public void setResPicWidth(int pPicWidth)
	{
		m_EntityCore.width = pPicWidth;
	}

	/**
	 * 设置图片资源高度
	 * @param pPicHeight 图片资源高度
	 */
	public void setResPicHeight(int pPicHeight)
	{
		m_EntityCore.height= pPicHeight;
	}
	
	/**
	 * 设置标签的颜色
	 * @param pColor 颜色值
	 */
	public void setLabelColor(String pColor)
	{
		// Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or a colour name, and throws
		// IllegalArgumentException for anything else.
		m_EntityCore.labelPaint.setColor(Color.parseColor(pColor));
	}
	
	/**
	 * 设置标签的大小
	 * @param pSize 大小值
	 */
	public void setLabelSize(float pSize)
	{
		m_EntityCore.labelPaint.setTextSize(pSize);
	}
	
	/**
	 * 设置标签的颜色和大小
	 * @param pColor 颜色值
	 * @param pSize 大小值
	 */
	public void setLabelColorAndSize(String pColor,float pSize)
	{
		// If the colour fails to parse, the size below is left unchanged.
		m_EntityCore.labelPaint.setColor(Color.parseColor(pColor));
		m_EntityCore.labelPaint.setTextSize(pSize);
	}
	
	/**
	 * 设置标签的描边颜色
	 * @param pColor 颜色值
	 */
	public void setLabelStrokeColor(String pColor)
	{
		m_EntityCore.outlinePaint.setColor(Color.parseColor(pColor));
	}
	
	/**
	 * 设置标签的描边大小
	 * @param pSize 大小值
	 */
	public void setLabelStrokeSize(float pSize)
	{
		m_EntityCore.outlinePaint.setTextSize(pSize);
	}
	
	/**
	 * 设置标签的描边颜色和大小
	 * @param pColor 颜色值
	 * @param pSize 大小值
	 */
	public void setLabelStrokeColorAndSize(String pColor,float pSize)
	{
		m_EntityCore.outlinePaint.setColor(Color.parseColor(pColor));
		m_EntityCore.outlinePaint.setTextSize(pSize);
	}
	
	/**
	 * 清除图层
	 */
	public void cleanEntityLayer()
	{
		if(m_EntityCore.canvas!=null)
		{
			Paint paint = new Paint();
			paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			// CLEAR mode sets every pixel of the canvas to transparent, whatever was drawn before.
			m_EntityCore.canvas.drawPaint( paint);
	        
			paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC));
		}
	}
	
	/**
	 * 请在绘制完实体后调用该方法刷新实体图层，显示实体
	 */
	public void setImageBitmap()
	{
		// Drawing only changes the bitmap's pixels; reassigning it to the view is what shows them.
		m_EntityLayer.setImageBitmap(m_EntityLayer.getBaseBitmap());
	}
	
	/**
	 * 设置符号图层的基础位图
	 */
	public void setBaseBitmap(Bitmap bitmap)
	{
		m_EntityLayer.setBaseBitmap(bitmap);
	}
}
