/*
 * Pull-to-refresh base fragment that keeps ListViewBaseFragment's list handling but drives it from
 * a scroll view. initView finds the scroll view, runs the parent setup, creates the PullToRefresh
 * helper and requests page 1. Pulling down resets m_pager to page 1, and nextPager advances it and
 * requests that page through the subclass's queryNetWorkData. Every notifyDataSetChanged also ends
 * the scroll view's refresh animation.
 */
package com.jalnorex.zpubuicontainer.pulltorefresh.fragment;

import android.widget.ScrollView;

import com.itheima.pulltorefreshlib.PullToRefreshScrollView;
import com.jalnorex.zpubbas.model.Pager;
import com.jalnorex.zpubuicontainer.R;
import com.jalnorex.zpubuicontainer.listview.fragment.ListViewBaseFragment;
import com.jalnorex.zpubuicontainer.pulltorefresh.listener.OnPullRefreshListener;
import com.jalnorex.zpubuicontainer.pulltorefresh.method.PullToRefresh;

/**
 * fragment的基类
 * 用该类，需要实现抽象方法queryNetWorkData
 */
public abstract class PullToRefreshScrollViewBaseFragment<D> extends ListViewBaseFragment<D>
{

	protected Pager m_pager = new Pager();
	protected PullToRefreshScrollView refreshView;//pulltofresh

	protected PullToRefresh m_PullToRefresh;//pulltofreshupdatehelper

	@Override
	protected void initView()
	{
		// Found before the parent setup and the first query, so refreshView is set before the
		// page-1 request runs.
		refreshView = (PullToRefreshScrollView)findView(R.id.refreshScrollView);
		super.initView();
		m_PullToRefresh = new PullToRefresh();
		m_pager.setPageNo(1);
		queryNetWorkData(1);
	}

	@Override
	public void initListener()
	{
		refreshView.setOnRefreshListener(refreshListener2);
	};

	/**
	 * scrollview下拉刷新、上拉加载更多
	 */
	private OnPullRefreshListener<ScrollView> refreshListener2 = new OnPullRefreshListener<ScrollView>()
	{
		@Override
		public void onPullDown()
		{
			m_pager.setPageNo(1);
			queryNetWorkData(1);
		}

		@Override
		public void onPullUp()
		{
			super.onPullUp(refreshView, m_pager);
		}

		@Override
		public void nextPager()
		{
			m_pager.setPageNo(m_pager.getPageNo() + 1);
			queryNetWorkData(m_pager.getPageNo());
		}
	};

	/**
	 * 查询网络数据
	 */
	public abstract void queryNetWorkData(int page);

	@Override
	public void notifyDataSetChanged()
	{
		// The parent refreshes the list first, then the pull indicator on the scroll view is
		// stopped.
		super.notifyDataSetChanged();
		refreshView.onRefreshComplete();
	}

	public PullToRefresh getPullToRefresh()
	{
		return m_PullToRefresh;
	}
}
