/*
 * Draws a color swatch as a rounded square filled with its color, placed in the middle three
 * quarters of the padded area, and adds a colored glow around it while checked. The checked flag
 * and the color are plain fields. setChecked redraws at once, and each onDraw pass picks between
 * the glowing path and the plain rounded rectangle. Both drawing branches rebuild the swatch
 * rectangle from the current measured size and padding before drawing.
 */
package com.jalnorex.zpubuicontrols.popupwindow.colorchoose;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ColorCheckBox extends View {

    private Context m_Context;

    private boolean m_isChecked;

    private int m_checkBoxColor;

    /**
     * Used only by the unchecked branch; the checked branch builds its own paint on every draw.
     */
    private Paint m_Paint;

    private RectF m_rectF;

    public ColorCheckBox(Context context) {
        this(context, null);
    }

    public ColorCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        m_isChecked = false;

        m_checkBoxColor = Color.RED;

        m_Paint = new Paint();
        m_Paint.setStyle(Paint.Style.FILL);
        m_Paint.setAntiAlias(true);
        m_Paint.setStrokeWidth(5);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (m_isChecked) {
            drawCheckOutSideShadow(canvas);
        } else {
            drawRoundRect(canvas);
        }
    }

    private void drawCheckOutSideShadow(Canvas canvas) {

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int checkBoxWidth = width - getPaddingLeft() - getPaddingRight();
        // Computed but unused here; the glow radius below uses only the padded width.
        int checkBoxHeight = height - getPaddingTop() - getPaddingBottom();

        initRecf(width,height);

        Paint p = new Paint();
        p.setColor(m_checkBoxColor);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        //设置完这句代码，绘制出的图形就有阴影了
        p.setShadowLayer(checkBoxWidth/6,0,0, Color.parseColor("#00A6FF"));
        // Corner radius is a tenth of the full view width, so a view 100 px wide gets 10 px
        // corners; the unchecked branch uses the same radius.
        int rx = width/10;
        int ry = rx;
        Path path = new Path();
        path.addRoundRect(m_rectF,rx, ry, Path.Direction.CCW);
        canvas.drawPath(path, p);
    }

    private void drawRoundRect(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        initRecf(width,height);

        m_Paint.setColor(m_checkBoxColor);
        m_Paint.setStyle(Paint.Style.FILL);
        int rx = width/10;
        int ry = rx;
        canvas.drawRoundRect(m_rectF,rx,ry,m_Paint);
    }

    /**
     * Insets the padded area by an eighth on each side, which leaves room for the glow. For
     * example, a 100x100 view with no padding gives left and top 12 (100/8 in integer math), and
     * right and bottom 12+75=87.
     */
    private void initRecf(int width,int height)
    {
        int checkBoxWidth = width;
        checkBoxWidth = checkBoxWidth - getPaddingLeft() - getPaddingRight();
        int checkBoxHeight = height;
        checkBoxHeight = checkBoxHeight - getPaddingTop() - getPaddingBottom();

        Point rectPoint1 = new Point();
        rectPoint1.y = getPaddingTop() + checkBoxHeight / 8;
        rectPoint1.x = getPaddingLeft() + checkBoxWidth / 8;
        Point rectPoint2 = new Point();
        rectPoint2.x = rectPoint1.x + checkBoxWidth * 3 / 4;
        rectPoint2.y = rectPoint1.y + checkBoxHeight * 3 / 4;
        m_rectF = new RectF(rectPoint1.x, rectPoint1.y, rectPoint2.x, rectPoint2.y);
    }

    /**
     * Only stores the color, which is read on the next onDraw.
     */
    public void setColor(int color) {
        m_checkBoxColor = color;
    }

    public int getColor() {
        return m_checkBoxColor;
    }

    public boolean getChecked() {
        return m_isChecked;
    }

    public void setChecked(boolean isChecked) {

        m_isChecked = isChecked;

        // Triggers onDraw so the swatch switches between its plain and glowing forms.
        invalidate();
    }
}
