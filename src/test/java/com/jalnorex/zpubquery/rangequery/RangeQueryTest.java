package com.jalnorex.zpubquery.rangequery;

import android.content.Context;
import android.widget.ListView;

import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.QueryScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zpubquery.zhquery.fragment.QueryListFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The range query round the map's centre mark: counts per layer (10601001), then a layer's rows (10601002). */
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
        AppScreen.waitFor(() -> !QueryScreen.layerCounts(R.id.lv_fldReslut).isEmpty(), 5);
        Map<String, String> expected = new LinkedHashMap<>(); // within 50 m, the radius unset
        expected.put("三通", "1");
        expected.put("中压管道", "2");
        assertEquals(expected, QueryScreen.layerCounts(R.id.lv_fldReslut));

        ListView list = AppScreen.currentFragment().getView().findViewById(R.id.lv_fldReslut);
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof QueryListFragment && !QueryScreen.listedCodes().isEmpty(), 5);
        assertEquals(List.of("ZY-001", "ZY-002"), QueryScreen.listedCodes());

        // the range set to 100 m (SettingFragment's range page keeps it so), then the query again
        activity.getSharedPreferences("range_query_radius", Context.MODE_PRIVATE).edit().putInt("range_query_radius", 100).commit();
        AppScreen.currentFragment().getView().findViewById(R.id.toolbar_back).performClick();
        AppScreen.idle(1);
        AppScreen.currentFragment().getView().findViewById(R.id.toolbar_back).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof MainFragment);
        activity.findViewById(R.id.img_searchImg).performClick();
        AppScreen.waitFor(() -> QueryScreen.layerCounts(R.id.lv_fldReslut).size() > 2, 5);
        expected.put("阀门", "2");
        expected.put("低压管道", "2");
        assertEquals(expected, QueryScreen.layerCounts(R.id.lv_fldReslut));
    }
}
