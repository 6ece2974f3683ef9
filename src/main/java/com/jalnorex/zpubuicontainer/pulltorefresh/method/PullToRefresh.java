/*
 * Helpers for pull-to-refresh list controls. Two methods get the adapter out of the control's
 * inner AbsListView, and two show an empty-data message. For a ListView the adapter is read
 * through a HeaderViewListAdapter, and for a GridView it is read directly; any other view type or
 * a failed cast yields null. The empty-view methods look up fixed ids under the given parent, end
 * the control's refresh and attach the text view as its empty view. Each method catches and prints
 * its own exceptions instead of passing them to the caller.
 */
package com.jalnorex.zpubuicontainer.pulltorefresh.method;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.itheima.pulltorefreshlib.PullToRefreshAdapterViewBase;
import com.jalnorex.zpubuicontainer.R;

@SuppressWarnings("ALL")
public class PullToRefresh {

    /**
     * 获取下拉刷新控件绑定的适配器。
     * @param pullToRefreshAdapter 下拉刷新控件
     * @return 适配器实例
     */
    public BaseAdapter getBaseAdapter(PullToRefreshAdapterViewBase pullToRefreshAdapter) {
        try {
            // getRefreshableView is cast to AbsListView; if it is not one, the ClassCastException
            // is caught below and null is returned.
            AbsListView absListView = (AbsListView) pullToRefreshAdapter.getRefreshableView();
            if(absListView instanceof ListView) {
                ListAdapter headViewListAdapter = ((ListView) absListView).getAdapter();
                if(headViewListAdapter != null) {
                    // The ListView's adapter is assumed to be a HeaderViewListAdapter, and the
                    // BaseAdapter returned is the one it wraps; a null adapter skips this and
                    // falls through to null.
                    return (BaseAdapter) ((HeaderViewListAdapter) headViewListAdapter).getWrappedAdapter();
                }
            }
            else if(absListView instanceof GridView){
                // A GridView's adapter is returned as it is, with no unwrapping.
                return (BaseAdapter) ((GridView) absListView).getAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 获取下拉刷新控件绑定的适配器。
     * @param pullToRefreshAdapter 下拉刷新控件
     * @return 适配器实例
     */
    public ListAdapter getAdapter(PullToRefreshAdapterViewBase pullToRefreshAdapter) {
        try {
            AbsListView absListView = (AbsListView) pullToRefreshAdapter.getRefreshableView();
            if(absListView instanceof ListView) {
                // Unlike getBaseAdapter, this returns the wrapper itself rather than the adapter
                // inside it; a null adapter comes back as null.
                HeaderViewListAdapter headerViewListAdapter = ((HeaderViewListAdapter) ((ListView) absListView).getAdapter());
                return headerViewListAdapter;
            }
            else if(absListView instanceof GridView){
                return ((GridView) absListView).getAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 默认显示数据为空提示语句，提示语为xml中字符串资源no_data。  警告：只有列表包含下拉刷新控件才能使用此功能。
     * @param pullToRefreshParentViewGroup 包含下拉刷新控件及空数据提示控件的父容器
     */
    public void showEmptyView(ViewGroup pullToRefreshParentViewGroup) {
        // The default text is read through the parent's own Context, so callers need no separate
        // Context.
        showEmptyView(pullToRefreshParentViewGroup, pullToRefreshParentViewGroup.getContext().getString(R.string.no_data));
    }

    /**
     * 根据传入的提示语句显示数据为空提示语句。  警告：只有列表包含下拉刷新控件才能使用此功能。
     * @param pullToRefreshParentViewGroup 包含下拉刷新控件及空数据提示控件的父容器
     * @param emptyString 空数据提示语
     */
    public void showEmptyView(ViewGroup pullToRefreshParentViewGroup, String emptyString) {
        try {
            TextView emptyTextView = ((TextView) pullToRefreshParentViewGroup.findViewById(R.id.tv_empty));
            // With no tv_empty view under the parent, the call does nothing.
            if(emptyTextView != null) {
                emptyTextView.setText(emptyString);

                //取消原有空提示信息
                ViewGroup emptyParentViewGroup = (ViewGroup) pullToRefreshParentViewGroup.findViewById(R.id.emptyParentView);
                //下拉刷新控件
                View pullToRefreshAdapterViewBase = emptyParentViewGroup.getChildAt(0);
                // Only the first child of emptyParentView is checked. If that child is not a
                // pull-to-refresh control, the text is set but not attached. A missing
                // emptyParentView ends in an exception that is caught below.
                if(pullToRefreshAdapterViewBase instanceof PullToRefreshAdapterViewBase) {
                    ((PullToRefreshAdapterViewBase) pullToRefreshAdapterViewBase).onRefreshComplete();
                    ((PullToRefreshAdapterViewBase) pullToRefreshAdapterViewBase).setEmptyView(emptyTextView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
