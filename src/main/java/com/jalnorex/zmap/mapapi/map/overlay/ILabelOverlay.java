/*
 * An ImageView overlay that, when removed from its window, drops its bitmap field and clears both
 * the image bitmap and the drawable it shows.
 */
package com.jalnorex.zmap.mapapi.map.overlay;

import android.graphics.Bitmap;

import com.jalnorex.zmap.mapapi.util.BitmapTool;

public class ILabelOverlay extends IOverLay {
	private Bitmap cachedBitmap;
	protected ILabelOverlay() {
		super(null);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		BitmapTool.recycle(null);
		cachedBitmap = null;
		setImageBitmap(null);
		setImageDrawable(null);
	}
}
