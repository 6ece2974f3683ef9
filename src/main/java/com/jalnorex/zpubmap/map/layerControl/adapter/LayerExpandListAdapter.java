/*
 * Backs a two-level expandable list in which each group is a LayerRelation and its children are
 * that relation's Layer items, and keeps every checked state in the private "layerControl"
 * SharedPreferences rather than in the data objects. States are ints keyed by the layer value as a
 * string: 0 checked, 1 unchecked, and for groups also 2 for a partial choice. An absent key reads
 * as 0, so every layer starts checked. Views read these states each time they bind, while click
 * handlers rewrite them, keep a per-group count of checked children, notify the
 * LayerControlListener and ask the list to rebind.
 */
package com.jalnorex.zpubmap.map.layerControl.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.jalnorex.zcommon.struct.Layer;
import com.jalnorex.zpub_map.R;
import com.jalnorex.zpubdb.bean.mix.LayerRelation;

import java.util.HashMap;
import java.util.List;

/**
 * Describe :图层控制列表
 */
public class LayerExpandListAdapter extends BaseExpandableListAdapter {


    private Context m_Context;
    private List<LayerRelation> m_layerRelations;

    /**
     * Kept so each group's expand box can expand or collapse its own group.
     */
    private ExpandableListView m_expandableListView;
    /**
     * Maps a layer's icon key to a drawable resource id; keys absent from the map fall back to the
     * default icon in getLayerIcon.
     */
    private HashMap<String, Integer> m_layerIcons;

    /**
     * One preferences file holds both the layer states and the "childcount_" counts, so both
     * survive across adapter instances.
     */
    private SharedPreferences m_sharedPreferences;

    private LayerControlListener m_ctrlListener;

    /**
     * Called after a group or child click has written its new states, so the owner can read them
     * back from the same preferences.
     */
    public interface LayerControlListener {
        public void onLayerChooseChanged();
    }


    public LayerExpandListAdapter(Context context, List<LayerRelation> mapServerInfoList, ExpandableListView listView,
                                  LayerControlListener ctrlListener, HashMap<String, Integer> layerIcons) {
        m_Context = context;
        m_layerRelations = mapServerInfoList;
        m_expandableListView = listView;
        m_ctrlListener = ctrlListener;
        m_layerIcons = layerIcons;

        // The file name fixes where states persist: any adapter opened with the same context reads
        // and writes the same keys.
        m_sharedPreferences = this.m_Context.getSharedPreferences("layerControl",Context.MODE_PRIVATE);
    }

    /**
     * 获取组的个数
     *
     * @return
     */
    @Override
    public int getGroupCount() {
        // A null list shows no groups instead of throwing.
        return m_layerRelations == null ? 0 : m_layerRelations.size();
    }

    /**
     * 获取组中元素的个数
     *
     * @param groupPosition
     * @return
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose item list is null shows no children.
        return m_layerRelations.get(groupPosition).getItemLayer() == null ? 0 : m_layerRelations.get(groupPosition).getItemLayer().size();
    }

    /**
     * 获取当前父类的数据
     *
     * @param groupPosition
     * @return
     */
    @Override
    public Object getGroup(int groupPosition) {
        return m_layerRelations.get(groupPosition);
    }

