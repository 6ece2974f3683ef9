package com.jalnorex.jianyangtowngas.view.pop;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A place name added at the map centre through 10200004 (5/60) and 10200012 (81/1). */
@RunWith(RobolectricTestRunner.class)
public class AddressAddTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @AfterClass
    public static void freshSeedForOthers() throws Exception {
        StubServerProcess.restart(); // this class adds an address and its map point
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void addressIsStoredOnConfirmAndARefusedAddSaysSo() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);
        AppScreen.idle(2);
        MapView map = MainFragment.getInstance().getMapView();
        GeoPoint centre = map.convertCoordScreenToMap(map.getMapViewWidth() / 2, map.getMapViewHeight() / 2);

        PopupWindow pop = openPop(activity);
        View content = pop.getContentView();
        ((EditText) content.findViewById(R.id.et_name)).setText("城东门站");
        content.performClick(); // a tap beside the buttons sends nothing
        assertTrue(pop.isShowing());
        content.findViewById(R.id.btn_confirm).performClick();
        AppScreen.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20);
        assertEquals("添加成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        JSONArray mf = store("_major=5&_minor=60&mfname=" + URLEncoder.encode("城东门站", "UTF-8"));
        assertEquals(1, mf.size());
        assertEquals("chengdongmenzhan", mf.getJSONObject(0).getString("mfcode"));
        assertEquals(1, mf.getJSONObject(0).getIntValue("mftype"));
        long id = mf.getJSONObject(0).getLongValue("id");
        JSONArray dm = store("_major=81&_minor=1&id=" + id);
        assertEquals("城东门站", dm.getJSONObject(0).getString("mc"));
        JSONArray point = store("_major=81&_minor=0&id=" + id).getJSONObject(0).getJSONArray("coor");
        assertEquals(centre.getX(), point.getDoubleValue(0), 1e-9);
        assertEquals(centre.getY(), point.getDoubleValue(1), 1e-9);

        // a name longer than the store's column is refused, and the pop says so
        StringBuilder longName = new StringBuilder();
        for (int i = 0; i < 101; i++) longName.append('站');
        content = openPop(activity).getContentView();
        ((EditText) content.findViewById(R.id.et_name)).setText(longName);
        content.findViewById(R.id.btn_confirm).performClick();
        AppScreen.waitFor(() -> "添加失败".equals(ShadowToast.getTextOfLatestToast()), 20);
        assertEquals("添加失败", ShadowToast.getTextOfLatestToast());
    }

    private static PopupWindow openPop(MainActivity activity) {
        activity.findViewById(R.id.btn_add_address).performClick();
        activity.findViewById(R.id.iv_add_address).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop;
    }

    /** Rows of the stand-in's store, as the app's query service returns them. */
    private static JSONArray store(String form) throws Exception {
        URL url = new URL("http://127.0.0.1:" + System.getProperty("stub.server.port", "8080") + "/gis/AreaSvr?cmd=query");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
