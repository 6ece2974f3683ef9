package com.jalnorex.zpubuicontrols.tree.listviewtree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 树形列表适配器基类：由带 TreeNodeId/TreeNodePid/TreeNodeLabel/TreeNodeIsClick 注解的数据生成结点，
 * 只显示根结点与父结点已展开的结点；点击有子结点的行时展开或收起。子类用 getConvertView 生成行。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {

    //每一层的缩进（像素）
    private static final int LEVEL_INDENT = 30;

    protected Context mContext;
    //全部结点（先序）
    protected List<TreeNode> mAllNodes;
    //可见结点
    protected List<TreeNode> mNodes;
    protected LayoutInflater mInflater;

    /**
     * @param mTree              显示树的列表
     * @param context            上下文
     * @param datas              原始数据
     * @param defaultExpandLevel 默认展开的层数（根为第 1 层）
     */
    public TreeListViewAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {
        mContext = context;
        mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
        mNodes = TreeHelper.filterVisibleNode(mAllNodes);
        mInflater = LayoutInflater.from(context);

        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                expandOrCollapse(position);
            }
        });
    }

    /**
     * 展开或收起该行的结点（叶结点不变）
     */
    public void expandOrCollapse(int position) {
        TreeNode node = mNodes.get(position);
        if (node != null && !node.isLeaf()) {
            node.setExpand(!node.isExpand());
            mNodes = TreeHelper.filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeNode node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        convertView.setPadding(node.getLevel() * LEVEL_INDENT, 3, 3, 3);
        return convertView;
    }

    public abstract View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent);
}
