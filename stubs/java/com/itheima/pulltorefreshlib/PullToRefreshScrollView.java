/*
 * Stand-in for the itheima repack of Android-PullToRefresh (com.itheima.pulltorefreshlib), which
 * no registry serves: pull-to-refresh around a ScrollView, which takes the layout's XML child.
 */
package com.itheima.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        scrollView.setId(NO_ID);
        // the layout's own visibility belongs to the outer view
        scrollView.setVisibility(VISIBLE);
        return scrollView;
    }
}
