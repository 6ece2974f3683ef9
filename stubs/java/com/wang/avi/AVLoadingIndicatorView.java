/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi), which no registry serves: a view drawing a
 * turning loading indicator in the set colour while it is shown: a ring of dots of fading size, or
 * of short bars when the indicator's name holds "Line" (e.g. "LineSpinFadeLoaderIndicator"); other
 * indicator names draw the dots.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {
    private static final int MARKS = 8;
    /** one full turn, in ms */
    private static final long TURN_MS = 1000;
    private static final int DEFAULT_SIZE_DP = 48;

    private final Paint m_Paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean m_Bars;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_Paint.setColor(Color.WHITE);
        m_Paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Chooses the indicator by name (the library's indicator class names). */
    public void setIndicator(String indicatorName) {
        m_Bars = indicatorName != null && indicatorName.contains("Line");
        invalidate();
    }

    public void setIndicatorColor(int color) {
        m_Paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(w, h) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        // the head of the ring moves one mark at a time, a full turn per TURN_MS
        int head = (int) ((SystemClock.uptimeMillis() % TURN_MS) * MARKS / TURN_MS);
        float markSize = radius / 4f;
        int alpha = m_Paint.getAlpha();
        for (int i = 0; i < MARKS; i++) {
            // marks behind the head fade and shrink
            int age = (head - i + MARKS) % MARKS;
            float fade = 1f - age / (float) MARKS;
            double angle = 2 * Math.PI * i / MARKS - Math.PI / 2;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            m_Paint.setAlpha(Math.round(alpha * (0.25f + 0.75f * fade)));
            if (m_Bars) {
                m_Paint.setStrokeWidth(markSize / 1.5f);
                float inner = radius - markSize * 2.5f;
                float outer = radius - markSize / 2f;
                canvas.drawLine(cx + cos * inner, cy + sin * inner, cx + cos * outer, cy + sin * outer, m_Paint);
            } else {
                float r = markSize / 2f * (0.5f + 0.5f * fade);
                float d = radius - markSize / 2f;
                canvas.drawCircle(cx + cos * d, cy + sin * d, r, m_Paint);
            }
        }
        m_Paint.setAlpha(alpha);
        if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
            // next step of the turn
            postInvalidateDelayed(TURN_MS / MARKS);
        }
    }
}
