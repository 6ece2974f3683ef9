package com.jalnorex.zpubquery.addrquery;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.amap.api.services.help.Tip;
import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;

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

/** The address search (quicksearch_bar → AddrQueryFragment, tips from the AMap stand-in's places). */
@RunWith(RobolectricTestRunner.class)
public class AddrQueryTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void aKeywordListsTipsAndAPickCentresTheMapOnIt() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);
        activity.findViewById(R.id.quicksearch_bar).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof AddrQueryFragment);
        View screen = AppScreen.currentFragment().getView();

        screen.findViewById(R.id.quicksearch_button).performClick(); // nothing typed
        assertEquals("请输入搜索地址", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.quicksearch_content)).setText("机场");
        AppScreen.idle(1);
        assertEquals("没有搜索到结果", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.quicksearch_content)).setText("公园");
        AppScreen.idle(1);
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.refreshListView)).getRefreshableView();
        assertEquals(List.of("东溪公园"), names(list.getAdapter()));

        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.poi_list_item) != null) {
                list.getChildAt(i).findViewById(R.id.poi_list_item).performClick();
                break;
            }
        }
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 5);
        assertTrue(AppScreen.currentFragment() instanceof MainFragment);
        // the Gaode base map works in GCJ-02, as the tip's point is
        double[] centre = ((MainFragment) AppScreen.currentFragment()).getMapView().getCurrViewCenter();
        assertArrayEquals(new double[]{104.5389, 30.3866}, centre, 2e-5);
    }

    private static List<String> names(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof Tip) {
                out.add(((Tip) adapter.getItem(i)).getName());
            }
        }
        return out;
    }
}
