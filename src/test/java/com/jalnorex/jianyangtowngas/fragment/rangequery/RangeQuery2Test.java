package com.jalnorex.jianyangtowngas.fragment.rangequery;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.QueryScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubquery.zhquery.fragment.QueryListFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The range query menu (btn_range_query): full picture, full screen, rectangle, circle, polygon. */
@RunWith(RobolectricTestRunner.class)
public class RangeQuery2Test {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void eachShapeCountsWhatLiesInItAndARowListsTheRecords() throws Exception {
        MainActivity activity = mainScreen();

        menuItem(activity, 0); // full picture, after the warning
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(counts("阀门", 3, "三通", 2, "阀门井", 1, "压力表", 2, "中压管道", 2, "低压管道", 2), waitCounts());
        back(activity);

        menuItem(activity, 1); // full screen: the view round the start centre
        assertEquals(counts("三通", 1, "中压管道", 2), waitCounts());
        back(activity);

        menuItem(activity, 2); // rectangle: two corners
        pick(activity, 104.5240, 30.3780);
        pick(activity, 104.5265, 30.3800);
        assertEquals(counts("阀门", 2, "三通", 2, "压力表", 1, "中压管道", 2, "低压管道", 2), waitCounts());
        back(activity);

        menuItem(activity, 4); // polygon: three corners, the last tapped twice to close it
        pick(activity, 104.5240, 30.3780);
        pick(activity, 104.5270, 30.3780);
        pick(activity, 104.5240, 30.3800);
        pick(activity, 104.5240, 30.3800);
        assertEquals(counts("阀门", 1, "三通", 2, "阀门井", 1, "中压管道", 2, "低压管道", 1), waitCounts());
        back(activity);

        menuItem(activity, 3); // circle: the centre on FM-001, the edge 100 m north of it
        pick(activity, 104.5262, 30.3791);
        pick(activity, 104.5262, 30.3800);
        assertEquals(counts("阀门", 1, "三通", 1, "中压管道", 2, "低压管道", 1), waitCounts());

        ListView list = AppScreen.currentFragment().getView().findViewById(R.id.lv_listView);
        list.performItemClick(list.getChildAt(2), 2, 2);
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof QueryListFragment && !QueryScreen.listedCodes().isEmpty(), 5);
        assertEquals(List.of("ZY-001", "ZY-002"), QueryScreen.listedCodes());
    }

    private static MainActivity mainScreen() throws Exception {
        AppScreen.seedTileCache(); // the map loads and reports op 1, which hands the map to the tool
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment
                && ((TextView) activity.findViewById(R.id.tv_rice)).getText().length() > 0, 30);
        return activity;
    }

    /** Opens the btn_range_query menu and taps its n-th item. */
    private static void menuItem(MainActivity activity, int n) {
        ViewGroup menu = activity.findViewById(R.id.btn_range_query);
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        AppScreen.idle(1);
        menu.getChildAt(n).performClick();
        AppScreen.idle(1);
    }

    /** Drags the map until its centre cross is on (x, y), then taps iv_range_query. */
    private static void pick(MainActivity activity, double x, double y) {
        MapView map = MainFragment.getInstance().getMapView();
        map.locate(x, y, map.getCurrZoomLevel());
        AppScreen.idle(1);
        activity.findViewById(R.id.iv_range_query).performClick();
        AppScreen.idle(1);
    }

    private static void back(MainActivity activity) {
        assertTrue(AppScreen.currentFragment() instanceof RangeQuery2Fragment);
        AppScreen.currentFragment().getView().findViewById(R.id.toolbar_back).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof MainFragment);
    }

    private static Map<String, String> counts(Object... nameCount) {
        Map<String, String> out = new HashMap<>();
        for (int i = 0; i < nameCount.length; i += 2) {
            out.put((String) nameCount[i], String.valueOf(nameCount[i + 1]));
        }
        return out;
    }

    private static Map<String, String> waitCounts() throws Exception {
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof RangeQuery2Fragment && !QueryScreen.layerCounts(R.id.lv_listView).isEmpty(), 5);
        return QueryScreen.layerCounts(R.id.lv_listView);
    }
}
