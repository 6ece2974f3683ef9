package com.jalnorex.zpubuicontainer.pulltorefresh.listener;

import android.view.View;

import com.itheima.pulltorefreshlib.PullToRefreshBase;
import com.jalnorex.zpubbas.model.Pager;

/**
 * 下拉刷新、上拉加载更多的监听：下拉调用 onPullDown，上拉调用 onPullUp；
 * 子类在 onPullUp 中调用 onPullUp(refreshView, pager)，未到最后一页时 nextPager，否则结束加载。
 */
public abstract class OnPullRefreshListener<T extends View> extends OnRefreshListenerBase<T>
		implements PullToRefreshBase.OnRefreshListener2<T>
{
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<T> refreshView)
	{
		onPullDown();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<T> refreshView)
	{
		onPullUp();
	}

	/**
	 * 上拉：还有下一页时加载下一页，否则显示总页数、总数据量并结束刷新
	 */
	protected void onPullUp(PullToRefreshBase<T> refreshView, Pager pager)
	{
		if (pager.getPageNo() < pager.getTotalPage())
		{
			nextPager();
		}
		else
		{
			onLoadComplete(refreshView, pager.getTotalPage(), pager.getTotalCount());
		}
	}

	//下拉刷新
	public abstract void onPullDown();

	//上拉加载
	public abstract void onPullUp();

	//加载下一页
	public abstract void nextPager();
}
