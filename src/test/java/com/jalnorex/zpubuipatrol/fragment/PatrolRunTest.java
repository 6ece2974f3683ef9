package com.jalnorex.zpubuipatrol.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zcommon.enumc.EnumLocationType;
import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubtrack.service.TrackPatrolService;
import com.jalnorex.zpubuipatrol.activity.PatrolCompleteActivity;
import com.jalnorex.zpubuipatrol.activity.PatrolReportActivity;
import com.jalnorex.zpubuipatrol.activity.PatrolZMapActivity;
import com.jalnorex.zpubuipatrol.bean.PatrolTaskBean;
import com.jalnorex.zpubuipatrol.bean.SerializableData;
import com.jalnorex.zpubuipatrol.bean.Patlocaterec;
import com.jalnorex.zpubuipatrol.bean.Patplans;
import com.jalnorex.zpubuipatrol.bean.TaskPntBean;
import com.jalnorex.zpubuipatrol.presenter.PatrolMapPresenter;
import com.jalnorex.zpubuipatrol.util.MeaureLineUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.TimeZone;

import static com.jalnorex.zpubuipatrol.fragment.PatrolTasksTest.back;
import static com.jalnorex.zpubuipatrol.fragment.PatrolTasksTest.field;
import static com.jalnorex.zpubuipatrol.fragment.PatrolTasksTest.list;
import static com.jalnorex.zpubuipatrol.fragment.PatrolTasksTest.openCalendar;
import static com.jalnorex.zpubuipatrol.fragment.PatrolTasksTest.openDay;
import static com.jalnorex.zpubuipatrol.fragment.PatrolTasksTest.openPlan;
import static com.jalnorex.zpubuipatrol.fragment.PatrolTasksTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A line patrol run on PatrolMapLineFragment (start, pause, resume, stop posted to
 * TrackPatrolService, which samples the device's fixes and uploads the track, 10200004 7/6), its
 * report (PatrolCompleteActivity: photo, video, form) stored and read back (PatrolReportActivity),
 * and the other patrol maps.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolRunTest {
    private ServiceController<TrackPatrolService> patrol;
    private final java.util.List<ActivityController<?>> opened = new ArrayList<>();
    private TimeZone zone;

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.restart(); // plan 401 not yet started
    }

    @Before
    public void inChina() throws Exception {
        PatrolTasksTest.fileProviderRoots();
        // the device is in China: the day's windows (Beijing dates) and the times the app writes agree
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void stopApp() throws Exception {
        if (patrol != null) {
            patrol.destroy();
        }
        for (ActivityController<?> c : opened) {
            AppScreen.settleMaps(c.get().getWindow().getDecorView());
            c.pause().stop().destroy(); // leave ActivityCollector as a new process finds it
        }
        AppScreen.stop();
        TimeZone.setDefault(zone);
        PatrolTasksTest.fileProviderRoots();
    }

    @Test
    public void patrolRunUploadsTrackAndItsReportIsStoredAndReadBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(lm, 0);
        // frequency setting (person centre): a 1-minute cycle of 30 points, one fix every 2 s
        SPUtil.put(app, "mrecycle", "60000");
        SPUtil.put(app, "mrefrequency", "30");
        AppScreen.seedTileCache();
        MainActivity activity = openCalendar();
        patrol = startedService(app, TrackPatrolService.class);
        openDay(activity);
        openPlan(activity, 0, PatrolLineDetailFragment.class);
        activity.findViewById(R.id.fltbtn_startpatrol).performClick();
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof PatrolMapLineFragment, 10));

        // start: the map asks on opening
        AppScreen.waitFor(() -> false, 2);
        answer("需要开启巡检记录回传吗？", DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppScreen.waitFor(() -> store(7, 4, "id=?", "401").getJSONObject(0).getIntValue("pst") == 2, 10));
        assertEquals("已经开启轨迹收集服务", ShadowToast.getTextOfLatestToast());
        walk(lm, 1, 3);
        // pause: the points so far are uploaded; the position is kept for a resume
        activity.findViewById(R.id.btn_taskstop).performClick();
        answer("确定暂停巡检记录回传吗？", DialogInterface.BUTTON_POSITIVE);
        answer("是否保存当前的巡检位置？", DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppScreen.waitFor(() -> tracks().size() == 1, 10));
        JSONObject first = tracks().getJSONObject(0);
        assertEquals(3, first.getString("geom").split(";").length);
        assertEquals("xunjian", first.getString("userno"));
        assertTrue(first.getDoubleValue("distance") > 90);
        // resume where it stopped, walk on, then stop and complete
        activity.findViewById(R.id.btn_taskstop).performClick();
        answer("确定开启巡检记录回传吗？", DialogInterface.BUTTON_POSITIVE);
        answer("是否继续上次轨迹收集？", DialogInterface.BUTTON_NEGATIVE); // 确定: continue
        walk(lm, 4, 5);
        activity.findViewById(R.id.btn_taskcomplete).performClick();
        answer("当前正在收集轨迹，是否停止轨迹收集并提交报告？", DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppScreen.waitFor(() -> tracks().size() == 2, 10));
        assertEquals(first.getString("bm"), tracks().getJSONObject(1).getString("bm")); // one run, one batch
        // the track has two distinct points: the report form opens
        assertTrue(AppScreen.waitFor(() -> false, 3) || true);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatrolCompleteActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<PatrolCompleteActivity> form = Robolectric.buildActivity(PatrolCompleteActivity.class, next).setup();
        opened.add(form);
        PatrolCompleteActivity complete = form.get();
        takePhoto(form);
        addVideo(complete);
        ((EditText) complete.findViewById(R.id.et_patdetail)).setText("管线完好&无泄漏");
        complete.findViewById(R.id.btn_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppScreen.waitFor(complete::isFinishing, 15)); // 10900001, 10200006, 50100004
        JSONObject rec = store(7, 5, "id=?", "411").getJSONObject(0);
        assertEquals("管线完好&无泄漏", rec.getString("planres"));
        assertEquals("巡检员", rec.getString("cjr"));
        assertEquals(0, rec.getIntValue("planzt"));
        assertEquals(0, store(7, 4, "id=?", "401").getJSONObject(0).getIntValue("pst"));
        JSONArray media = store(99, 45, "major=7 and minor=5 and entityid=?", "411");
        assertEquals(2, media.size());
        assertTrue(media.toString().contains("\"bustype\":\"1\"") && media.toString().contains("\"bustype\":\"2\""));

        // the done plan's map offers the report, which reads it all back
        AppScreen.idle(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_taskreport).getVisibility());
        activity.findViewById(R.id.btn_taskreport).performClick();
        AppScreen.waitFor(() -> false, 2);
        Intent report = shadowOf(activity).getNextStartedActivity();
        ActivityController<PatrolReportActivity> readBack = Robolectric.buildActivity(PatrolReportActivity.class, report).setup();
        opened.add(readBack);
        PatrolReportActivity read = readBack.get();
        assertEquals("管线完好&无泄漏", ((EditText) read.findViewById(R.id.et_patdetail)).getText().toString());
        GridView photos = read.findViewById(R.id.patrolGridView);
        GridView videos = read.findViewById(R.id.videoGridView);
        assertTrue(AppScreen.waitFor(() -> photos.getAdapter().getCount() == 1 && videos.getAdapter().getCount() == 2, 10));
        assertTrue(((String) ((java.util.Map<?, ?>) photos.getAdapter().getItem(0)).get("pathImage")).endsWith(".jpg"));

        // the day's tracks (10401013) on PatrolMapTrackLineFragment
        back(activity);
        back(activity);
        assertTrue(AppScreen.currentFragment() instanceof PatrolSelectedDayFragment);
        AppScreen.currentFragment().getView().findViewById(R.id.toolbar_rightbtn).performClick();
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof PatrolMapTrackLineFragment, 10));
        int points = 0;
        for (Object track : (java.util.List<?>) field(field(AppScreen.currentFragment(), "m_zMapPatrolCallBackListener"), "m_patplans")) {
            points += ((Patlocaterec) track).getGeoms().size();
        }
        assertTrue(points >= 5); // both uploads of the run
    }

    @Test
    public void doneAndDeviceTasksShowTheirMapsAndTheOldMapOpens() throws Exception {
        MainActivity activity = openCalendar();
        // a past plan (pst -1) opens read-only (PatrolMapSeeFragment) with its route
        activity.findViewById(R.id.toolbar_rightbtn).performClick();
        AppScreen.waitFor(() -> list() != null && list().getAdapter() != null && list().getAdapter().getCount() > 0, 10);
        activity.findViewById(R.id.rbhistory).performClick();
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof HistoryTaskFragment
                && list().getAdapter() != null && list().getChildCount() > list().getHeaderViewsCount(), 10));
        list().getChildAt(list().getHeaderViewsCount()).performClick();
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof PatrolLineDetailFragment, 10));
        assertEquals(View.GONE, activity.findViewById(R.id.btn_submittask).getVisibility());
        activity.findViewById(R.id.fltbtn_startpatrol).performClick();
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof PatrolMapSeeFragment, 10));
        assertEquals(2, PatrolTasksTest.item().getPatPlantPlGeoms().size());
        assertEquals("巡检一组", text(activity, R.id.txt_carddepartment));
        back(activity);
        back(activity);
        back(activity);

        // a device task: the device not yet patrolled opens PatrolMapDeviceFragment, the patrolled one the read-only map
        openDay(activity);
        openPlan(activity, 1, PatrolDeviceDetailFragment.class);
        AppScreen.waitFor(() -> list().getAdapter() != null && list().getAdapter().getCount() == 3, 10);
        list().getChildAt(1).performClick();
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof PatrolMapDeviceFragment, 10));
        assertEquals(101, PatrolTasksTest.item().getEntityid());
        back(activity);
        list().getChildAt(2).performClick();
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof PatrolMapSeeFragment, 10));
        assertEquals(106, PatrolTasksTest.item().getEntityid());

        // the older map (PatrolZMapActivity with PatrolFragment) opens for a task's route
        Patplans plan = (Patplans) field(AppScreen.currentFragment(), "m_patplans");
        PatrolTaskBean task = new PatrolTaskBean();
        task.setBean(plan);
        ArrayList<TaskPntBean> route = new ArrayList<>();
        route.add(new TaskPntBean().setBean(PatrolTasksTest.item()));
        PatrolZMapActivity.actionStart(activity, task, route, 422);
        Intent old = shadowOf(activity).getNextStartedActivity();
        ActivityController<PatrolZMapActivity> oldMap = Robolectric.buildActivity(PatrolZMapActivity.class, old).setup();
        opened.add(oldMap);
        PatrolZMapActivity zmap = oldMap.get();
        AppScreen.waitFor(() -> false, 2);
        assertNotNull(zmap.getSupportFragmentManager().findFragmentById(R.id.fragment_zmap));
        assertEquals("巡检一组", ((android.widget.TextView) zmap.findViewById(R.id.txt_carddepartment)).getText().toString());

        // a device's launch keeps the device through a rotation, and through a process the system ended
        java.util.Map<String, Object> ext = new java.util.HashMap<>();
        ext.put("st", "好");
        Dot dot = new Dot();
        dot.setX(route.get(0).getX());
        dot.setY(route.get(0).getY());
        PatrolZMapActivity.actionStart(activity, task, route.get(0), ext, dot, 422);
        Intent entityLaunch = shadowOf(activity).getNextStartedActivity();
        ActivityController<PatrolZMapActivity> entity = Robolectric.buildActivity(PatrolZMapActivity.class, entityLaunch).setup();
        opened.add(entity);
        entity.recreate();
        assertEquals(EnumLocationType.ENT, field(patrolFragment(entity), "m_LocationType"));
        Bundle saved = new Bundle();
        entity.saveInstanceState(saved);
        for (Class<?> type : new Class<?>[]{PatrolZMapActivity.class, SerializableData.class}) {
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle kept = parcel.readBundle(PatrolZMapActivity.class.getClassLoader());
        parcel.recycle();
        ActivityController<PatrolZMapActivity> back = Robolectric.buildActivity(PatrolZMapActivity.class, entityLaunch).setup(kept);
        opened.add(back);
        assertEquals(EnumLocationType.ENT, field(patrolFragment(back), "m_LocationType"));
        assertEquals("巡检一组", ((android.widget.TextView) back.get().findViewById(R.id.txt_carddepartment)).getText().toString());

        // the route launch without a point list after it opens the route, not the device
        PatrolZMapActivity.actionStart(activity, task, 422);
        ActivityController<PatrolZMapActivity> line = Robolectric.buildActivity(PatrolZMapActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        opened.add(line);
        assertEquals(EnumLocationType.LINE, field(patrolFragment(line), "m_LocationType"));

        // the device's report, submitted about 1 km from the device, is refused (mResDistance 50 m)
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(lm, 0);
        assertEquals("设备巡检", task.getType());
        PatrolReportActivity.actionStart(activity, "[{\"id\":\"412\",\"entityid\":\"106\",\"planzt\":\"0\",\"cjr\":\"巡检员\"}]",
                task, new GeoPoint(104.5331, 30.3789, 0), 412);
        ActivityController<PatrolReportActivity> far = Robolectric.buildActivity(PatrolReportActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        opened.add(far);
        far.get().findViewById(R.id.btn_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ArrayList<View> shown = new ArrayList<>();
        far.get().getWindow().getDecorView().findViewsWithText(shown, "当前位置距离点位过远，无法提交报告", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        AppScreen.waitFor(() -> false, 3);
        assertFalse(far.get().isFinishing());
    }

    private static Object patrolFragment(ActivityController<PatrolZMapActivity> screen) {
        return screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_zmap);
    }

    /** A track near the left edge of the screen's range lies in it. */
    @Test
    public void aTrackNearTheRangesEdgeIsInIt() {
        Dot a = new Dot(), b = new Dot();
        a.setX(1);
        a.setY(4);
        b.setX(1);
        b.setY(6);
        assertTrue(MeaureLineUtil.linRangeScreen(java.util.Arrays.asList(a, b), "0,0,10,10"));
    }

    /** A track walked due north changes only its latitude: it still holds two points, on either map. */
    @Test
    public void aTrackWalkedDueNorthHasTwoPoints() {
        Patlocaterec north = new Patlocaterec();
        north.setGeom("104.5231,30.3789;104.5231,30.3799");
        java.util.List<Patlocaterec> tracks = java.util.Collections.singletonList(north);
        assertTrue(new PatrolMapPresenter(null, null, null, null, null).isTrackSucess(tracks));
        assertTrue(new PatrolFragment().isTrackSucess(tracks));
    }

    /** The service the host was asked to start (at the login screen), created as the host creates it. */
    static <T extends android.app.Service> ServiceController<T> startedService(Application app, Class<T> type) {
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildService(type, i).create().startCommand(0, 1);
            }
        }
        throw new AssertionError(type.getName() + " was not started");
    }

    /** Walks east along 东大街, one fix per step, letting the 2 s sampling see each. */
    private static void walk(LocationManager lm, int from, int to) throws Exception {
        for (int i = from; i <= to; i++) {
            fix(lm, i);
            AppScreen.waitFor(() -> false, 3);
        }
    }

    static void fix(LocationManager lm, int step) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(104.5231 + step * 0.0005);
        l.setLatitude(30.3789);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        shadowOf(lm).simulateLocation(l);
    }

    private static void answer(String message, int button) {
        AppScreen.idle(1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(d).getMessage().toString());
        d.getButton(button).performClick();
        AppScreen.idle(1);
    }

    /** The camera of the photo sheet writes its picture to the FileProvider Uri it was given. */
    private static void takePhoto(ActivityController<PatrolCompleteActivity> form) throws Exception {
        PatrolCompleteActivity complete = form.get();
        GridView photos = complete.findViewById(R.id.patrolGridView);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cameralayout).performClick();
        Intent camera = shadowOf(complete).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.jalnorex.jianyangtowngas.provider", out.getAuthority());
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (OutputStream o = complete.getContentResolver().openOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        form.pause().stop();
        shadowOf(complete).receiveResult(camera, Activity.RESULT_OK, null);
        form.restart().start().resume();
        assertEquals(2, photos.getAdapter().getCount());
    }

    /** A video picked in the video grid's sheet: uploaded (50100001) and listed (10900015). */
    private static void addVideo(PatrolCompleteActivity complete) throws Exception {
        GridView videos = complete.findViewById(R.id.videoGridView);
        videos.getChildAt(0).findViewById(R.id.grid_item_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photolayout).performClick();
        Intent pick = shadowOf(complete).getNextStartedActivityForResult().intent;
        File mp4 = new File(complete.getCacheDir(), "clip.mp4");
        try (FileOutputStream o = new FileOutputStream(mp4)) {
            o.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        shadowOf(complete).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp4)));
        assertTrue(AppScreen.waitFor(() -> videos.getAdapter().getCount() == 2, 10));
    }

    private static JSONArray tracks() {
        return store(7, 6, "planid=?", "401");
    }

    /** Rows of an entity in the stand-in's store. */
    static JSONArray store(int major, int minor, String exp, String val) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("stub.server.port", "8080")
                    + "/gis/AreaSvr?cmd=query").openConnection();
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(("_major=" + major + "&_minor=" + minor + "&_exp=" + URLEncoder.encode(exp, "UTF-8") + "&types=i&vals=" + val
                        + "&orderby=id").getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
