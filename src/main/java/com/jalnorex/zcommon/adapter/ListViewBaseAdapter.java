/*
 * Abstract list adapter over a List<T> that inflates one layout per row and leaves filling the row
 * to the subclass's initListItemView. add and addAll create the list on first use. Every mutator
 * calls notifyDataSetChanged so the attached list redraws.
 */
package com.jalnorex.zcommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class ListViewBaseAdapter<T> extends BaseAdapter{

	private Context m_Context;
	private int m_iViewId;
	private List<T> m_List;
	
	/**
	 * The list is kept by reference, so changes made outside show after updateUI.
	 */
	public ListViewBaseAdapter(Context context, int layout, List<T> list) {
		m_Context = context;
		m_List = list;
		m_iViewId = layout;
	}
	
	public void addAll(Collection<T> collection) {
		if(m_List == null) {
			m_List = new ArrayList<T>();
		}
		m_List.addAll(collection);
		notifyDataSetChanged();
	}
	
	public void add(T obj) {
		if(m_List == null) {
			m_List = new ArrayList<T>();
		}
		m_List.add(obj);
		notifyDataSetChanged();
	}
	
	public void remove(int iIndex) {
		if(m_List == null) {
			return ;
		}
		m_List.remove(iIndex);
		notifyDataSetChanged();
	}
	
	public void removeAll() {
		if(m_List == null) {
			return ;
		}
		// Passing the list to its own removeAll empties it.
		m_List.removeAll(m_List);
		notifyDataSetChanged();
	}
	
	public void updateUI() {
		notifyDataSetChanged();
	}
	
	/**
	 * Inserts obj at iIndex and shifts later items down; nothing is replaced, so the count grows
	 * by one.
	 */
	public void update(int iIndex, T obj) {
		if(m_List == null) {
			return ;
		}
		m_List.add(iIndex, obj);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return m_List.size();
	}

	@Override
	public T getItem(int iPosition) {
		return m_List.get(iPosition);
	}

	@Override
	public long getItemId(int iItemId) {
		return iItemId;
	}
	
	@Override
	public View getView(int iPosition, View view, ViewGroup parent) {
		// A recycled row is reused as is; only a null view is inflated.
		if(view == null) {
			LayoutInflater factory = LayoutInflater.from(m_Context);
			view = factory.inflate(m_iViewId, null);
		}
		
		// The row's item is stored as its tag for listeners to read.
		view.setTag(m_List.get(iPosition));
		
		this.initListItemView(iPosition, view, parent);

		return view;
	}
	
	public List<T> getList(){
		return m_List;
	}
	
	protected abstract void initListItemView(int iItemPosition, View view, ViewGroup parent);
}
