/*
 * Expandable list view that measures itself tall enough to show every group and child row at once,
 * instead of a window limited by its parent's height.
 */
package com.jalnorex.zpubuibas.view.expandableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 文件描述：ExpandableListView
 */
public class CxExpandableListView extends ExpandableListView {
    public CxExpandableListView(Context context) {
        super(context);
    }

    public CxExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CxExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，使列表全部展开
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
        // bits hold the mode; AT_MOST with that bound lets the list report the full height of its
        // rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
