package com.jalnorex.jianyangtowngas.fragment.bufferquery;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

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
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The buffer query (btn_search_buffer → BufferQueryPop → BufferQueryFragment → rows). */
@RunWith(RobolectricTestRunner.class)
public class BufferQueryTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void pointAndLineBuffersCountWhatLiesWithinTheDistance() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);

        PopupWindow pop = openPop(activity);
        pop.getContentView().findViewById(R.id.btn_confirm).performClick(); // no distance yet
        assertEquals("请输入缓冲区的半径", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        ((EditText) pop.getContentView().findViewById(R.id.et_range)).setText("60");
        pop.getContentView().findViewById(R.id.btn_confirm).performClick(); // 点, the first type
        assertEquals("请选择缓冲区的中心点", ShadowToast.getTextOfLatestToast());
        pick(activity, 104.5262, 30.3791); // on FM-001
        assertEquals(counts("阀门", 1, "中压管道", 1, "低压管道", 1), waitCounts());

        ListView list = AppScreen.currentFragment().getView().findViewById(R.id.lv_listView);
        list.performItemClick(list.getChildAt(1), 1, 1);
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof QueryListFragment && !QueryScreen.listedCodes().isEmpty(), 5);
        assertEquals(List.of("ZY-001"), QueryScreen.listedCodes());
        AppScreen.currentFragment().getView().findViewById(R.id.toolbar_back).performClick();
        AppScreen.idle(1);
        AppScreen.currentFragment().getView().findViewById(R.id.toolbar_back).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof MainFragment);

        pop = openPop(activity);
        ((Spinner) pop.getContentView().findViewById(R.id.sp_type)).setSelection(1); // 线
        ((EditText) pop.getContentView().findViewById(R.id.et_range)).setText("30");
        pop.getContentView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("请绘制您要统计的线", ShadowToast.getTextOfLatestToast());
        pick(activity, 104.5240, 30.3800);
        pick(activity, 104.5270, 30.3800);
        pick(activity, 104.5270, 30.3800); // the last point tapped again ends the line
        assertEquals(counts("阀门", 1, "压力表", 1, "中压管道", 1, "低压管道", 1), waitCounts());
    }

    private static PopupWindow openPop(MainActivity activity) {
        activity.findViewById(R.id.btn_search_buffer).performClick();
        AppScreen.idle(1);
        PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop;
    }

    /** Drags the map until its centre cross is on (x, y), then taps iv_buffer_query. */
    private static void pick(MainActivity activity, double x, double y) {
        MapView map = MainFragment.getInstance().getMapView();
        map.locate(x, y, map.getCurrZoomLevel());
        AppScreen.idle(1);
        View button = activity.findViewById(R.id.iv_buffer_query);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        AppScreen.idle(1);
    }

    private static Map<String, String> counts(Object... nameCount) {
        Map<String, String> out = new HashMap<>();
        for (int i = 0; i < nameCount.length; i += 2) {
            out.put((String) nameCount[i], String.valueOf(nameCount[i + 1]));
        }
        return out;
    }

    private static Map<String, String> waitCounts() throws Exception {
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof BufferQueryFragment && !QueryScreen.layerCounts(R.id.lv_listView).isEmpty(), 5);
        return QueryScreen.layerCounts(R.id.lv_listView);
    }
}
