/*
 * Lists saved bookmarks by name and lets the user jump to one on the map or delete it. Bookmarks
 * are read from shared preferences under "sp_bookmark" as a JSON object. Its keys are the names
 * shown and its values are comma-separated coordinate strings. A tap closes this list, shows
 * MainFragment and passes the two parsed numbers to its locate method. A long press asks for
 * confirmation, then removes the entry and writes the whole object back. One instance is cached
 * until callback() clears it.
 */
package com.jalnorex.jianyangtowngas.fragment.bookmark;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.jianyangtowngas.fragment.personalcenter.PersonCenterFragment;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubuibas.adapter.SimpleListAdapter;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.util.DialogUtil;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BookmarkFragment extends FunctionFragment {

    /**
     * Cached instance handed out by getInstance; callback() clears it after the base callback
     * runs, so a closed list is rebuilt next time.
     */
    private static BookmarkFragment m_Instance;

    public static BookmarkFragment getInstance() {
        if (m_Instance == null)
            m_Instance = new BookmarkFragment();
        return m_Instance;
    }

    private List<String> m_NameList;
    private SimpleListAdapter<String> m_Adapter;
    /**
     * The parsed stored object; m_NameList holds its keys in iteration order, so a row position
     * maps to a key.
     */
    private JSONObject m_BookMarks;

    private ListView lv_ListView;

    @Override
    public void callback() {
        super.callback();
        m_Instance = null;
    }

    @Override
    protected void initView() {
        setTitle((ViewGroup) m_ContentView, "我的书签", this);
        lv_ListView = (ListView) findView(R.id.listView);
    }

    @Override
    protected void initData() {
        m_NameList = new ArrayList<>();
        String sData = (String) SPUtil.get(requireContext(), "sp_bookmark", null);
        // A missing value and an empty object are both treated as no bookmarks: the empty label is
        // shown and the adapter is never set, so there are no rows to tap or press.
        if (sData == null || FastJsonUtil.toJSONObject(sData).size() == 0) {
            findView(R.id.tv_empty).setVisibility(View.VISIBLE);
            return;
        }

        m_BookMarks = FastJsonUtil.toJSONObject(sData);
        for (Map.Entry<String, Object> entry : m_BookMarks.entrySet()) {
            String sKey = entry.getKey();
            m_NameList.add(sKey);
        }

        m_Adapter = new SimpleListAdapter<String>(m_NameList, android.R.layout.simple_list_item_1) {
            @Override
            public void bindView(ViewHolder holder, String obj) {
                holder.setText(android.R.id.text1, obj);
            }
        };
        lv_ListView.setAdapter(m_Adapter);
    }

    @Override
    public void initListener() {
        lv_ListView.setOnItemClickListener((parent, view, position, id) -> {
            try {
                String sName = m_NameList.get(position);
                String sData = (String) m_BookMarks.get(sName);
                // Only the first two comma-separated parts are used, e.g. "104.5,30.4" gives 104.5
                // and 30.4.
                String[] aData = sData.split(",");
                // Both singletons are cleared before MainFragment is shown, so reopening either
                // screen builds a new instance. The person centre is closed only when the list was
                // opened from it (the menu opens the list straight from MainFragment).
                if (PersonCenterFragment.getInstance().isAdded())
                    PersonCenterFragment.getInstance().callback();
                BookmarkFragment.this.callback();
                FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(),
                        MainFragment.getInstance());
                // Parsing happens after the screen switch, so a non-numeric part leaves
                // MainFragment shown but not moved, and the NumberFormatException is only printed.
                MainFragment.getInstance().locate(Double.parseDouble(aData[0]), Double.parseDouble(aData[1]), true);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        });

        lv_ListView.setOnItemLongClickListener((parent, view, position, id) -> {
            try {
                DialogUtil.showDialog(BookmarkFragment.this, "温馨提示",
                        "确定要删除\"" + m_NameList.get(position) + "\"这条书签吗?", R.mipmap.ic_notification,
                        (dialog, which) -> {
                            // -1 is DialogInterface.BUTTON_POSITIVE, so any other button keeps the
                            // bookmark. The key is removed from the JSON object before the name
                            // list, because removing it from the list first would make position
                            // point at the next name.
                            if (which == -1) {
                                m_BookMarks.remove(m_NameList.get(position));
                                m_NameList.remove(m_NameList.get(position));
                                SPUtil.put(requireContext(), "sp_bookmark",
                                        FastJsonUtil.toJSONString(m_BookMarks));
                                m_Adapter.notifyDataSetChanged();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes the long press so the item click listener does not fire as
            // well.
            return true;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_common_listview;
    }
}