    /**
     * 获取一个父类中的一个子类数据
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return m_layerRelations.get(groupPosition).getItemLayer().get(childPosition);
    }

    /**
     * 重写下面两个方法
     * 以使此数据源使用稳定的ID，来获取父项和子项的ID
     *
     * @param groupPosition
     * @return
     */
    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they follow list order rather than the identity of the data
        // behind them.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * 下面的两个函数返回的是父视图和子视图
     *
     * @param groupPosition 组位置
     * @param isExpanded
     * @param view
     * @param viewGroup
     * @return
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View view, ViewGroup viewGroup) {
        try {
            GroupViewHolder holder;
            // No recycled view means inflating a new one; the holder stores itself as the tag, so
            // a recycled view hands it back here.
            if (view == null) {
                view = LayoutInflater.from(m_Context).inflate(R.layout.layer_switch_parentview, null);
                holder = new GroupViewHolder(view);
            } else {
                holder = (GroupViewHolder) view.getTag();
            }

            final LayerRelation layerRelation = m_layerRelations.get(groupPosition);
            final String layerId = String.valueOf(layerRelation.getLayer());


            holder.tvGroupName.setText(layerRelation.getGroupName());

            // isExpanded is captured by the click handler below, so a click toggles relative to
            // the state at bind time; the list rebinds the group after it expands or collapses.
            holder.cbExpandAll.setChecked(isExpanded);
            holder.cbExpandAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (view.getId() == R.id.cb_exand_all) {
                            if (isExpanded) {
                                m_expandableListView.collapseGroup(groupPosition);
                            } else {
                                m_expandableListView.expandGroup(groupPosition);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //初始化第一次点击
            int allFlag = getChooseState("layer_all_state");
            // An absent "layer_all_state" reads as 0, so this group's stored state is overwritten
            // with that 0 or 1 on every bind; any other value leaves the group's own state alone.
            switch (allFlag){
                case 0:
                    recordChooseState(layerId, 0);
                    break;
                case 1:
                    recordChooseState(layerId, 1);
                    break;
            }

            int flag = getChooseState(layerId);
            // A failed read returns -1, which matches no case, so a recycled checkbox keeps
            // whatever look it had.
            switch (flag) {
                case 0:
                    holder.cbChooseAll.setBackgroundResource(R.drawable.layer_choose_selector);
                    holder.cbChooseAll.setChecked(true);
                    break;
                case 1:
                    holder.cbChooseAll.setBackgroundResource(R.drawable.layer_choose_selector);
                    holder.cbChooseAll.setChecked(false);
                    break;
                case 2:
                    holder.cbChooseAll.setBackgroundResource(R.drawable.layer_selected_selector);
                    holder.cbChooseAll.setSelected(true);
                    // Asks the whole list to rebind while this view is being bound.
                    notifyDataSetChanged();
                    break;
            }

            holder.cbChooseAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (view.getId() == R.id.choose_type_all) {
                            // Transitions are 0 to 1 and both 1 and 2 to 0, applied to the group
                            // key and then to each child key; for example, a partial group with 2
                            // of 3 children checked becomes fully checked with all 3 children at
                            // 0.
                            int state = getChooseState(layerId);
                            if (state == 0) {
                                recordChooseState(layerId, 1);
                                List<Layer> layerList = layerRelation.getItemLayer();
                                for (int key = 0; key < layerList.size(); key++) {
                                    Layer item = layerList.get(key);
                                    recordChooseState(String.valueOf(item.getLayer()), 1);
                                }
                            } else if (state == 1) {
                                recordChooseState(layerId, 0);
                                List<Layer> layerList = layerRelation.getItemLayer();
                                for (int key = 0; key < layerList.size(); key++) {
                                    Layer item = layerList.get(key);
                                    recordChooseState(String.valueOf(item.getLayer()), 0);
                                }
                            } else if (state == 2) {
                                //虽然选择了全部，有部分选择了，但是如果还要选择为全部，就要将所有未选择的图层全部选择
                                recordChooseState(layerId, 0);
                                List<Layer> layerList = layerRelation.getItemLayer();
                                for (int key = 0; key < layerList.size(); key++) {
                                    Layer item = layerList.get(key);
                                    recordChooseState(String.valueOf(item.getLayer()), 0);
                                }
                            }
                            // The checked-child count is not touched here; getChildView resets it
                            // from the group's new 0 or 1 state when the children rebind.
                            m_ctrlListener.onLayerChooseChanged();
                            notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        try {
            ChildViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(m_Context).inflate(R.layout.layer_switch_childview, null);
                holder = new ChildViewHolder(view);
            } else {
                holder = (ChildViewHolder) view.getTag();
            }

            final LayerRelation layerRelation = m_layerRelations.get(groupPosition);
            final Layer layer = layerRelation.getItemLayer().get(childPosition);
            final String layerId = String.valueOf(layer.getLayer());
            // 子图层选中个数的键，与以图层号为键的选择状态分开
            final String id = "childcount_" + layerRelation.getId();

            holder.tvLayerName.setText(layer.getNamec());

            //获取选中的父亲对应的id对应的该栏数据共有的子元素个数
            //初始化状态(全选、全不选、部分选择)
            int flag0 = getChooseState(String.valueOf(layerRelation.getLayer()));
            // A group state of 0 or 1 forces each child to match and resets the count, e.g. 4
            // children under a group at 0 each record 0 and set the count to 4; state 2 forces
            // nothing, so children keep their own states.
            switch (flag0) {
                case 0:             //全部选
                    holder.cbLayerChoose.setChecked(true);
                    recordChooseState(layerId, 0);

                    setChildChooseNumber(id, layerRelation.getItemLayer().size());

                    break;
                case 1:             //没选
                    holder.cbLayerChoose.setChecked(false);
                    recordChooseState(layerId, 1);

                    setChildChooseNumber(id, 0);
                    break;
            }

            // Shows the child's own stored state, which after the step above equals the group's
            // unless the group is partial.
            int flag1 = getChooseState(layerId);
            switch (flag1) {
                case 0:
                    holder.cbLayerChoose.setChecked(true);
                    break;
                case 1:
                    holder.cbLayerChoose.setChecked(false);
                    break;
            }

            /**
             * 全部选择仅仅改变图标状态，子元素编号不变，编号在全部不选时才变。再次点击全部，再进行处理
             * 选择全部、选择改变都要对childnumber进行改变
             */
            holder.cbLayerChoose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (view.getId() == R.id.cb_layer_check) {
                            // The count's default is the group size, so an absent count means all
                            // checked, matching an absent state reading as 0.
                            int flag = getChooseState(layerId);
                            switch (flag) {
                                case 0:         //原来全选 点击全部-1
                                    recordChooseState(layerId, 1);

                                    //原来的选中的
                                    m_childCheckedTimes = getChildChooseNumber(id,layerRelation.getItemLayer().size());
                                    m_childCheckedTimes--;
                                    setChildChooseNumber(id,m_childCheckedTimes);

                                    break;
                                case 1:         //原来全不选 点击全部选中+1
                                    recordChooseState(layerId, 0);
                                    m_childCheckedTimes = getChildChooseNumber(id,layerRelation.getItemLayer().size());
                                    m_childCheckedTimes++;
                                    setChildChooseNumber(id,m_childCheckedTimes);
                                    break;
                            }

                            //通过选中的个数判断全部选中状态
                            if (getChildChooseNumber(id,layerRelation.getItemLayer().size()) > 0) { //说明有一个或多个被选中
                                if (getChildChooseNumber(id,layerRelation.getItemLayer().size()) == layerRelation.getItemLayer().size()) { //全部选中
                                    //将选中的状态设为0
                                    recordChooseState(String.valueOf(layerRelation.getLayer()), 0);
                                } else if (getChildChooseNumber(id,layerRelation.getItemLayer().size()) < layerRelation.getItemLayer().size()) {     //部分选中
                                    //将选中的状态设为2
                                    recordChooseState(String.valueOf(layerRelation.getLayer()), 2);
                                }
                            } else if (getChildChooseNumber(id,layerRelation.getItemLayer().size()) == 0) {  //一个都没选中
                                recordChooseState(String.valueOf(layerRelation.getLayer()), 1);
                            }
                            // Here the rebind is requested before the listener runs, the reverse
                            // of the group click order.
                            notifyDataSetChanged();
                            m_ctrlListener.onLayerChooseChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The icon is set last, so an exception earlier in this method skips it.
            holder.ivLayer.setImageResource(getLayerIcon(layer));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Scratch value shared by every child click handler; it is always reloaded from preferences
     * before use, so its value between clicks is not relied on.
     */
    private int m_childCheckedTimes;

    /**
     * 记录图层选择状态
     */
    private void recordChooseState(String layerId, int state) {
        try {
            // Each call writes one key, and commit writes it synchronously before the next read in
            // the same handler.
            SharedPreferences.Editor editor = m_sharedPreferences.edit();
            editor.putInt(layerId, state);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取选中状态
     */
    private int getChooseState(String layerId) {
        try {
            // The default 0 means never-touched layers count as checked; -1 is returned only when
            // reading fails.
            return m_sharedPreferences.getInt(layerId, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 记录图层选中子图层的个数
     */
    private void setChildChooseNumber(String layerId,int childnumber){
        try {
            SharedPreferences.Editor editor = m_sharedPreferences.edit();
            editor.putInt(layerId,childnumber);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取图层选择中子图层的个数
     */
    private int getChildChooseNumber(String layerId,int flag){
        // flag is returned when the key is absent; unlike the other helpers this has no try, so a
        // failure reaches the caller's catch.
        return m_sharedPreferences.getInt(layerId,flag);
    }

    /**
     * 获取图层图标
     *
     * @param layer
     * @return
     */
    private int getLayerIcon(Layer layer) {
        // Stays 0 if the lookup throws, for example when no icon map was passed in.
        int res = 0;
        try {

            // A null result covers both an icon key missing from the map and a key mapped to null.
            if (null == m_layerIcons.get(layer.getIcon())) {
                res = R.mipmap.ic_layer_default;
            } else {
                res = m_layerIcons.get(layer.getIcon());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    // region 返回的父布局和子布局的视图持有者

    /**
     * 父布局的视图控件
     */
    class GroupViewHolder {
        CheckBox cbExpandAll;
        CheckBox cbChooseAll;
        TextView tvGroupName;

        public GroupViewHolder(View rootView) {

            // Tagging the root view here is what lets getGroupView recover this holder from a
            // recycled view.
            rootView.setTag(this);

            cbExpandAll = rootView.findViewById(R.id.cb_exand_all);
            cbChooseAll = rootView.findViewById(R.id.choose_type_all);
            tvGroupName = rootView.findViewById(R.id.tv_type_name);
        }
    }

    /**
     * 子布局的视图控件
     */
    class ChildViewHolder {
        /**
         * Checked means the child's stored state is 0; the switch is set from that state on every
         * bind.
         */
        SwitchCompat cbLayerChoose;
        ImageView ivLayer;
        TextView tvLayerName;

        public ChildViewHolder(View rootView) {
            // Tagging the root view here is what lets getChildView recover this holder from a
            // recycled view.
            rootView.setTag(this);

            cbLayerChoose = rootView.findViewById(R.id.cb_layer_check);
            ivLayer = rootView.findViewById(R.id.iv_layer);
            tvLayerName = rootView.findViewById(R.id.tv_layer_name);
        }
    }

    //endregion
}
