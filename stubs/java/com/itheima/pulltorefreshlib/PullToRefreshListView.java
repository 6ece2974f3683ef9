/*
 * Stand-in for the itheima repack of Android-PullToRefresh (com.itheima.pulltorefreshlib), which
 * no registry serves: pull-to-refresh around a ListView (id android.R.id.list; the XML attributes,
 * e.g. the divider, apply to it). Its two labels are the list's own header and footer rows, so the
 * list's adapter comes back wrapped in a HeaderViewListAdapter.
 */
package com.itheima.pulltorefreshlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // the layout's own visibility belongs to the outer view
        listView.setVisibility(VISIBLE);
        return listView;
    }

    @Override
    protected void placeLabels(TextView startLabel, TextView endLabel) {
        ListView listView = getRefreshableView();
        listView.addHeaderView(box(startLabel), null, false);
        listView.addFooterView(box(endLabel), null, false);
    }

    /** Keeps the growing footer row at the bottom edge of the list. */
    @Override
    protected void onEndLabelResized(int height) {
        ListView listView = getRefreshableView();
        if (height > 0 && listView.getCount() > 0) {
            listView.setSelectionFromTop(listView.getCount() - 1,
                    listView.getHeight() - listView.getPaddingBottom() - height);
        }
    }

    private static FrameLayout box(TextView label) {
        FrameLayout box = new FrameLayout(label.getContext());
        box.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 0));
        return box;
    }
}
