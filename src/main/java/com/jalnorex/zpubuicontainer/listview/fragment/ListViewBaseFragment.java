/*
 * Base fragment for a ListView screen whose rows live in m_list and are shown by the adapter the
 * subclass returns from getAdapter. initView finds the list in the common layout, and initData
 * then installs or refreshes the adapter. The get and set helpers reach into the row view now on
 * screen for an adapter position to read or write a TextView or EditText, by default tv_value and
 * et_content.
 */
package com.jalnorex.zpubuicontainer.listview.fragment;

import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuicontainer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * listView 公共Fragment
 *
 * @param <D>
 */
public abstract class ListViewBaseFragment<D> extends FunctionFragment {

    protected ListView m_listView;


    /**
     * resetList keeps this same list object and only replaces what it holds.
     */
    protected List<D> m_list = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.common_list_view_no_margin_divider;
    }

    @Override
    protected void initView() {//在此初始化View
        m_listView = (ListView) findView(R.id.listView);
    }

    @Override
    protected void initData() {
        notifyDataSetChanged();
    }


    /**
     * 设置当前的数据集合
     */
    protected void resetList(List<D> list) {
        // The list is cleared before the copy, so a null argument throws at addAll and leaves
        // m_list empty.
        m_list.clear();
        m_list.addAll(list);
    }

    protected void notifyDataSetChanged() {
        try {
            // The adapter is created on the first call only; later calls just notify it of
            // changes.
            BaseAdapter m_adapter = (BaseAdapter) m_listView.getAdapter();
            if (m_adapter == null) {
                m_adapter = getAdapter();
                m_listView.setAdapter(m_adapter);
            } else {
                m_adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置对应条目的textViewValue值
     *
     * @param position
     * @param value
     */
    protected void setTextViewValue(int position, String value, int id) {
        try {
            // getChildAt only covers rows on screen, so the adapter position is shifted by the
            // first visible one: position 12 with row 10 first visible is child 2. A row off
            // screen gives null, the exception is caught and nothing changes.
            TextView tvValue = (TextView) m_listView.getChildAt(position - m_listView.getFirstVisiblePosition()).findViewById(id);
            tvValue.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置对应条目的EditText值
     *
     * @param position
     * @param value
     */
    protected void setEditTextValue(int position, String value, int id) {
        try {
            EditText etValue = (EditText) m_listView.getChildAt(position - m_listView.getFirstVisiblePosition()).findViewById(id);
            etValue.setText(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取对应条目的EditText值
     *
     * @param position
     */
    protected String getEditTextValue(int position, int id) {
        try {
            // Same position shift; if the row is off screen or has no such view, the catch leads
            // to an empty string.
            EditText etValue = (EditText) m_listView.getChildAt(position - m_listView.getFirstVisiblePosition()).findViewById(id);
            return etValue.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取对应条目的EditText值
     *
     * @param position
     */
    protected String getEditTextValue(int position) {
        return getEditTextValue(position, R.id.et_content);
    }

    /**
     * 设置对应条目的textViewValue值
     *
     * @param position
     * @param value
     */
    protected void setTextViewValue(int position, String value) {
        setTextViewValue(position, value, R.id.tv_value);
    }

    /**
     * 设置对应条目的EditText值
     *
     * @param position
     * @param value
     */
    protected void setEditTextValue(int position, String value) {
        setEditTextValue(position, value, R.id.et_content);
    }

    public abstract BaseAdapter getAdapter();

}
