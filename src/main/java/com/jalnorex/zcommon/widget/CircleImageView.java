/*
 * Draws its image as a circle cropped to fill the view, with an optional solid ring around it and
 * an optional dimmed band across the bottom carrying a centered label. Every image setter, size
 * change and border change funnels into setup(), which rebuilds the paints, the radii and a bitmap
 * shader. updateShaderMatrix() then scales and centers the bitmap inside the inset image
 * rectangle, and onDraw only paints from that cached state. setup() is deferred through m_bReady
 * and m_bSetupPending until init() has run, and it does nothing while no bitmap is set.
 */
package com.jalnorex.zcommon.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;

    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Edge length of the bitmap that color drawables and drawables without an intrinsic size are
     * rendered into; the shader matrix scales it up to cover the circle.
     */
    private static final int COLORDRAWABLE_DIMENSION = 2;

    private static final int DEFAULT_BORDER_WIDTH = 5;
    private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    private final RectF m_DrawableRect = new RectF();//小图区域
    private final RectF m_BorderRect = new RectF();//大图区域

    private final Matrix m_ShaderMatrix = new Matrix();
    private final Paint m_BitmapPaint = new Paint();
    private final Paint m_BorderPaint = new Paint();

    private int m_iBorderColor = DEFAULT_BORDER_COLOR;//边框颜色
    private int m_iBorderWidth = DEFAULT_BORDER_WIDTH;//边框宽度

    private final Paint m_FlagBackgroundPaint = new Paint();
    private final TextPaint m_sFlagTextPaint = new TextPaint();
    private boolean m_bShowFlag = false;
    private Rect m_sFlagTextBounds = new Rect();

    private Bitmap m_Bitmap;//图片

    private BitmapShader m_BitmapShader;

    private int m_iBitmapWidth;
    private int m_iBitmapHeight;


    private float m_DrawableRadius;//小图半径
    private float m_BorderRadius;//大图半径

    /**
     * m_bReady is false while the ImageView constructor runs, and image setters called from there
     * only set m_bSetupPending so that init() can replay setup(). Neither field has an
     * initializer, so the values written during the super constructor survive.
     */
    private boolean m_bReady;
    private boolean m_bSetupPending;

    private String m_sFlagText;

    Shader m_SweepGradient = null;

    public CircleImageView(Context context) {
        super(context);

        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {
        // Calls super directly because this class's setScaleType only validates its argument and
        // never stores it.
        super.setScaleType(SCALE_TYPE);
        m_bReady = true;

        if (m_bSetupPending) {
            setup();
            m_bSetupPending = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Only CENTER_CROP is accepted: passing it again is a silent no-op, and any other type
        // throws.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        if (adjustViewBounds) {
            throw new IllegalArgumentException("adjustViewBounds not supported.");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }

        // The image circle is centered on the view. With a 100x100 view and border 5 its radius is
        // 45, so it meets the inner edge of the ring drawn next.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, m_DrawableRadius, m_BitmapPaint);

        if (m_iBorderWidth != 0) {
            canvas.save();
            canvas.rotate(20, getWidth() / 2, getHeight() / 2);
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, m_BorderRadius, m_BorderPaint);
            canvas.restore();
        }

        // Arc angles run clockwise from the 3 o'clock direction, so the sweep from 40 to 140
        // degrees with useCenter false fills the chord segment at the bottom of the bounding
        // rectangle with translucent black.
        if (m_bShowFlag && m_sFlagText != null) {

            //画扇形

            canvas.drawArc(m_BorderRect, 40, 100, false, m_FlagBackgroundPaint);

            //画文字

            m_sFlagTextPaint.getTextBounds(m_sFlagText, 0, m_sFlagText.length(), m_sFlagTextBounds);
            // Align.CENTER, set in setup(), centers the text on x. The baseline sits at
            // (cos(0.8726646...) + 3) / 4 of the height plus a third of the text height, about
            // 0.911 * 200 = 182 pixels for a 200-pixel-tall view.
            canvas.drawText(m_sFlagText, getWidth() / 2,
                    ((float) Math.cos(0.8726646304130554) + 3.0F) * getHeight() / 4.0F +
                            m_sFlagTextBounds.height() / 3, m_sFlagTextPaint);

        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radii and rectangles depend on getWidth() and getHeight(), which are 0 before the
        // first layout, so they are recomputed once the real size is known.
        setup();
    }

    public int getBorderColor() {
        return m_iBorderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == m_iBorderColor) {
            return;
        }

        m_iBorderColor = borderColor;
        // The border paint's color is overridden by its sweep-gradient shader, so setup() must
        // rebuild the gradient for the new color to show.
        m_BorderPaint.setColor(m_iBorderColor);
        setup();
    }


    public int getBorderWidth() {
        return m_iBorderWidth;
    }


    public void setBorderWidth(int borderWidth) {
        if (borderWidth == m_iBorderWidth) {
            return;
        }

        m_iBorderWidth = borderWidth;
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        m_Bitmap = bm;
        setup();
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A null drawable leaves m_Bitmap null, and setup() then returns without touching the
        // previous shader.
        m_Bitmap = getBitmapFromDrawable(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // Super resolves the resource, so the bitmap is taken from the resulting drawable.
        m_Bitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        m_Bitmap = getBitmapFromDrawable(getDrawable());
        setup();
    }


    /**
     * A BitmapDrawable's own bitmap is reused. A ColorDrawable, or any drawable without an
     * intrinsic size, is drawn into a 2x2 bitmap. Any other drawable is drawn at its intrinsic size.
     * OutOfMemoryError returns null.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(COLORDRAWABLE_DIMENSION, COLORDRAWABLE_DIMENSION, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            // The bounds span the whole bitmap, so the drawable is stretched to fill it.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {

            return null;
        }
    }

    private void setup() {
        if (!m_bReady) {
            m_bSetupPending = true;
            return;
        }

        // With no bitmap, the previous shader, paints and radii stay as they were.
        if (m_Bitmap == null) {

            return;
        }

        //图像
        m_BitmapShader = new BitmapShader(m_Bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        m_BitmapPaint.setAntiAlias(true);
        m_BitmapPaint.setShader(m_BitmapShader);
        //边框
        m_BorderPaint.setStyle(Paint.Style.STROKE);
        m_BorderPaint.setAntiAlias(true);
        m_BorderPaint.setColor(m_iBorderColor);
        m_BorderPaint.setStrokeWidth(m_iBorderWidth);
        //bitmap高宽
        m_iBitmapHeight = m_Bitmap.getHeight();
        m_iBitmapWidth = m_Bitmap.getWidth();
        //边界矩形
        m_BorderRect.set(0, 0, getWidth(), getHeight());
        //子图和大图的半径
        m_BorderRadius = Math.min((m_BorderRect.height() - m_iBorderWidth) / 2.0f, (m_BorderRect.width() - m_iBorderWidth) / 2.0f);
        //绘制矩形收缩线宽，因为绘制图像时是按中心点绘制的
        m_DrawableRect.set(m_iBorderWidth, m_iBorderWidth, m_BorderRect.width() - m_iBorderWidth, m_BorderRect.height() - m_iBorderWidth);
        // The image rectangle is inset by the border width on every side, so for 100x100 with
        // border 5 it spans 5 to 95 and the radius is 45.
        m_DrawableRadius = Math.min(m_DrawableRect.height() / 2.0f, m_DrawableRect.width() / 2.0f);

        m_FlagBackgroundPaint.setColor(0x66000000);
        m_FlagBackgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        m_sFlagTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        m_sFlagTextPaint.setTextAlign(Paint.Align.CENTER);
        m_sFlagTextPaint.setColor(Color.WHITE);
        // The text size is 18 multiplied by the display density, giving a pixel size that scales
        // with the screen.
        m_sFlagTextPaint.setTextSize(18 * getResources().getDisplayMetrics().density);

        // Both gradient stops use the border color, so the ring renders as one solid color.
        m_SweepGradient = new SweepGradient(getWidth() / 2, getHeight() / 2, new int[]{
                m_iBorderColor, m_iBorderColor
        }, null);

        m_BorderPaint.setShader(m_SweepGradient);

        updateShaderMatrix();
        invalidate();
    }

    private void updateShaderMatrix() {

        // Resets the matrix to identity before the new scale and translation are applied.
        m_ShaderMatrix.set(null);

        float scaleX = 0;
        float scaleY = 0;

        float dx = 0;
        float dy = 0;


        // Compares aspect ratios by cross-multiplying instead of dividing. A bitmap relatively
        // wider than the rectangle is scaled to its height and centered horizontally; otherwise it
        // is scaled to its width and centered vertically, so the rectangle is always covered.
        if (m_iBitmapWidth * m_DrawableRect.height() > m_DrawableRect.width() * m_iBitmapHeight) {
            scaleX = m_DrawableRect.height() / (float) m_iBitmapHeight;
            scaleY = scaleX;
            dx = (m_DrawableRect.width() - m_iBitmapWidth * scaleY) * 0.5f;
            dy = 0;
        } else {
            scaleX = m_DrawableRect.width() / (float) m_iBitmapWidth;
            scaleY = scaleX;
            dx = 0;
            dy = (m_DrawableRect.height() - m_iBitmapHeight * scaleX) * 0.5f;
        }


        m_ShaderMatrix.setScale(scaleX, scaleY);
        // Adds 0.5, truncates to an int, then shifts by the border width to the rectangle's
        // origin. A 200x100 bitmap in a 90x90 rectangle with border 5 scales by 0.9, giving dx of
        // -45; (int)(-44.5) is -44, so the final offset is -39.
        m_ShaderMatrix.postTranslate((int) (dx + 0.5f) + m_iBorderWidth, (int) (dy + 0.5f) + m_iBorderWidth);

        m_BitmapShader.setLocalMatrix(m_ShaderMatrix);
    }


    public void setShowFlag(boolean show) {
        // The flag paints are configured in setup(), so these setters only need a redraw. The band
        // is drawn only when the flag is shown and the text is non-null.
        m_bShowFlag = show;
        invalidate();
    }


    public void setFlagText(String flagText) {
        m_sFlagText = flagText;
        invalidate();
    }
}
