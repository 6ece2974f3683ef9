package com.jalnorex.jianyangtowngas.fragment.main;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zpubtrack.constant.TrackConstant;
import com.jalnorex.zpubtrack.service.TrackPollingService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Img_online toggles the device's state (10200006); TrackPollingService reports fixes (10200014) while online. */
@RunWith(RobolectricTestRunner.class)
public class OnlineStatusTest {

    private ServiceController<TrackPollingService> polling;

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @AfterClass
    public static void freshSeedForOthers() throws Exception {
        StubServerProcess.restart(); // this class moves the phone's point and its status
    }

    @After
    public void stopApp() {
        if (polling != null) {
            polling.destroy();
        }
        AppScreen.stop();
    }

    @Test
    public void onlineToggleIsStoredAndPositionsAreReportedWhileOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(lm, 104.5261, 30.3795);
        AppScreen.seedTileCache();

        MainActivity activity = AppScreen.start();
        // the login screen starts the polling service; the host creates it
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(TrackPollingService.class.getName()));
        polling = Robolectric.buildService(TrackPollingService.class, started).create().startCommand(0, 1);

        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);
        ImageView online = activity.findViewById(R.id.img_online);
        // login put the device online; the main screen's first map operation starts the reports
        assertTrue(AppScreen.waitFor(() -> "[104.5261,30.3795]".equals(row(61, 0).getString("coor")), 20));
        assertEquals(1, row(61, 2).getIntValue("sxstat"));
        assertEquals(R.mipmap.ic_online, shadowOf(online.getDrawable()).getCreatedFromResId());

        online.performClick();
        AppScreen.waitFor(() -> "已离线".equals(ShadowToast.getTextOfLatestToast()), 20);
        assertEquals(2, row(61, 2).getIntValue("sxstat"));
        assertEquals(R.mipmap.ic_offline, shadowOf(online.getDrawable()).getCreatedFromResId());
        assertFalse(TrackConstant.isOffOnLine()); // the report loop's gate is shut

        fix(lm, 104.5270, 30.3799);
        online.performClick();
        assertTrue(AppScreen.waitFor(() -> "[104.527,30.3799]".equals(row(61, 0).getString("coor")), 20));
        assertEquals("已上线", ShadowToast.getTextOfLatestToast());
        assertEquals(1, row(61, 2).getIntValue("sxstat"));
        assertEquals(R.mipmap.ic_online, shadowOf(online.getDrawable()).getCreatedFromResId());
    }

    private static void fix(LocationManager lm, double x, double y) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(x);
        l.setLatitude(y);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** The seed user's device (9001) row of an entity in the stand-in's store. */
    private static JSONObject row(int major, int minor) {
        try {
            URL url = new URL("http://127.0.0.1:" + System.getProperty("stub.server.port", "8080") + "/gis/AreaSvr?cmd=getAtt");
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("_major=" + major + "&_minor=" + minor + "&id=9001").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
