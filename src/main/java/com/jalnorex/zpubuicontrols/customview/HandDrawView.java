/*
 * Lets the user draw freehand strokes with a finger into an offscreen ARGB_4444 bitmap, which
 * onDraw copies onto the view. The first touch-down, or the first mode or clear call, creates the
 * bitmap, its canvas, the paints and the path; each touch-down then starts a new path. Each move
 * extends the path and redraws it onto the bitmap with either the stroke paint or a CLEAR-mode
 * eraser paint, depending on the current mode. Public calls switch modes, wipe the bitmap, change
 * the stroke color or release the resources.
 */
package com.jalnorex.zpubuicontrols.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;

/**
 * 手写板View
 */
public class HandDrawView extends View {
    //画笔绘制模式
    private DrawMode m_drawMode = DrawMode.normal;
    /**
     * Bound to m_bitmap in init, so every stroke and wipe lands in the bitmap rather than on the
     * view's canvas.
     */
    private Canvas m_canvas;
    /**
     * Holds the current stroke from its touch-down point; it is reset on each touch-down and on
     * every mode change.
     */
    private Path m_path;
    //普通画笔
    private Paint m_normalPaint;
    //橡皮画笔
    private Paint m_eraserPaint;
    //清除画笔
    private Paint m_clearPaint;
    /**
     * Null until init runs, and this null check decides whether init builds anything; the bitmap
     * keeps the size the view had at that first call.
     */
    private Bitmap m_bitmap;

    public HandDrawView(Context context) {
        this(context, null);
    }

    public HandDrawView(Context context, @androidx.annotation.Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandDrawView(Context context, @androidx.annotation.Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void init(){
        if (m_bitmap == null){
            m_normalPaint = new Paint();
            m_clearPaint = new Paint();
            m_eraserPaint = new Paint();
            m_path = new Path();
            // Uses the view's size at this moment, so init must run after layout;
            // Bitmap.createBitmap throws when the width or height is zero.
            m_bitmap = Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.ARGB_4444);
            m_canvas = new Canvas(m_bitmap);
            //初始化画笔设置
            m_normalPaint.setStyle(Paint.Style.STROKE);
            m_normalPaint.setStrokeWidth(8f);
            m_normalPaint.setColor(Color.RED);
            m_normalPaint.setXfermode(null);

            //初始化清除画笔
            m_clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            //初始化橡皮擦画笔
            m_eraserPaint.setAlpha(0);
            m_eraserPaint.setColor(0);
            m_eraserPaint.setStyle(Paint.Style.STROKE);
            m_eraserPaint.setStrokeWidth(8f);
            // With CLEAR, the stroke sets the covered bitmap pixels to transparent instead of
            // painting them, so the color and alpha set above have no visible effect.
            m_eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }
    /**
     * 绘制模式
     */
    public static enum DrawMode {
        normal,
        clear,
        eraser
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction is compared whole, so pointer actions from a second finger fall to default and
        // are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                dealActionDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                dealActionMove(event);
                break;
            }
            case MotionEvent.ACTION_UP: {
                dealActionUp(event);
                break;
            }

            default: {
                break;
            }
        }
        // Returning true for every event keeps the move and up events of the gesture coming to
        // this view.
        return true;
    }

    private void dealActionDown(MotionEvent ev) {
        init();
        m_path.reset();
        m_path.moveTo(ev.getX(), ev.getY());
    }


    private void dealActionMove(MotionEvent ev) {
        m_path.lineTo(ev.getX(), ev.getY());
        onActionMove();
        invalidate();
    }

    private void onActionMove() {
        // Clear mode draws nothing here; that mode is held only briefly inside clearDraw.
        if (m_drawMode == DrawMode.normal) {
            // The whole path since touch-down is redrawn on each move; segments already drawn get
            // the same paint again and look unchanged.
            m_canvas.drawPath(m_path, m_normalPaint);
        } else if (m_drawMode == DrawMode.eraser) {
            m_canvas.drawPath(m_path, m_eraserPaint);
        }
    }

    private void dealActionUp(MotionEvent ev) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (m_bitmap != null) {
            // Drawn at the origin with no scaling, so the bitmap shows at the size it was created
            // with.
            canvas.drawBitmap(m_bitmap, 0, 0, null);
        }
    }


    /**
     * 清空绘制
     */
    public void clearDraw() {
        init();
        m_drawMode = DrawMode.clear;
        // A CLEAR paint over the whole canvas makes every bitmap pixel transparent.
        m_canvas.drawPaint(m_clearPaint);
        invalidate();
        m_path.reset();
        // The mode always ends as normal, so a clear also leaves eraser mode.
        m_drawMode = DrawMode.normal;
    }

    /**
     * 橡皮擦
     */
    public void erasing() {
        init();
        m_drawMode = DrawMode.eraser;
        m_path.reset();
    }

    /**
     * 恢复普通模式
     */
    public void normalMode() {
        init();
        m_drawMode = DrawMode.normal;
        m_path.reset();
    }

    /**
     * 设置画笔颜色
     */
    public void setDrawPaintColor(@ColorInt int color) {
        if (null != m_normalPaint) {
            try {
                // Takes effect on the next move, since each move redraws the path with this paint;
                // until init has created the paint, this call does nothing.
                m_normalPaint.setColor(color);
            } catch (Exception e) {

            }
        }
    }


    public void onDestroy() {
        this.setBackgroundColor(Color.WHITE);
        m_path = null;
        m_normalPaint = null;
        m_eraserPaint = null;
        m_clearPaint = null;
        // Only a live bitmap is recycled, and the field is set to null so a later init builds all
        // the drawing state again.
        if(m_bitmap!=null && !m_bitmap.isRecycled()){
            m_bitmap.recycle();
            m_bitmap = null;
        }
        setBackgroundResource(0);
        System.gc();
    }

}
