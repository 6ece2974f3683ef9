package com.jalnorex.zpubuibas.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * ViewPager 适配器基类：每页由子类在 instantiateItem 中用 getItemView 生成并加入容器，
 * destroyItem 把该页从容器移除。
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {
	protected Activity activity;
	private List<T> list;

	public BasePagerAdapter(Activity activity, List<T> data) {
		super();
		this.activity = activity;
		this.list = data;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/*
	 * 加载页面布局并加入容器
	 */
	protected View getItemView(ViewGroup container, int layout) {
		View view = activity.getLayoutInflater().inflate(layout, container, false);
		container.addView(view);
		return view;
	}

	/*
	 * 在页面中查找组件，按 id 缓存在页面的 tag 中
	 */
	protected <V extends View> V getView(View convertView, int id) {
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View childView = holder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			holder.put(id, childView);
		}
		return (V) childView;
	}
}
