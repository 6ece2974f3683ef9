/*
 * Abstract ImageView base for the overlay classes, adding only a Context constructor.
 */
package com.jalnorex.zmap.mapapi.map.overlay;

import android.content.Context;
import android.widget.ImageView;

public abstract class IOverLay extends ImageView {

	public IOverLay(Context context) {
		super(context);
	}
	
}
