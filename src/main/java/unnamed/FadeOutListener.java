/*
 * Finishes one pulsing marker made by MarkerDrawer.addAnimatedImage. It holds the temporary
 * ImageView, its bitmap and its top-left position, and when the animator ends it swaps the view
 * for a lasting drawing on the owner's canvas.
 */
package unnamed;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.widget.ImageView;

final class FadeOutListener implements Animator.AnimatorListener {
	private MarkerDrawer overlay;
	private ImageView view;
	private Bitmap bmp;
	private float x;
	private float y;

	FadeOutListener(MarkerDrawer owner, ImageView view1, Bitmap bmp1, float x1, float y1) {
		overlay = owner;
		view = view1;
		bmp = bmp1;
		x = x1;
		y = y1;
	}

	@Override
	public final void onAnimationCancel(Animator animation) {

	}

	@Override
	public final void onAnimationEnd(Animator animation) {

		// The bitmap is drawn with the owner's bitmapPaint at the same top-left position the view
		// had, so the marker stays where it last appeared.
		overlay.container.removeView(view);
		overlay.canvas.drawBitmap(bmp, x, y, overlay.bitmapPaint);

	}

	@Override
	public final void onAnimationRepeat(Animator animation) {

	}

	@Override
	public final void onAnimationStart(Animator animation) {

	}
}
