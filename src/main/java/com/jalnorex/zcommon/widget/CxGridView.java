/*
 * A GridView that measures itself tall enough for all of its rows instead of scrolling within a
 * limited height.
 */
package com.jalnorex.zcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CxGridView extends GridView {
    public CxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CxGridView(Context context) {
        super(context);
    }

    public CxGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the two mode bits, and
        // AT_MOST lets the grid report its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
