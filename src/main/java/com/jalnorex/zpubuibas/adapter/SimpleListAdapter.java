/*
 * Base list adapter whose rows come from one layout resource. ViewHolder.bind inflates a row and
 * stores the holder as its tag, or takes the holder back from a recycled view. Subclasses then
 * fill the row in bindView using the holder's chained setters, which find child views once and
 * cache them per holder. The list may be null: the count is 0, and the add methods create an
 * ArrayList. Every mutator ends with notifyDataSetChanged.
 */
package com.jalnorex.zpubuibas.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单列表适配器
 */
public abstract class SimpleListAdapter<T> extends BaseAdapter {
    private List<T> m_list;
    private final int m_LayoutRes;

    public SimpleListAdapter(List<T> _listDatas, int _layoutRes) {
        m_list = _listDatas;
        m_LayoutRes = _layoutRes;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is not reached through the adapter until data
        // exists.
        return m_list != null ? m_list.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return m_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder comes from the recycled view's tag when there is one. The returned row is the
        // holder's current item view.
        final ViewHolder holder = ViewHolder.bind(parent.getContext(), convertView, parent, m_LayoutRes, position);
        //bind data and events
        bindView(holder, getItem(position));
        return holder.getItemView();
    }

    /**
     * 添加一项
     *
     * @param data
     */
    public void add(T data) {
        if (m_list == null) {
            m_list = new ArrayList<>();
        }
        m_list.add(data);
        notifyDataSetChanged();
    }

    /**
     * 添加一项
     *
     * @param index
     * @param data
     */
    public void add(int index, T data) {
        if (m_list == null) {
            m_list = new ArrayList<>();
        }
        m_list.add(index, data);
        notifyDataSetChanged();
    }

    /**
     * 删除一项
     *
     * @param data
     */
    public void remove(T data) {
        if (m_list != null) {
            m_list.remove(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除一项
     *
     * @param index
     */
    public void remove(int index) {
        if (m_list != null) {
            m_list.remove(index);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空列表
     */
    public void clear() {
        if (m_list != null) {
            m_list.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 刷新
     *
     * @param listDatas
     */
    public void notifyDataSetChanged(List<T> listDatas) {
        // Replaces the reference without copying; null is accepted and gives a count of 0.
        m_list = listDatas;
        notifyDataSetChanged();
    }

    public abstract void bindView(SimpleListAdapter.ViewHolder holder, T obj);

    public static class ViewHolder {
        private Context context;
        private View item;
        private int position;
        private SparseArray<View> mViews = new SparseArray<View>();

        /**
         * Inflates against the parent without attaching, and tags the view with this holder so
         * bind can recover it on recycling.
         */
        private ViewHolder(Context context, ViewGroup parent, int layout) {
            this.context = context;
            View v = LayoutInflater.from(context).inflate(layout, parent, false);
            v.setTag(this);
            this.item = v;
        }

        public static ViewHolder bind(Context context, View convertView, ViewGroup parent,
                                      int layoutId, int position) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder(context, parent, layoutId);
            } else {
                // The holder and its view-id cache stay paired with this view, so cached children
                // remain valid; only the position changes.
                holder = (ViewHolder) convertView.getTag();
                holder.item = convertView;
            }
            holder.position = position;
            return holder;
        }

        /**
         * 通过viewId获取控件
         */
        public <T extends View> T getView(int viewId) {
            // Caches the result of findViewById per id for the lifetime of the row.
            View view = mViews.get(viewId);
            if (view == null) {
                view = item.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        /**
         * 获取convertView
         *
         * @return
         */
        public View getItemView() {
            return item;
        }

        /**
         * 获取位置
         *
         * @return
         */
        public int getItemPosition() {
            return position;
        }

        /**
         * 设置文本
         *
         * @param viewId
         * @param text
         * @return
         */
        public ViewHolder setText(int viewId, CharSequence text) {
            View view = getView(viewId);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
            return this;
        }

        /**
         * 设置图片
         *
         * @param viewId
         * @param resId
         * @return
         */
        public ViewHolder setImageResource(int viewId, int resId) {
            // Views that are not ImageViews get the resource as their background instead.
            View view = getView(viewId);
            if (view instanceof ImageView)
                ((ImageView) view).setImageResource(resId);
            else
                view.setBackgroundResource(resId);
            return this;
        }

        /**
         * 设置按钮选中
         *
         * @param viewId
         * @param resId
         * @return
         */
        public ViewHolder setSwitchCompatSelect(int viewId, boolean resId) {
            View view = getView(viewId);
            // Views that are not SwitchCompat are left unchanged.
            if (view instanceof SwitchCompat)
                ((SwitchCompat) view).setChecked(resId);
            return this;
        }

        /**
         * 设置点击事件
         *
         * @param viewId
         * @param listener
         * @return
         */
        public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
            // Replaces any listener from an earlier bind, since the holder is reused across
            // positions.
            getView(viewId).setOnClickListener(listener);
            return this;
        }

        /**
         * 设置可见
         *
         * @param viewId
         * @param visibility
         * @return
         */
        public ViewHolder setVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
            return this;
        }

        /**
         * 设置tag
         *
         * @param viewId
         * @param object
         * @return
         */
        public ViewHolder setTag(int viewId, Object object) {
            getView(viewId).setTag(object);
            return this;
        }
    }
}
