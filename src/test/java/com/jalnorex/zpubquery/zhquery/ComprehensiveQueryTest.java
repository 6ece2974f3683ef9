package com.jalnorex.zpubquery.zhquery;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.itheima.pulltorefreshlib.PullToRefreshListView;
import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zmap.mapapi.core.ConvertCoord;
import com.jalnorex.zpubattributes.fragment.AttributeFragment;
import com.jalnorex.zpubquery.zhquery.fragment.QueryFragment;
import com.jalnorex.zpubquery.zhquery.fragment.QueryListFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comprehensive query from the menu grid, its result pages, and the rows' form, locate and delete. */
@RunWith(RobolectricTestRunner.class)
public class ComprehensiveQueryTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.restart(); // this class deletes and adds records: start from the seed
    }

    @AfterClass
    public static void freshSeed() throws Exception {
        StubServerProcess.restart();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void conditionsListTheMatchingRowsAndARowOpensItsForm() throws Exception {
        MainActivity activity = openQueryScreen();
        ((EditText) field(activity, "编号").findViewById(R.id.edit_el)).setText("FM-00");
        Spinner state = field(activity, "状态").findViewById(R.id.spinner);
        state.setSelection(1);
        assertEquals("正常", state.getSelectedItem());

        EditText date = field(activity, "安装日期").findViewById(R.id.edit_dl);
        date.setText("2019-13-05"); // no month 13
        activity.findViewById(R.id.query_btn).performClick();
        assertEquals("当前时间格式不对！", ShadowToast.getTextOfLatestToast());
        assertTrue(AppScreen.currentFragment() instanceof QueryFragment);

        date.setText("2019-05-12");
        List<Map> rows = query(activity);
        assertEquals(Arrays.asList("FM-001", "FM-002"), codes(rows));

        rowView(activity, 0).findViewById(R.id.list_item).performClick();
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof AttributeFragment, 5);
        assertTrue(AppScreen.currentFragment() instanceof AttributeFragment);
        assertTrue(AppScreen.describe(activity, "comprehensive-query-form.png").contains("[城东1号阀门]"));
    }

    @Test
    public void locateCentresTheMapDeleteRemovesTheRecordAndNoMatchShowsTheEmptyView() throws Exception {
        MainActivity activity = openQueryScreen();
        ((EditText) field(activity, "编号").findViewById(R.id.edit_el)).setText("FM-00");
        assertEquals(Arrays.asList("FM-001", "FM-002", "FM-003"), codes(query(activity)));

        rowView(activity, 1).findViewById(R.id.location_btn).performClick();
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 5);
        double[] centre = ((MainFragment) AppScreen.currentFragment()).getMapView().getCurrViewCenter();
        double[] wgs = ConvertCoord.gcj2wgs(centre[0], centre[1]); // the Gaode base map shows GCJ-02
        assertArrayEquals(new double[]{104.5248, 30.3786}, wgs, 2e-5);

        menuQuery(activity);
        assertEquals(3, query(activity).size());
        rowView(activity, 2).findViewById(R.id.delete_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreen.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 5);
        assertEquals(Arrays.asList("FM-001", "FM-002"), codes(rows(activity)));

        AppScreen.currentFragment().getView().findViewById(R.id.toolbar_back).performClick();
        AppScreen.idle(1);
        assertEquals(Arrays.asList("FM-001", "FM-002"), codes(query(activity))); // gone from the store

        AppScreen.currentFragment().getView().findViewById(R.id.toolbar_back).performClick();
        AppScreen.idle(1);
        ((EditText) field(activity, "编号").findViewById(R.id.edit_el)).setText("FM-009");
        assertTrue(query(activity).isEmpty());
        TextView empty = AppScreen.currentFragment().getView().findViewById(R.id.tv_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("暂无数据", empty.getText().toString());
    }

    @Test
    public void resultsComeInPagesOfFifteen() throws Exception {
        for (int i = 1; i <= 17; i++) {
            addValve(String.format("CS-%02d", i));
        }
        MainActivity activity = openQueryScreen();
        ((EditText) field(activity, "编号").findViewById(R.id.edit_el)).setText("CS-");
        assertEquals(15, query(activity).size());

        PullToRefreshListView list = AppScreen.currentFragment().getView().findViewById(R.id.refreshListView);
        pullUp(list);
        AppScreen.waitFor(() -> rows(activity).size() == 17, 5);
        List<String> codes = codes(rows(activity));
        assertEquals(17, codes.size());
        assertEquals("CS-17", codes.get(16));
    }

    // ------------------------------------------------------------------ helpers

    private static MainActivity openQueryScreen() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);
        menuQuery(activity);
        return activity;
    }

    /** The menu grid's 综合查询 entry (menu_cfg.xml target QueryActivity). */
    private static void menuQuery(MainActivity activity) {
        GridView grid = activity.findViewById(R.id.gridview_sysmenu);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_item).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof QueryFragment);
    }

    /** The condition row of the query form labelled so. */
    private static View field(MainActivity activity, String label) {
        ViewGroup content = activity.findViewById(R.id.query_detail_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View row = content.getChildAt(i);
            if (hasText(row, label)) {
                return row;
            }
        }
        throw new AssertionError("no condition " + label);
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** query_btn, then the rows the result list shows once the stand-in answered. */
    private static List<Map> query(MainActivity activity) throws Exception {
        activity.findViewById(R.id.query_btn).performClick();
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof QueryListFragment, 5);
        AppScreen.waitFor(() -> !rows(activity).isEmpty()
                || AppScreen.currentFragment().getView().findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE, 5);
        return rows(activity);
    }

    private static ListView listView() {
        return ((PullToRefreshListView) AppScreen.currentFragment().getView().findViewById(R.id.refreshListView)).getRefreshableView();
    }

    private static List<Map> rows(MainActivity activity) {
        List<Map> out = new ArrayList<>();
        ListView lv = listView();
        if (lv.getAdapter() != null) {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                if (lv.getAdapter().getItem(i) instanceof Map) {
                    out.add((Map) lv.getAdapter().getItem(i));
                }
            }
        }
        return out;
    }

    private static List<String> codes(List<Map> rows) {
        List<String> out = new ArrayList<>();
        for (Map row : rows) {
            out.add(String.valueOf(row.get("code")));
        }
        return out;
    }

    /** The n-th result card, scrolled into sight. */
    private static View rowView(MainActivity activity, int n) {
        ListView lv = listView();
        int position = n + lv.getHeaderViewsCount();
        for (int tries = 0; tries < 100 && lv.canScrollVertically(-1); tries++) {
            lv.scrollListBy(-lv.getHeight());
            AppScreen.idle(1);
        }
        for (int tries = 0; tries < 100; tries++) {
            for (int i = 0; i < lv.getChildCount(); i++) {
                View child = lv.getChildAt(i);
                if (lv.getPositionForView(child) == position && child.getTop() >= 0) {
                    return child;
                }
            }
            lv.scrollListBy(lv.getHeight() / 3);
            AppScreen.idle(1);
        }
        throw new AssertionError("no row " + n);
    }

    /** A finger dragging the list up past its last row, as to load the next page. */
    private static void pullUp(PullToRefreshListView list) {
        ListView lv = list.getRefreshableView();
        for (int i = 0; i < 100 && lv.canScrollVertically(1); i++) {
            lv.scrollListBy(lv.getHeight() / 2);
            AppScreen.idle(1);
        }
        float x = list.getWidth() / 2f;
        float y = list.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    /** A valve record put in the stand-in's store through its add command. */
    private static void addValve(String code) throws Exception {
        String port = System.getProperty("stub.server.port", "8080");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/gis/AreaSvr?cmd=add").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("_major=1&_minor=1&code=" + code + "&name=" + URLEncoder.encode("测试阀门", "UTF-8") + "&state=1")
                    .getBytes(StandardCharsets.UTF_8));
        }
        String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(reply, reply.contains("\"ret\":0"));
    }
}
