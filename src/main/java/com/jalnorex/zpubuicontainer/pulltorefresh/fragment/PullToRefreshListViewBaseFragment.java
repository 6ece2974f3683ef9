/*
 * Base fragment for a paged, pull-to-refresh list. initView finds the refresh list view, creates
 * the PullToRefresh helper and requests page 1 through the subclass's queryNetWorkData. Pulling
 * down resets m_pager to page 1, and nextPager advances m_pager and requests the next page. When
 * results arrive, showData replaces or appends to m_listData based on the returned pager.
 * notifyDataSetChanged then attaches the adapter on first use or refreshes it later, and ends the
 * refresh animation.
 */
package com.jalnorex.zpubuicontainer.pulltorefresh.fragment;

import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.jalnorex.zpubbas.model.Pager;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuicontainer.R;
import com.jalnorex.zpubuicontainer.pulltorefresh.listener.OnPullRefreshListener;
import com.jalnorex.zpubuicontainer.pulltorefresh.method.PullToRefresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * fragment的基类
 * 用该类，需要实现如下抽象方法
 * getAdapter
 * queryNetWorkData
 */
public abstract class PullToRefreshListViewBaseFragment<D> extends FunctionFragment
{
	/**
	 * Backing data for the subclass adapter. It is cleared and refilled in place, so an adapter
	 * holding this list sees every change.
	 */
	protected List<D> m_listData = new ArrayList<D>();
	/**
	 * Replaced by the pager in each showData(map) result. Its page number decides whether the next
	 * result replaces or appends.
	 */
	protected Pager m_pager = new Pager();
	protected PullToRefreshListView m_refreshView;//pulltofresh

	protected PullToRefresh m_PullToRefresh;//pulltofreshupdatehelper


	@Override
	public int getLayoutId() {
		return R.layout.common_refresh_list_view_no_devider;
	}

	@Override
	protected void initView()
	{
		m_refreshView = (PullToRefreshListView)findView(R.id.refreshListView);
		// The helper is created before the first query, because a result delivered immediately
		// calls notifyDataSetChanged, which uses m_PullToRefresh.
		m_PullToRefresh = new PullToRefresh();
		m_pager.setPageNo(1);
		queryNetWorkData(1);
	}

	@Override
	public void initListener()
	{
		m_refreshView.setOnRefreshListener(refreshListener2);
	};

	/**
	 * listview下拉刷新、上拉加载更多
	 */
	private OnPullRefreshListener<ListView> refreshListener2 = new OnPullRefreshListener<ListView>()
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
			// Passes the view and the current pager to the listener's own pull-up handling.
			super.onPullUp(m_refreshView, m_pager);
		}

		@Override
		public void nextPager()
		{
			m_pager.setPageNo(m_pager.getPageNo() + 1);
			queryNetWorkData(m_pager.getPageNo());
		}
	};

	/**
	 * 显示数据，默认从网络上获取数据
	 * @param map
	 */
	public void showData(HashMap map)
	{
		try
		{
			List<D> list = (List<D>) map.get("list");
			m_pager = (Pager) map.get("pager");
			// Page 1 replaces the list, for example after a pull-down. Any later page is appended,
			// for example page 3 adds its items after pages 1 and 2.
			if(m_pager.getPageNo() == 1)
			{
				resetList(list);
			}
			else
			{
				m_listData.addAll(list);
			}
			notifyDataSetChanged();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Appends without reading or changing m_pager, so repeated calls add duplicates.
	 */
	public void showData(List list)
	{
		try
		{
			m_listData.addAll(list);
			notifyDataSetChanged();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 重置数据
	 */
	public void resetList(List<D> list) {
		m_listData.clear();
		m_listData.addAll(list);
	};

	/**
	 * 获取列表的适配器
	 */
	public abstract BaseAdapter getAdapter();

	/**
	 * 查询网络数据
	 */
	public abstract void queryNetWorkData(int page);

	public void notifyDataSetChanged()
	{
		try
		{
			// No adapter attached yet means this is the first data, so the subclass adapter is set
			// once. Later calls only notify it.
			BaseAdapter baseAdapter = m_PullToRefresh.getBaseAdapter(m_refreshView);
			if(baseAdapter == null)
			{
				baseAdapter = getAdapter();
				m_refreshView.setAdapter(baseAdapter);
			}
			else
			{
				baseAdapter.notifyDataSetChanged();
			}
			// Ends the pull indicator whether this call set the adapter or notified it.
			m_refreshView.onRefreshComplete();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 无数据的时候显示的图片
	 */
	@Override
	public void showEmptyView(ViewGroup parent)
	{
		// Clears the data first so stale rows do not stay under the empty tip.
		m_listData.clear();
		notifyDataSetChanged();
		showEmptyView(parent, parent.getContext().getString(R.string.no_data));
	}

	@Override
	public void showEmptyView(ViewGroup parent, String noDataTip)
	{
		m_PullToRefresh.showEmptyView(parent, noDataTip);
	}

	public PullToRefresh getPullToRefresh()
	{
		return m_PullToRefresh;
	}

	public void setEmptyTextColor(int color)
	{
		TextView m_empty = (TextView)findView(R.id.tv_empty);
		m_empty.setTextColor(color);
	}
}
