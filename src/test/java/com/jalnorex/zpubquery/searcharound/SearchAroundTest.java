package com.jalnorex.zpubquery.searcharound;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.QueryScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zcommon.struct.Layer;
import com.jalnorex.zpubquery.zhquery.fragment.QueryListFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search around (btn_search_around → SearchAroundFragment: a layer and a radius → 10700002 rows). */
@RunWith(RobolectricTestRunner.class)
public class SearchAroundTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void aLayerAndARadiusListTheRecordsWithinItRoundTheGpsFix() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);

        activity.findViewById(R.id.btn_search_around).performClick(); // no GPS fix yet
        assertEquals("非常抱歉，您当前位置不在地图范围内，无法搜索身边资源！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppScreen.currentFragment() instanceof MainFragment);

        Location fix = new Location(LocationManager.GPS_PROVIDER); // the phone's GPS at the start centre
        fix.setLongitude(104.5256);
        fix.setLatitude(30.3789);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppScreen.idle(1);
        activity.findViewById(R.id.btn_search_around).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof SearchAroundFragment);
        View screen = AppScreen.currentFragment().getView();

        screen.findViewById(R.id.rb_confirm_select).performClick(); // no layer chosen
        assertEquals("请选择实体类型", ShadowToast.getTextOfLatestToast());

        ListView groups = screen.findViewById(R.id.lv_select);
        GridView layers = groups.getChildAt(0).findViewById(R.id.select_gridview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < layers.getAdapter().getCount(); i++) {
            names.add(((Layer) layers.getAdapter().getItem(i)).getNamec());
        }
        assertEquals(List.of("阀门", "三通", "阀门井", "压力表"), names);
        layers.getAdapter().getView(0, null, layers).findViewById(R.id.child_item_name).performClick(); // 阀门
        screen.getRootView().findViewById(R.id.hundred_range).performClick();
        screen.findViewById(R.id.rb_confirm_select).performClick();
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof QueryListFragment && !QueryScreen.listedCodes().isEmpty(), 5);
        assertEquals(List.of("FM-001", "FM-002"), QueryScreen.listedCodes()); // 58 m and 83 m away; FM-003 is 174 m
    }
}
