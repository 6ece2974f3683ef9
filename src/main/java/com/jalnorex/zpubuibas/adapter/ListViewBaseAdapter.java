/*
 * Generic base for list adapters that holds the caller's list by reference, so the mutation
 * helpers change that same list in place and then call notifyDataSetChanged. Subclasses build rows
 * in their own getView with getItemView, which inflates only when there is no recycled view. The
 * getView(convertView, id) helper caches child views per row in a SparseArray stored as the row's
 * tag.
 */
package com.jalnorex.zpubuibas.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.List;

public abstract class ListViewBaseAdapter<T> extends BaseAdapter implements
		Filterable {
	protected Activity activity;
	private List<T> list;
	// 定义一个内部tag
	private Object tag;

	public ListViewBaseAdapter(Activity activity, List<T> data) {
		super();
		this.activity = activity;
		this.list = data;
	}

	/*
	 * 刷新列表数据的方法
	 * 
	 * @see android.widget.BaseAdapter#notifyDataSetChanged()
	 */
	@Override
	public synchronized void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the recycled view unchanged. It inflates the layout only when convertView is null.
	 */
	protected View getItemView(View convertView, int layout, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(layout, null);
		}
		return convertView;
	}

	/*
	 * 通过传递的视图数据为列表框列项定位组件容器 @param convertView 需要设置的视图 @param id 需要设置的组件ID
	 * @param <V> 需要设置的组件类型 @return 返回适配组件容器
	 */
	protected <V extends View> V getView(View convertView, int id) {
		// The row's tag slot holds this cache, so callers must not store other objects in a row's
		// tag or the cast throws ClassCastException. Each id is resolved by findViewById once per
		// row and then served from the cache.
		SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View childView = holder.get(id);
		if (childView == null) {
			childView = (V) convertView.findViewById(id);
			holder.put(id, childView);
		}
		return (V) childView;
	}

	/**
	 * 返回列表
	 * 
	 * @return
	 */
	public List<T> getList() {
		return list;
	}

	/**
	 * 添加数据到头部
	 * 
	 * @param data
	 */
	public void addNewData(List<T> data) {
		if (data != null) {
			list.addAll(0, data);
			notifyDataSetChanged();
		}
	}

	/**
	 * 添加数据到尾部
	 * 
	 * @param data
	 */
	public void addMoreData(List<T> data) {
		if (data != null) {
			list.addAll(list.size(), data);
			notifyDataSetChanged();
		}
	}

	/**
	 * 设置列表数据
	 * 
	 * @param data
	 */
	public void setData(List<T> data) {
		// A null argument keeps the current list object and empties it in place. A non-null
		// argument replaces the reference.
		if (data != null) {
			this.list = data;
		} else {
			this.list.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * 清空列表
	 */
	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * 移除某个项
	 * 
	 * @param index
	 */
	public void removeItem(int index) {
		list.remove(index);
		notifyDataSetChanged();
	}

	/**
	 * 移除某个项
	 * 
	 * @param data
	 */
	public void removeItem(T data) {
		list.remove(data);
		notifyDataSetChanged();
	}

	/**
	 * 添加项
	 * 
	 * @param index
	 * @param data
	 */
	public void addItem(int index, T data) {
		list.add(index, data);
		notifyDataSetChanged();
	}

	/**
	 * 添加项到首项
	 * 
	 * @param data
	 */
	public void addFirstItem(T data) {
		addItem(0, data);
	}

	/**
	 * 添加项到尾项
	 * 
	 * @param data
	 */
	public void addLastItem(T data) {
		addItem(list.size(), data);
	}

	/**
	 * 设置新项
	 * 
	 * @param index
	 * @param data
	 */
	public void setItem(int index, T data) {
		list.set(index, data);
		notifyDataSetChanged();
	}

	/**
	 * 更改某个项
	 * 
	 * @param oldItem
	 * @param newItem
	 */
	public void setItem(T oldItem, T newItem) {
		// If oldItem is not found, indexOf returns -1 and list.set throws
		// IndexOutOfBoundsException.
		this.setItem(list.indexOf(oldItem), newItem);
	}

	/**
	 * 移动某个项到某个位置
	 * 
	 * @param fromPos
	 * @param toPos
	 */
	public void moveItem(int fromPos, int toPos) {
		// The removal happens first and shifts later indices. For [A,B,C], moveItem(0,2) removes A
		// to get [B,C], then inserts it at 2 to give [B,C,A].
		list.add(toPos, list.remove(fromPos));
		notifyDataSetChanged();
	}

	/**
	 * 获取首项
	 * 
	 * @return
	 */
	public T getFirstItem() {
		// Both first- and last-item accessors return null on an empty list instead of throwing.
		return getCount() > 0 ? getItem(0) : null;
	}

	/**
	 * 获取尾项
	 */
	public T getLastItem() {
		return getCount() > 0 ? getItem(getCount() - 1) : null;
	}

	public <T> void transport(T... objs) {

	}

	@Override
	public Filter getFilter() {
		return null;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

}
