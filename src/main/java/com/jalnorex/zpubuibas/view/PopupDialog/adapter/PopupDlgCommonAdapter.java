/*
 * Binds a list of PopupDlgItem rows, each a check box and a text label, and tracks which rows are
 * checked. Check state lives in a map keyed by position that getView reads when binding and writes
 * back, so it survives row recycling. Row clicks and setAllCheck update that map, and
 * getCheckedItems reads it. When a select-all box has been supplied, each row click re-evaluates
 * it.
 */
package com.jalnorex.zpubuibas.view.PopupDialog.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnorex.zpub_ui_bas.R;
import com.jalnorex.zpubuibas.view.PopupDialog.model.PopupDlgItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PopupDlgCommonAdapter extends BaseAdapter {
    private Activity m_Activity;

    private List<PopupDlgItem> m_Items;
    /**
     * Check state is keyed by list position and holds positions that getView has bound. Rows
     * never rendered are absent until select-all records them.
     */
    private LinkedHashMap<Integer, Boolean> m_listCheckState;
    /**
     * Maps each bound position to the holder last bound to it; since holders are reused, several
     * positions can share one holder.
     */
    private LinkedHashMap<Integer, ViewHolder> m_listViewHolder;
    private CheckBox m_CheckBoxAll;

    public PopupDlgCommonAdapter(Activity activity, List<PopupDlgItem> items) {
        m_Activity = activity;
        m_Items = items;

        m_listCheckState = new LinkedHashMap<>();
        m_listViewHolder = new LinkedHashMap<>();
    }

    @Override
    public int getCount() {
        return m_Items.size();
    }

    @Override
    public Object getItem(int position) {
        return m_Items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            PopupDlgItem item = (PopupDlgItem) getItem(position);
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Views are inflated only when there is none to recycle; reused views carry their
                // holder in the tag.
                convertView = LayoutInflater.from(m_Activity).inflate(R.layout.common_popup_dlg_listitem, null);

                viewHolder.m_CheckBox = (CheckBox) convertView.findViewById(R.id.cb_checkone);
                viewHolder.m_TextView = (TextView) convertView.findViewById(R.id.tv_mapname);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            String strTag = item.getTag();
            // Positions never bound or set read as unchecked.
            boolean bCheck = (m_listCheckState.get(position) == null ? false : m_listCheckState.get(position));

            viewHolder.m_CheckBox.setChecked(bCheck);
            viewHolder.m_TextView.setText(item.getDispValue());
            viewHolder.m_TextView.setTag(strTag);

            final ViewHolder viewHolderVar = viewHolder;
            // The listener is replaced on every bind, so it reports the position this row
            // currently shows.
            viewHolder.m_CheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean bChecked = viewHolderVar.m_CheckBox.isChecked();

                    onItemCheckBoxClick(position, viewHolderVar.m_CheckBox, bChecked);
                }
            });

            // Recording the position even when unchanged makes it visible to getCheckedItems and
            // setAllCheck.
            m_listCheckState.put(position, bCheck);
            m_listViewHolder.put(position, viewHolder);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        CheckBox m_CheckBox;
        TextView m_TextView;
    }

    public void adapterClear() {
        // Only check state is cleared: rows show unchecked on their next bind, and the holder map
        // is kept.
        m_listCheckState.clear();
    }

    public void setCheckBoxAll(CheckBox checkBoxAll) {
        m_CheckBoxAll = checkBoxAll;
    }

    public void setAllCheck(boolean isCheck) {
        try {
            for (int i = 0; i < m_Items.size(); i++) {
                // Every position is written first, so rows never rendered are included too.
                m_listCheckState.put(i, isCheck);
            }
            Iterator iterator = m_listCheckState.entrySet().iterator();
            // Putting a value for an existing key does not change the map's structure, so this
            // loop raises no ConcurrentModificationException. The select-all box itself is not
            // touched.
            while (iterator.hasNext()) {
                Map.Entry item = (Map.Entry) iterator.next();
                int nPos = (int) item.getKey();

                m_listCheckState.put(nPos, isCheck);

                ViewHolder viewHolder = m_listViewHolder.get(nPos);
                if (viewHolder != null) {
                    // Rows already on screen are refreshed directly, without notifyDataSetChanged.
                    viewHolder.m_CheckBox.setChecked(isCheck);
                    m_listViewHolder.put(nPos, viewHolder);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public List<PopupDlgItem> getCheckedItems() {
        List<PopupDlgItem> checkedItems = new ArrayList<>();
        try {
            Iterator iterator = m_listCheckState.entrySet().iterator();
            // Results follow the map's insertion order, which is the order positions were first
            // recorded and not necessarily list order; an exception ends the scan and returns what
            // was gathered so far.
            while (iterator.hasNext()) {
                Map.Entry item = (Map.Entry) iterator.next();
                int nPos = (int) item.getKey();
                boolean bCheck = (boolean) item.getValue();

                if (bCheck) {
                    checkedItems.add(m_Items.get(nPos));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return checkedItems;
    }

    /**
     * The select-all box is checked only when every row is checked. Any uncheck clears
     * it.
     */
    private void updateCheckBoxAllState(boolean bChecked) {
        if (bChecked) {
            boolean bCheckAll = true;
            // With three items and states {0: true, 1: true}, position 2 is absent, so the box is
            // left as it was.
            for (int i = 0; i < m_Items.size(); i++) {
                Boolean bCheck = m_listCheckState.get(i);

                if (bCheck == null || !bCheck) {
                    bCheckAll = false;
                    break;
                }
            }

            if (bCheckAll) {
                m_CheckBoxAll.setChecked(true);
            }
        }
        else{
            m_CheckBoxAll.setChecked(false);
        }
    }

    private void onItemCheckBoxClick(int position, CheckBox checkBox, boolean bChecked) {
        // A CheckBox toggles itself before its click listener runs, so bChecked is already the new
        // state and this call re-applies it.
        checkBox.setChecked(bChecked);

        m_listCheckState.put(position, bChecked);

        if (m_CheckBoxAll != null) {
            updateCheckBoxAllState(bChecked);
        }
    }
}
