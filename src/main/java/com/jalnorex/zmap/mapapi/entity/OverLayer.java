package com.jalnorex.zmap.mapapi.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.event.MapTouchListener;
import com.jalnorex.zmap.mapapi.util.BitmapTool;

/**
 * 地图覆盖物图层
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class OverLayer extends ImageView {

	/* 地图基础位图 */
	protected Bitmap m_BaseBitmap = null;

	/* 地图基础画布 */
	protected Canvas m_Canvas = null;

	/* 地图基础画笔 */
	protected Paint m_Paint = null;

	/* 地图对象 */
	protected MapView m_MapView = null;

	/* 地图图层触摸监听器 */
	protected MapTouchListener m_MapTouchListener;

	/* 基础位图是否借用实体图层的位图 */
	private boolean m_SharedBitmap = false;

	public OverLayer(MapView mapView) {
		super(mapView.getContext());
		m_MapView = mapView;
	}

	// Only this constructor creates the bitmap, canvas and paint. Layers built with the other one
	// stay empty until onInit is called.
	public OverLayer(MapView mapView, int width, int height) {
		this(mapView);
		onInit(width, height);
	}

	/**
	 * 移除从Window
	 * 
	 * @see android.view.View#onDetachedFromWindow()
	 */
	@Override
	protected void onDetachedFromWindow() {
		// The canvas is detached before the bitmap is recycled, so nothing can draw into a
		// recycled bitmap. The view's references are then dropped.
		super.onDetachedFromWindow();
		if (null != m_Canvas) {
			m_Canvas.setBitmap(null);
			m_Canvas = null;
		}
		if (!m_SharedBitmap) {
			BitmapTool.recycle(m_BaseBitmap);
		}
		m_BaseBitmap = null;
		setImageBitmap(null);
		setImageDrawable(null);
	}

	/**
	 * 创建图层
	 */
	public void onInit(int width, int height) {
		try {
			// ARGB_4444 takes 2 bytes per pixel: a 1000x800 layer needs 1.6 MB, against 3.2 MB for
			// ARGB_8888. A zero or negative size makes createBitmap throw
			// IllegalArgumentException.
			m_BaseBitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_4444); // 背景图片
			m_SharedBitmap = false;
		} catch (OutOfMemoryError err) {
			// When memory runs out, this layer draws into the map's entity layer bitmap, so the
			// two layers share one bitmap. It is not recycled on this layer's detach.
			m_BaseBitmap = m_MapView.getEntityLayer().getBaseBitmap();
			m_SharedBitmap = true;
			err.printStackTrace();
		}
		m_Canvas = new Canvas(m_BaseBitmap);
		m_Paint = new Paint();
	}

	/**
	 * 清除画布
	 */
	public void cleanCanvas(){
		if (null != m_Canvas) {
			// 全部刷新
			Paint paint = new Paint();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			m_Canvas.drawPaint(paint);

			// 恢复模式
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		}
	
	}
	
	/*
	 * (non-Javadoc) 绘图
	 * 
	 * @see android.widget.ImageView#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (null != m_BaseBitmap) {
			// The bitmap is drawn unscaled at the view's origin, so it should match the view's
			// size.
			canvas.drawBitmap(m_BaseBitmap, 0, 0, null); // 画出覆盖物图层
		}
	}

	/**
	 * 获取基础画布
	 * 
	 * @return 画布
	 */
	public Canvas getCanvas() {
		return m_Canvas;
	}

	/**
	 * 获取基础画笔
	 * 
	 * @return 画笔
	 */
	public Paint getBasePaint() {
		return m_Paint;
	}

	/**
	 * 获取基础位图
	 * 
	 * @return 位图
	 */
	public Bitmap getBaseBitmap() {
		return m_BaseBitmap;
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	/**
	 * 设置地图图层触摸监听器
	 * 
	 * @param mapTouchListener
	 */
	public void setMapTouchListener(MapTouchListener mapTouchListener) {
		this.m_MapTouchListener = mapTouchListener;
	}

	/**
	 * 设置基础位图
	 * 
	 * @param bitmap
	 */
	public void setBaseBitmap(Bitmap bitmap) {
		m_BaseBitmap = bitmap;
		// This needs onInit to have run, or m_Canvas is null. Canvas.setBitmap also rejects an
		// immutable bitmap.
		m_Canvas.setBitmap(bitmap);
	}

	/**
	 * 设置基础画笔
	 * 
	 * @param paint
	 */
	public void setBasePaint(Paint paint) {
		m_Paint = paint;
	}

	/**
	 * 触摸View，按下
	 * 
	 * @param v
	 * @param event
	 */
	public void onTouchDown(View v, MotionEvent event) {
		// A layer without a listener ignores touch events.
		if (null != m_MapTouchListener) {
			m_MapTouchListener.onTouchDown(v, event);
		}
	}

	/**
	 * 触摸View，抬起
	 * 
	 * @param v
	 * @param event
	 */
	public void onTouchUp(View v, MotionEvent event) {
		if (null != m_MapTouchListener) {
			m_MapTouchListener.onTouchUp(v, event);
		}
	}

	/**
	 * 触摸View，移动
	 * 
	 * @param v
	 * @param event
	 */
	public void onTouchMove(View v, MotionEvent event) {
		if (null != m_MapTouchListener) {
			m_MapTouchListener.onTouchMove(v, event);
		}
	}

	/**
	 * 触摸View，按下
	 * 
	 * @param v
	 * @param event
	 */
	public void onPointerDown(View v, MotionEvent event) {
		if (null != m_MapTouchListener) {
			m_MapTouchListener.onPointerDown(v, event);
		}
	}

	/**
	 * 触摸View，抬起
	 * 
	 * @param v
	 * @param event
	 */
	public void onPointerUp(View v, MotionEvent event) {
		if (null != m_MapTouchListener) {
			m_MapTouchListener.onPointerUp(v, event);
		}
	}

}
