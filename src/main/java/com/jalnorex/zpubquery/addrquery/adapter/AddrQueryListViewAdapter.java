/*
 * Adapter that shows the name of each address tip in a list row. It keeps the list it is given
 * rather than a copy, so the owner's later changes to that list appear once notifyDataSetChanged
 * is called; setData swaps the list but does not notify.
 */
package com.jalnorex.zpubquery.addrquery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.jalnorex.zpub_query.R;

import java.util.List;

public class AddrQueryListViewAdapter extends BaseAdapter {

    private LayoutInflater m_listContainer;
    private List<Tip> m_Tips;
    private Context m_context;

    public AddrQueryListViewAdapter(Context context, List<Tip> tips) {
        this.m_context = context;
        this.m_Tips = tips;
        this.m_listContainer = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return m_Tips.size();
    }

    @Override
    public Object getItem(int position) {
        return m_Tips == null ? null : m_Tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids do not stay with a tip when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ListItemView listItemView;
        // Rows are inflated only when no recycled view is offered; the ListItemView holder kept in
        // the tag saves a findViewById on reuse.
        if (convertView == null) {
            listItemView = new ListItemView();//获取list_item布局文件的视图
            convertView = m_listContainer.inflate(R.layout.query_addr_listview_item_str, null);
            listItemView.NameText = (TextView) convertView.findViewById(R.id.Text_SearchMc);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        listItemView.NameText.setText(m_Tips.get(position).getName());
        return convertView;
    }

    public final class ListItemView { //自定义控件集合

        public TextView NameText;
    }

    public void setData(List<Tip> tips) {
        m_Tips = tips;
    }

}
