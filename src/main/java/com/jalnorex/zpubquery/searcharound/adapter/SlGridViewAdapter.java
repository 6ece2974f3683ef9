/*
 * Shows one radio button per layer in a group and keeps a single chosen layer across all groups.
 * The choice is stored through SPUtil as the layer id string under "layer_choose". Each bind
 * compares that value with the layer's id to set the checked state. Clicking a layer that is not
 * already chosen stores its id, then refreshes this grid and the outer SelectListAdapter. Every
 * other group's grid then redraws against the new id and shows unchecked.
 */
package com.jalnorex.zpubquery.searcharound.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.jalnorex.zcommon.struct.Layer;
import com.jalnorex.zpub_query.R;
import com.jalnorex.zpubbas.util.SPUtil;

import java.util.List;

/**
 * <p> 文件名称 SlGridViewAdapter
 */
public class SlGridViewAdapter extends BaseAdapter {
    private List<Layer> m_childLayerList;
    private Context m_context;
    private SelectListAdapter m_selectListAdapter;

    public SlGridViewAdapter(List<Layer> mChildLayerList, Context context, SelectListAdapter selectListAdapter) {
        m_childLayerList = mChildLayerList;
        m_context = context;
        this.m_selectListAdapter = selectListAdapter;
    }

    @Override
    public int getCount() {
        // A null layer list gives an empty grid.
        return null == m_childLayerList ? 0 : m_childLayerList.size();
    }

    @Override
    public Object getItem(int position) {
        return m_childLayerList.get(position);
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
                convertView = LayoutInflater.from(m_context).inflate(R.layout.gridview_item, null);
                viewHolder = new ViewHolder(convertView);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Layer layer = m_childLayerList.get(position);

            // Both states are set explicitly because a recycled button keeps the state of its
            // previous layer; for example, a stored value "12" checks only the layer whose id is
            // 12.
            if (getChooseLayer().equals(String.valueOf(layer.getId()))){
                viewHolder.selectRadioButton.setChecked(true);
            }else {
                viewHolder.selectRadioButton.setChecked(false);
            }
            viewHolder.selectRadioButton.setText(layer.getNamec());

            // A new listener is set on every bind, replacing the one a recycled button held for
            // its previous layer.
            viewHolder.selectRadioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (view.getId() == R.id.child_item_name) {
                            //记录本次选择的图层
                           if (!getChooseLayer().equals(String.valueOf(layer.getId()))){
                               recordLayerChoose(String.valueOf(layer.getId()));
                               // The inner refresh redraws this grid; the outer refresh rebinds
                               // every row, which rebuilds the other groups' grids so their
                               // earlier check is cleared.
                               notifyDataSetChanged();//内部更新
                               // 调用外部适配器刷新
                               m_selectListAdapter.notifyDataSetChanged();
                           }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private String getChooseLayer() {
        // Falls back to the string "RangeChoose" when no layer has been stored; the value is
        // compared against layer ids as strings.
        return (String) SPUtil.get(m_context, "layer_choose", "RangeChoose");
    }

    private void recordLayerChoose(String layerId) {
        SPUtil.put(m_context, "layer_choose", layerId);
    }

    class ViewHolder {
        RadioButton selectRadioButton;

        public ViewHolder(View view) {
            // The tag keeps the holder so recycled cells can reuse it.
            view.setTag(this);
            selectRadioButton = (RadioButton) view.findViewById(R.id.child_item_name);
        }
    }
}
