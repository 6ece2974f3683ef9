package com.jalnorex.testsupport;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.zpubquery.rangequery.bean.RangeQueryBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads what the query screens list: counts per layer, and the rows' codes. */
public final class QueryScreen {

    private QueryScreen() {
    }

    /** Layer name → count, as the current fragment's count list (listId) shows them. */
    public static Map<String, String> layerCounts(int listId) {
        Map<String, String> out = new LinkedHashMap<>();
        ListView list = AppScreen.currentFragment().getView().findViewById(listId);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            RangeQueryBean bean = (RangeQueryBean) list.getAdapter().getItem(i);
            out.put(bean.getName(), bean.getCount());
        }
        return out;
    }

    /** The "code" of each row in the current fragment's pull-to-refresh result list. */
    public static List<String> listedCodes() {
        List<String> out = new ArrayList<>();
        PullToRefreshListView view = AppScreen.currentFragment().getView().findViewById(R.id.refreshListView);
        ListAdapter adapter = view == null ? null : view.getRefreshableView().getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Map) {
                out.add(String.valueOf(((Map) adapter.getItem(i)).get("code")));
            }
        }
        return out;
    }
}
