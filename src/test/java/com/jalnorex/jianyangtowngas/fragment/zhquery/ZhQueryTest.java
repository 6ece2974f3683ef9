package com.jalnorex.jianyangtowngas.fragment.zhquery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.jianyangtowngas.fragment.zhquery.bean.CommonBean;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zmap.mapapi.core.ConvertCoord;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ZH query menu (btn_zh_query): a coordinate pair, or a name of a place, road or crossing. */
@RunWith(RobolectricTestRunner.class)
public class ZhQueryTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void aCoordinateOrAPickedPlaceCentresTheMapAndNamesListRoadsAndCrossings() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);

        confirm(popup(activity, 0, "104.5270", "")); // 坐标查询 without Y
        assertEquals("请输入经纬度", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        confirm(popup(activity, 0, ".", "30.3799")); // not a number: asked again, no crash
        assertEquals("请输入经纬度", ShadowToast.getTextOfLatestToast());
        confirm(popup(activity, 0, "104.5270", "30.3799"));
        assertCentre(104.5270, 30.3799);

        confirm(popup(activity, 1, "燃气", ""));  // 地名查询
        assertEquals(List.of("简阳市燃气公司"), names());
        ListView list = AppScreen.currentFragment().getView().findViewById(R.id.listView);
        list.getChildAt(0).findViewById(R.id.poi_list_item).performClick();
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 5);
        assertCentre(104.5268, 30.3802); // its point in the stand-in's mappnt

        confirm(popup(activity, 2, "东大街", ""));  // 道路查询
        assertEquals(List.of("东大街"), names());
        back();
        confirm(popup(activity, 3, "东大街", "人民路"));  // 路口查询
        assertEquals(List.of("东大街与人民路口"), names());
        back();
        confirm(popup(activity, 1, "没有的地名", ""));
        AppScreen.waitFor(() -> AppScreen.currentFragment().getView().findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 5);
        assertTrue(names().isEmpty());
    }

    /** Opens the btn_zh_query menu, taps its n-th item and fills the popup. */
    private static PopupWindow popup(MainActivity activity, int n, String text1, String text2) {
        ViewGroup menu = activity.findViewById(R.id.btn_zh_query);
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        AppScreen.idle(1);
        menu.getChildAt(n).performClick();
        AppScreen.idle(1);
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.et_text1)).setText(text1);
        ((EditText) pop.getContentView().findViewById(R.id.et_text2)).setText(text2);
        return pop;
    }

    private static void confirm(PopupWindow pop) throws Exception {
        pop.getContentView().findViewById(R.id.btn_confirm).performClick();
        AppScreen.waitFor(() -> !(AppScreen.currentFragment() instanceof ZhQueryListFragment) || !names().isEmpty(), 5);
    }

    private static List<String> names() {
        List<String> out = new ArrayList<>();
        ListView list = AppScreen.currentFragment().getView().findViewById(R.id.listView);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.add(((CommonBean) list.getAdapter().getItem(i)).getMc());
        }
        return out;
    }

    private static void back() {
        AppScreen.currentFragment().getView().findViewById(R.id.toolbar_back).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof MainFragment);
    }

    private static void assertCentre(double x, double y) {
        assertTrue(AppScreen.currentFragment() instanceof MainFragment);
        double[] centre = ((MainFragment) AppScreen.currentFragment()).getMapView().getCurrViewCenter();
        assertArrayEquals(new double[]{x, y}, ConvertCoord.gcj2wgs(centre[0], centre[1]), 2e-5); // the Gaode map is GCJ-02
    }
}
