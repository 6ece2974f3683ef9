/*
 * Draws a bubble background behind a LinearLayout's children: a filled, shadowed rounded rectangle
 * inside the padding, with a triangle rising from the middle of its top edge into the top padding.
 * onSizeChanged caches the rectangle and the triangle's base midpoint, and onDraw builds one path
 * from them. Colors, shadow size and corner radius come from styled attributes.
 */
package com.jalnorex.zpubuicontrols.customlayout.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalnorex.zpubuicontrols.R;

/**
 *
 *  气泡效果自定义layout
 */
public class BubbleLayout extends LinearLayout {

    /**
     * Fill paint carrying the background color plus an unoffset shadow of shadow_size blur.
     */
    private Paint m_paint;

    private Path m_path;

    /**
     * Content area inside the padding, refreshed on each size change.
     */
    private RectF m_rectF;

    /**
     * Top-center of that content area, where the triangle's base sits.
     */
    private Point m_bottomMiddlePoint;

    private float m_radius;

    public BubbleLayout(final Context context) {
        this(context, null);
    }

    public BubbleLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    /**
     * 初始化
     * @param context 上下文
     * @param attrs 属性集
     */
    private void init(final Context context, final AttributeSet attrs) {
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BubbleLayout);
        final int backgroundColor = typedArray.getColor(R.styleable.BubbleLayout_background_color, Color.WHITE);
        final int shadowColor = typedArray.getColor(R.styleable.BubbleLayout_shadow_color, Color.GRAY);
        final float shadowSize = typedArray.getDimension(R.styleable.BubbleLayout_shadow_size, 4);
        // Dimension attributes default to 4 pixels.
        m_radius = typedArray.getDimension(R.styleable.BubbleLayout_radius, 4);
        typedArray.recycle();

        m_paint = new Paint();
        m_paint.setAntiAlias(true);
        m_paint.setColor(backgroundColor);
        m_paint.setShadowLayer(shadowSize, 0, 0, shadowColor);

        m_path = new Path();
        m_rectF = new RectF();
        m_bottomMiddlePoint = new Point();

        // LinearLayout skips onDraw by default, so without this no bubble appears.
        setWillNotDraw(false);

        // 阴影需要软件绘制
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Runs before the children are drawn, so the bubble stays beneath them.
        drawTopTriangle(canvas);
    }

    /**
     * 绘制顶部三角形
     * @param canvas 画布
     */
    private void drawTopTriangle(final Canvas canvas) {
        final int paddingTop = getPaddingTop();
        // With no top padding, nothing is drawn at all, not even the rectangle.
        if (paddingTop == 0) {
            return;
        }

        m_path.reset();
        m_path.addRoundRect(m_rectF, m_radius, m_radius, Path.Direction.CCW);
        // With paddingTop 30 and center x 100, the base runs from 90 to 110 at y 30 and the apex
        // sits at (100, 20), using integer division.
        m_path.moveTo(m_bottomMiddlePoint.x - paddingTop / 3, m_bottomMiddlePoint.y);
        m_path.lineTo(m_bottomMiddlePoint.x, paddingTop * 2 / 3);
        m_path.lineTo(m_bottomMiddlePoint.x + paddingTop / 3, m_bottomMiddlePoint.y);
        m_path.close();
        canvas.drawPath(m_path, m_paint);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        m_rectF.top = getPaddingTop();
        m_rectF.left = getPaddingLeft();
        m_rectF.right = w - getPaddingRight();
        m_rectF.bottom = h - getPaddingBottom();

        // Width 200 with padding 10 left and 30 right gives x = 80 + 10 = 90.
        m_bottomMiddlePoint.x = (w - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
        m_bottomMiddlePoint.y = getPaddingTop();
    }
}
