/*
 * Base list adapter that keeps one selected position. Tapping a row stores its position and
 * redraws the list, so the row at that position gets the selected background and every other row
 * gets the normal one. Subclasses fill each row in bindView through ViewHolder.setText.
 */
package com.jalnorex.zpubuibas.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnorex.zpub_ui_bas.R;

import java.util.List;

public abstract class CxListSelectAdapter<T> extends BaseAdapter {
	private final int m_LayoutRes;
	private List<T> m_List;	
	/**
	 * Starts at the int default 0, so the first row shows as selected until another position is
	 * set. Setting -1 highlights no row, and getSelectedItem then returns null.
	 */
	private int m_SelectPosition;
	public CxListSelectAdapter(List<T> _listDatas, int _layoutRes) {
		m_List = _listDatas;
		m_LayoutRes = _layoutRes;
	}
	@Override
	public int getCount() {
		return m_List.size();
	}
	@Override
	public T getItem(int position) {
		return m_List.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	public void setSelectPosition(int _Position){
		this.m_SelectPosition = _Position;
	}
	public int getSelectedPosition(){
		return m_SelectPosition;
	}
	public T getSelectedItem(){
		if(m_SelectPosition < 0 || m_SelectPosition >= m_List.size())
			return null;
		// The selection is never adjusted when the list shrinks, so a stale position here returns
		// null.
		return m_List.get(m_SelectPosition);
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(m_LayoutRes, parent, false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reassigned on every bind because the holder travels with a recycled view.
		holder.itemView = convertView;
		//bind data and events
		bindView(holder, getItem(position));
		//listener
		addOnClickListener(holder, position);
		//notify 
		notifySelected(holder, position);
		return convertView;
	}
	private void addOnClickListener(final ViewHolder holder, final int position){
		// The listener is reinstalled on every bind because a recycled row now stands for a
		// different position.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setSelectPosition(position);
				notifyDataSetChanged();
			}
		});
	}
	private void notifySelected(final ViewHolder holder, int position){
		// Both branches set a background, since a recycled view would otherwise keep its previous
		// highlight.
		if(m_SelectPosition == position)
			holder.itemView.setBackgroundResource(R.drawable.common_bg_listitem_selected);
		
		else
			holder.itemView.setBackgroundResource(R.drawable.common_bg_listitem_nor);
	}
	public void notifyDataSetChanged(List<T> _listDatas){
		m_List = _listDatas;
		super.notifyDataSetChanged();
	}
	public abstract void bindView(ViewHolder holder, T obj);

	public static final class ViewHolder {
		private View itemView;
		/**
		 * Looks the child up on every call, with no caching. Views that are not TextViews are
		 * ignored, and the holder is returned for chaining.
		 */
		public ViewHolder setText(int _viewId, CharSequence _strValue) {
			View view = itemView.findViewById(_viewId);
			if (view instanceof TextView) {
				((TextView) view).setText(_strValue);
			}
			return this;
		}
	}
}
