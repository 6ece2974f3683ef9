/*
 * Draws map markers and their labels onto a shared Canvas. It can also show a marker as a
 * temporary pulsing ImageView in a ViewGroup, which FadeOutListener later turns into a canvas
 * drawing. width and height remember the last marker size: bitmap draws set them, and label draws
 * use height to place text below the marker. So a label call should follow the bitmap draw it
 * belongs to. Resource ids are decoded from raw resources on each call.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

/**
 * @function 提供地图打点服务
 */
public final class MarkerDrawer {

	public Context context;
	/**
	 * Marker size from the last bitmap draw. It is replaced when setWidth is false or no size is
	 * known yet.
	 */
	public int width = 0;
	public int height = 0;
	public Canvas canvas;
	public Paint bitmapPaint;
	public Paint labelPaint;
	public Paint outlinePaint;
	ViewGroup container;

	public MarkerDrawer(Context ctx, ViewGroup cont,
		   Canvas cas,
		   Paint bitPaint,
		   Bitmap bmpMyloc) {

		context = ctx;//上下文
		container = cont;
		canvas = cas;//画板
		bitmapPaint = bitPaint;
		
		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG );
		labelPaint.setColor(Color.parseColor("#888888" ));
		labelPaint.setTextSize(20);

		outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG );
		outlinePaint.setColor(Color.parseColor("#FFFFFF" ));
		outlinePaint.setTextSize(20);
	}

	/**
	 * Draw a bitmap with its center at pixel x/y.
	 *
	 * @param x The x-pixel position this Bitmap should be drawn at.
	 * @param y The y-pixel position this Bitmap should be drawn at.
	 */
	public final void drawResource(float x, float y, int resId, boolean setWidth) {

		if (resId == 0)
			return;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeStream(is);
		} finally {
			closeQuietly(is);
		}
		drawBitmap(x, y, bmp, setWidth);
	}

	public final void drawBitmap(float x, float y, Bitmap bmp, boolean setWidth) {
		if (bmp == null || canvas == null)
			return;

		// The offsets use integer halves, so a 31 by 31 bitmap at 100,100 gets its top-left at
		// 85,85. With setWidth true and a size already known, the remembered size, not this
		// bitmap's, sets the offset.
		if( width == 0 || height == 0 || setWidth == false) {
			width = bmp.getWidth();
			height = bmp.getHeight();
		}
		x = x - width / 2;
		y = y - height / 2;

		canvas.drawBitmap(bmp, x, y, bitmapPaint);
	}

	public final void drawCenteredResource(float x, float y, int resId, boolean setWidth) {

		if (resId ==0 )
			return;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bmp;
		try {
			bmp = BitmapFactory.decodeStream(is);
		} finally {
			closeQuietly(is);
		}
		drawCenteredBitmap(x, y, bmp, setWidth);
	}

	private static void closeQuietly(InputStream is) {
		try {
			is.close();
		} catch (IOException e) {
			// ignore
		}
	}

	public final void drawCenteredBitmap(float x, float y, Bitmap bmp, boolean setWidth) {
		// Unlike drawBitmap, this needs no canvas, because it places a view in container instead.
		if (bmp == null)
			return;

		if( width == 0 || height == 0 || setWidth == false) {
			width = bmp.getWidth();
			height = bmp.getHeight();
		}

		addAnimatedImage(x - width / 2, y - height / 2, bmp, width, height);
	}

	public final void addAnimatedImage(float x, float y, Bitmap bmp, int width, int height) {
		ImageView view = new ImageView(this.context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		view.setImageBitmap(bmp);
		view.setX(x);
		view.setY(y);
		container.addView(view, params);
        // Nine alpha keyframes over 5000 ms switch between full and zero opacity, giving eight
        // segments of 625 ms each. Scale moves the same way between 1 and 2 on both axes. Only the
        // fader carries the listener that removes the view.
        ObjectAnimator fader = ObjectAnimator.ofFloat(view, "alpha",
                new float[] { 1.0f, 0.0f, 1, 0, 1, 0, 1, 0, 1 });
        fader.setDuration(5000);
		fader.addListener(new FadeOutListener(MarkerDrawer.this, view, bmp, x, y));

        fader.start();
        ObjectAnimator scalerX = ObjectAnimator.ofFloat(view, "scaleX", new float[] { 1, 2, 1, 2, 1, 2, 1, 2, 1 });
        scalerX.setDuration(5000);
        scalerX.start();
        ObjectAnimator scalerY = ObjectAnimator.ofFloat(view, "scaleY", new float[] { 1, 2, 1, 2, 1, 2, 1, 2, 1 });
        scalerY.setDuration(5000);
        scalerY.start();



	}

	public final void drawText(float x, float y, String str) {
		if (str == null)
			return;
		if (str.length() == 0)
			return;
		// Centers the text on x and puts its baseline one text size below y, plus half the
		// remembered marker height. With text size 20 and height 40, y=100 gives a baseline at
		// 140.
		x = x - labelPaint.measureText(str) / 2;
		y = y + labelPaint.getTextSize();
		if(height > 0) {
			y += height / 2;
		}
		canvas.drawText(str, x, y, labelPaint);
	}

	public final void drawOutlinedText(float x, float y, String str) {
		if (str == null)
			return;
		if (str.length() == 0)
			return;
		x = x - labelPaint.measureText(str) / 2;
		y = y + labelPaint.getTextSize();
		if(height > 0) {
			y += height / 2;
		}
		// Four copies offset by one pixel form the outline; the label is drawn last so it stays on
		// top.
		canvas.drawText(str, x - 1, y, outlinePaint);
		canvas.drawText(str, x + 1, y, outlinePaint);
		canvas.drawText(str, x, y - 1, outlinePaint);
		canvas.drawText(str, x, y + 1, outlinePaint);

		canvas.drawText(str, x, y, labelPaint);

	}

	public final void drawEntityWithLabel(float x, float y, Bitmap bmp,
	  boolean setWidth, String str, boolean outline) {
		
		drawBitmap(x, y, bmp, setWidth);
		if(outline) {
			drawOutlinedText(x, y, str);
		} else {
			drawText(x, y, str);
		}
		
	}

}
