/*
 * Renders one row of the list-view tree. It binds a TreeNode's icon and name into a recycled row
 * layout and styles the label by whether the node is clickable. TreeListViewAdapter supplies
 * mInflater and calls getConvertView for each position. The icons read here are the ones
 * TreeHelper assigns.
 */
package com.jalnorex.zpubuicontrols.tree.listviewtree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jalnorex.zpubuicontrols.R;

import java.util.List;

public class SimpleTreeAdapter<T> extends TreeListViewAdapter<T> {

    /**
     * Kept only to resolve colour resources in getConvertView.
     */
    private Context m_Context;

    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalArgumentException, IllegalAccessException {

        super(mTree, context, datas, defaultExpandLevel);
        m_Context = context;
    }

    @Override
    public View getConvertView(TreeNode node, int position, View convertView, ViewGroup parent) {

        // A fresh row looks up its views once and caches them in a ViewHolder stored as the view
        // tag. A recycled row reads that holder back, so every row passed in must have been built
        // by this method.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.listview_tree_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            holder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // An icon of -1 marks a node without children. INVISIBLE rather than GONE keeps the icon's
        // space, so those labels line up with labels that do have an arrow.
        if (node.getIcon() == -1) {
            holder.icon.setVisibility(View.INVISIBLE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(node.getIcon());
        }
        holder.label.setText(node.getName());
        // Both branches set both size and colour. This is needed because a recycled row keeps the
        // style of whatever node it showed last.
        if (!node.isClickable()) {
            holder.label.setTextSize(17);
            holder.label.setTextColor(ContextCompat.getColor(m_Context, R.color.colorPrimary));
        } else {
            holder.label.setTextSize(15);
            holder.label.setTextColor(ContextCompat.getColor(m_Context, R.color.black));

        }
        return convertView;
    }

    private final class ViewHolder {
        ImageView icon;
        TextView label;
    }
}
