package com.jalnorex.zpubquery.rangequery;

import android.content.Context;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zpubquery.rangequery.bean.RangeQueryBean;
import com.jalnorex.zpubquery.zhquery.fragment.QueryListFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J12: the range query round the map's centre mark: counts per layer (10601001), then a layer's rows (10601002). */
@RunWith(RobolectricTestRunner.class)
public class RangeQueryTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void countsRoundTheCentreWithinTheSetRadiusThenALayersRows() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);

        activity.findViewById(R.id.img_searchImg).performClick();
        AppScreen.waitFor(() -> !counts().isEmpty(), 5);
        Map<String, String> expected = new LinkedHashMap<>(); // within 50 m, the radius unset
        expected.put("三通", "1");
        expected.put("中压管道", "2");
        assertEquals(expected, counts());

        ListView list = AppScreen.currentFragment().getView().findViewById(R.id.lv_fldReslut);
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof QueryListFragment && !codes().isEmpty(), 5);
        assertEquals(List.of("ZY-001", "ZY-002"), codes());

        // the range set to 100 m (SettingFragment's range page keeps it so), then the query again
        activity.getSharedPreferences("range_query_radius", Context.MODE_PRIVATE).edit().putInt("range_query_radius", 100).commit();
        AppScreen.currentFragment().getView().findViewById(R.id.toolbar_back).performClick();
        AppScreen.idle(1);
        AppScreen.currentFragment().getView().findViewById(R.id.toolbar_back).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof MainFragment);
        activity.findViewById(R.id.img_searchImg).performClick();
        AppScreen.waitFor(() -> counts().size() > 2, 5);
        expected.put("阀门", "2");
        expected.put("低压管道", "2");
        assertEquals(expected, counts());
    }

    private static Map<String, String> counts() {
        Map<String, String> out = new LinkedHashMap<>();
        ListView list = AppScreen.currentFragment().getView().findViewById(R.id.lv_fldReslut);
        if (list != null && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                RangeQueryBean bean = (RangeQueryBean) list.getAdapter().getItem(i);
                out.put(bean.getName(), bean.getCount());
            }
        }
        return out;
    }

    private static List<String> codes() {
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
