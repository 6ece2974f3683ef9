package com.jalnorex.zpubuicontainer.pulltorefresh.listener;

import android.view.View;

import com.itheima.pulltorefreshlib.PullToRefreshBase;

@SuppressWarnings("unused")
public class OnRefreshListenerBase<T extends View> {
	//完成加载
	protected final void onLoadComplete(final PullToRefreshBase<T> refreshView, int pageNo, int count)
	{
		//更新总页数及数据总量
		refreshView.setRefreshingLabel("总页数："+pageNo+"  总数据量："+count);
		// Completion is posted 1000 ms later, so the refreshing state and the page/count label set
		// above stay on screen for one second before the indicator closes.
		refreshView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Call onRefreshComplete when the list has been refreshed.
				refreshView.onRefreshComplete();
			}
		}, 1000);
	}
	//完成加载
	protected final void onLoadComplete(final PullToRefreshBase<T> refreshView)
	{
		// Same one-second delayed completion, without changing the label.
		refreshView.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Call onRefreshComplete when the list has been refreshed.
				refreshView.onRefreshComplete();
			}
		}, 1000);
	}
}
