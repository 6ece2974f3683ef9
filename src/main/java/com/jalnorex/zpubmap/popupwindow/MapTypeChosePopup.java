/*
 * Subclass of the map popup window that supplies the map-choose layout, and sets a background
 * drawable so touches outside the popup can dismiss it.
 */
package com.jalnorex.zpubmap.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.jalnorex.zpub_map.R;

public class MapTypeChosePopup  extends MapPopupWindow {


    public MapTypeChosePopup(Context context, int width,int height) {
        super(context, width,height);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    @Override
    protected int getViewId() {
        return R.layout.popupwindow_mapchoose;
    }
}
