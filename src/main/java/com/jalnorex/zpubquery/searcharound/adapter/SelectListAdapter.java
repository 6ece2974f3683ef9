/*
 * Binds one list row per layer group, showing the group's name and a grid of its layers. The
 * backing list is the same object the fragment refills, so notifyDataSetChanged after a refill
 * rebinds every row. Each bind builds a fresh SlGridViewAdapter for the row and passes it this
 * adapter. A pick in any grid can then refresh all rows, so checks in other groups are cleared.
 */
package com.jalnorex.zpubquery.searcharound.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnorex.zcommon.struct.Layer;
import com.jalnorex.zpub_query.R;
import com.jalnorex.zpubdb.bean.mix.LayerRelation;

import java.util.List;

/**
 * <p> 文件名称 SelectListAdapter
 */
public class SelectListAdapter extends BaseAdapter {
    private List<LayerRelation> m_layerRelationList;
    private Context m_context;

    public SelectListAdapter(List<LayerRelation> layerRelationList, Context context) {
        m_layerRelationList = layerRelationList;
        m_context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        return null == m_layerRelationList ? 0 : m_layerRelationList.size();
    }

    @Override
    public Object getItem(int position) {
        return m_layerRelationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        try {
            if (convertView == null) {
                // Only a newly inflated row looks up its views; a recycled row reuses the
                // ViewHolder kept in its tag.
                convertView = LayoutInflater.from(m_context).inflate(R.layout.selectlist_item_view, null);
                viewHolder = new ViewHolder(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            LayerRelation layerRelation = m_layerRelationList.get(position);
            viewHolder.tvGroupName.setText(layerRelation.getGroupName());

            List<Layer> list = layerRelation.getItemLayer();
            // The chosen layer is read from SPUtil and is not held in the grid adapter, so
            // rebuilding the adapter on every bind keeps the selection.
            SlGridViewAdapter slGridViewAdapter = new SlGridViewAdapter(list, m_context, this);
            viewHolder.selectGridView.setAdapter(slGridViewAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    class ViewHolder {
        TextView tvGroupName;
        GridView selectGridView;

        public ViewHolder(View view) {
            // Stores the holder on the row so getView can retrieve it when the row is recycled.
            view.setTag(this);
            tvGroupName = (TextView) view.findViewById(R.id.select_parent_groupName);
            selectGridView = (GridView) view.findViewById(R.id.select_gridview);
        }
    }

}
