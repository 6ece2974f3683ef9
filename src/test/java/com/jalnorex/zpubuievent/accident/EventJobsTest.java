package com.jalnorex.zpubuievent.accident;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zcommon.struct.EntityNo;
import com.jalnorex.zmap.mapapi.core.ConvertCoord;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubattributes.fragment.AttributeFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuicontainer.photobrowse.fragment.PhotoBrowseFragment;
import com.jalnorex.zpubuicontainer.videoplay.fragment.VideoPlayFragment;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.fragment.AccidentConfirmFragment;
import com.jalnorex.zpubuievent.accident.fragment.AccidentDetailFragment;
import com.jalnorex.zpubuievent.accident.fragment.AccidentDetailWithDeviceFragment;
import com.jalnorex.zpubuievent.accident.fragment.AccidentGlWXFragment;
import com.jalnorex.zpubuievent.accident.fragment.AccidentListFragment;
import com.jalnorex.zpubuievent.accident.fragment.AccidentManageFragment;
import com.jalnorex.zpubuievent.accident.fragment.QueryAccidentFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The event (accident) jobs, from the main screen behind the trial check against the
 * server stand-in: events reported on the devices found round a point, a device's events listed,
 * edited and deleted, and the event screens that callers show.
 */
@RunWith(RobolectricTestRunner.class)
public class EventJobsTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @AfterClass
    public static void freshSeedForOthers() throws Exception {
        StubServerProcess.restart(); // this class creates, edits and deletes events
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    /** Auto selection round the device's fix (mResDistance 50 m) → device popup → form → event, photo and video stored. */
    @Test
    public void eventReportedOnTheDevicesWithinTheRadiusOfTheFix() throws Exception {
        MainActivity activity = mainScreenAtZoom18(104.5255, 30.3789); // the fix on tee ST-001
        MainFragment main = MainFragment.getInstance();

        activity.findViewById(R.id.eventReportBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rdbtn_AutoSelect).performClick();
        PopupWindow popup = latestPopup();
        // FM-001, FM-002 and YLB-001 are drawn too, but lie 70-100 m away
        assertEquals(Arrays.asList("ST-001"), deviceRows(popup));
        tapDevice(popup, "ST-001");
        popup.getContentView().findViewById(R.id.select_ok_btn).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof AccidentDetailWithDeviceFragment);
        View form = AppScreen.currentFragment().getView();
        assertEquals("ST-001", text(form, R.id.et_sjdx));
        assertEquals("104.5255,30.3789", text(form, R.id.et_place));

        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("事件详情不能为空", ShadowToast.getTextOfLatestToast());

        GridView photos = form.findViewById(R.id.picGridView);
        takePhoto(activity, photos);
        GridView videos = form.findViewById(R.id.videoGridView);
        pickVideo(activity, videos);
        assertTrue(waitFor(() -> videos.getAdapter().getCount() == 2, 15)); // uploaded (50100001) and listed (10900015)

        ((EditText) form.findViewById(R.id.et_sjxq)).setText("三通接口处有燃气味");
        ((android.widget.Spinner) form.findViewById(R.id.sp_shjb)).setSelection(2); // 较大 (verifylev 2) after the blank
        form.findViewById(R.id.btn_submit).performClick();
        confirmDialog();
        assertTrue(waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 20));
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

        // 74006: the new event joins the events drawn on the map
        List<PatEvent> drawn = (List<PatEvent>) field(main.getEntityDrawPresenter(), "m_listPatEvents");
        PatEvent created = drawn.get(drawn.size() - 1);
        assertTrue(created.getEntityjson().contains("\"major\":1,\"minor\":2,\"id\":104"));
        JSONArray stored = store(61, 1, created.getId());
        assertEquals("三通接口处有燃气味", stored.getJSONObject(0).getString("econtent"));
        assertEquals("ST-001", stored.getJSONObject(0).getString("sjdx"));
        assertEquals("2", stored.getJSONObject(0).getString("verifylev"));
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), bustypes(created.getId()));
    }

    /** The hand pick (img_coorpickup) and the drawn rectangle (equipmentReportBtn) list the devices there. */
    @Test
    public void handPickAndRectangleListTheDevicesThere() throws Exception {
        MainActivity activity = mainScreenAtZoom18(104.5255, 30.3789);
        activity.findViewById(R.id.eventReportBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rdbtn_HandSelect).performClick();
        View pick = activity.findViewById(R.id.img_coorpickup);
        assertEquals(View.VISIBLE, pick.getVisibility());
        pick.performClick();
        PopupWindow popup = latestPopup();
        assertEquals(Arrays.asList("ST-001"), deviceRows(popup));
        popup.getContentView().findViewById(R.id.select_cancel_btn).performClick();

        activity.findViewById(R.id.eventReportBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rdbtn_multi_equipment_report).performClick();
        AppScreen.idle(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.equipmentReportView).getVisibility());
        View map = MainFragment.getInstance().getMapView();
        float w = map.getWidth(), h = map.getHeight();
        for (float[] corner : new float[][]{{0.1f, 0.1f}, {0.9f, 0.1f}, {0.9f, 0.9f}, {0.1f, 0.9f}}) {
            tap(map, w * corner[0], h * corner[1]);
        }
        activity.findViewById(R.id.equipmentReportBtn).performClick();
        assertTrue(popup.isShowing());
        assertEquals(new HashSet<>(Arrays.asList("FM-001", "ST-001", "DY-001")), new HashSet<>(deviceRows(popup)));
    }

    /** A device's events from its attribute page and from an EntityNo: listed, edited with media, located, deleted. */
    @Test
    public void deviceEventsListedEditedLocatedAndDeleted() throws Exception {
        MainActivity activity = mainScreenAtZoom18(104.5255, 30.3789);
        MainFragment main = MainFragment.getInstance();
        ScreenPoint valve = main.getMapView().convertCoordMapToScreen(104.5262, 30.3791); // FM-001
        tap(main.getMapView(), valve.getX(), valve.getY());
        latestPopup().getContentView().findViewById(com.jalnorex.zpub_map.R.id.attribute_pnt).performClick();
        assertTrue(waitFor(() -> AppScreen.currentFragment() instanceof AttributeFragment, 10));
        activity.findViewById(R.id.toolbar_rightbtn).performClick();
        assertTrue(waitFor(() -> AppScreen.currentFragment() instanceof AccidentListFragment && rows(list()) > 0, 10));
        assertEquals(1, rows(list()));
        assertEquals("SJ20240601001", ((PatEvent) list().getAdapter().getItem(list().getHeaderViewsCount())).getNo());

        rowView(list()).findViewById(R.id.list_item).performClick();
        assertTrue(waitFor(() -> AppScreen.currentFragment() instanceof QueryAccidentFragment, 10));
        View form = AppScreen.currentFragment().getView();
        GridView photos = form.findViewById(R.id.picGridView);
        takePhoto(activity, photos);
        ((EditText) form.findViewById(R.id.et_sjxq)).setText("阀门井内有燃气味，已关阀");
        form.findViewById(R.id.fltbtn_submitac).performClick();
        confirmDialog();
        assertTrue(waitFor(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()), 15));
        assertEquals("阀门井内有燃气味，已关阀", store(61, 1, 301L).getJSONObject(0).getString("econtent"));
        assertEquals(new HashSet<>(Arrays.asList("1")), bustypes(301L));

        photos.getChildAt(1).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof PhotoBrowseFragment);
        back(activity);
        GridView videos = form.findViewById(R.id.videoGridView);
        pickVideo(activity, videos);
        assertTrue(waitFor(() -> videos.getAdapter().getCount() == 2, 15));
        videos.getChildAt(1).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof VideoPlayFragment);
        back(activity);
        back(activity);

        assertTrue(waitFor(() -> AppScreen.currentFragment() instanceof AccidentListFragment && rows(list()) == 1, 10));
        rowView(list()).findViewById(R.id.aclocate).performClick();
        assertTrue(waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 10));
        AppScreen.idle(1);
        ScreenPoint located = main.getMapView().convertCoordMapToScreen(104.5262, 30.3791); // the event's point
        assertEquals(main.getMapView().getMapViewWidth() / 2f, located.getX(), 2);
        assertEquals(main.getMapView().getMapViewHeight() / 2f, located.getY(), 2);

        EntityNo valveNo = new EntityNo();
        valveNo.setId(101);
        valveNo.setMajor(1);
        valveNo.setMinor(1);
        EventBus.getDefault().post(valveNo); // as the query lists post it
        assertTrue(waitFor(() -> AppScreen.currentFragment() instanceof AccidentListFragment, 10));
        waitFor(() -> false, 3); // its list is queried afresh (10200007, then 10200010)
        assertEquals(1, rows(list()));
        rowView(list()).findViewById(R.id.acdelte).performClick();
        confirmDialog();
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()), 10));
        assertEquals(0, rows(list()));
        assertEquals(0, store(61, 1, 301L).size());
    }

    /** The manage list, confirm, repair task and new-event screens, shown by a caller with the object each expects. */
    @Test
    public void eventScreensLoadAndSubmitForTheirCallers() throws Exception {
        MainActivity activity = mainScreenAtZoom18(104.5255, 30.3789);
        show(activity, AccidentManageFragment.getInstance(), true);
        assertTrue(waitFor(() -> rows(list()) > 0, 10));
        int leak = -1;
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            Object row = list().getAdapter().getItem(i);
            if (row instanceof PatEvent && "SJ20240601002".equals(((PatEvent) row).getNo())) leak = i;
        }
        assertTrue(leak >= 0);
        PatEvent event = (PatEvent) list().getAdapter().getItem(leak);
        list().getChildAt(leak - list().getFirstVisiblePosition()).findViewById(R.id.ll_regain).performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof AccidentConfirmFragment);
        ((EditText) AppScreen.currentFragment().getView().findViewById(R.id.et_sjxq)).setText("泄漏点已修复");
        int toasts = ShadowToast.shownToastCount();
        AppScreen.currentFragment().getView().findViewById(R.id.btn_submit).performClick();
        confirmDialog();
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > toasts && "创建成功".equals(ShadowToast.getTextOfLatestToast()), 10));
        JSONArray confirms = storeByExp(7, 24, "glid=?", "302");
        assertEquals("泄漏点已修复", confirms.getJSONObject(0).getString("econtent"));
        assertEquals(4, store(61, 1, 302L).getJSONObject(0).getIntValue("stat"));

        show(activity, AccidentGlWXFragment.getInstance(), event);
        assertTrue(waitFor(() -> "李抢修".equals(text(AppScreen.currentFragment().getView(), R.id.tv_wxr)), 10));
        assertEquals("抢修一队", text(AppScreen.currentFragment().getView(), R.id.tv_wxbm));

        show(activity, AccidentDetailFragment.getInstance(), new GeoPoint(104.5266, 30.3782, 0));
        View form = AppScreen.currentFragment().getView();
        assertEquals("104.5266,30.3782", text(form, R.id.et_place));
        ((EditText) form.findViewById(R.id.et_sjxq)).setText("井盖破损");
        int before = ShadowToast.shownToastCount();
        form.findViewById(R.id.btn_submit).performClick();
        confirmDialog();
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > before && "创建成功".equals(ShadowToast.getTextOfLatestToast()), 15));
        JSONArray created = storeByExp(61, 1, "econtent=?", "井盖破损");
        assertEquals(1, created.size());
        JSONArray point = store(61, 0, created.getJSONObject(0).getLong("id"));
        assertEquals("[104.5266,30.3782]", point.getJSONObject(0).getString("coor"));
    }

    // ------------------------------------------------------------------ helpers

    /**
     * The main screen after a login behind the trial: the device's fix at (lon, lat), external
     * storage mounted at a device-like path, Gaode tiles in the disk cache (the network's can't be
     * had here), and the view zoomed out to level 18 with the network round the fix drawn.
     */
    private static Path storage;

    private static MainActivity mainScreenAtZoom18(double lon, double lat) throws Exception {
        if (storage == null) {
            // one path for the JVM: FileProvider keeps the roots it first saw
            storage = Files.createTempDirectory("jevent").resolve("storage/emulated/0");
            storage.toFile().mkdirs();
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        seedTiles(lon, lat);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);

        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        assertTrue(waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30));
        MainFragment main = MainFragment.getInstance();
        assertTrue(waitFor(() -> !main.getEntityDrawPresenter().getPnts().isEmpty(), 15));
        activity.findViewById(R.id.btn_zoomout).performClick();
        AppScreen.idle(1);
        activity.findViewById(R.id.btn_zoomout).performClick();
        assertTrue(waitFor(() -> main.getEntityDrawPresenter().getPnts().size() == 4, 15));
        return activity;
    }

    private static void seedTiles(double lon, double lat) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        Bitmap tile = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        tile.eraseColor(0xFFEEEEEE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        tile.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        double[] g = ConvertCoord.wgs2gcj(lon, lat);
        for (int z = 16; z <= 21; z++) {
            double n = Math.pow(2, z), r = Math.toRadians(g[1]);
            int cx = (int) Math.floor((g[0] + 180) / 360 * n);
            int cy = (int) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n);
            for (int x = cx - 3; x <= cx + 3; x++) {
                for (int y = cy - 3; y <= cy + 3; y++) {
                    File f = new File(dir, "tile/gaode/normalroadnet/" + z + "/" + x + "/" + y + ".jpeg");
                    f.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        out.write(jpeg.toByteArray());
                    }
                }
            }
        }
    }

    private static boolean waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        return AppScreen.waitFor(done, seconds);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The device notes a DeviceSelectPopup lists (its group titles left out). */
    private static List<String> deviceRows(PopupWindow popup) {
        List<String> out = new ArrayList<>();
        ViewGroup rows = popup.getContentView().findViewById(R.id.scroll_content_ll);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof ViewGroup) {
                out.add(((TextView) ((ViewGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(0)).getChildAt(0)).getText().toString().trim());
            }
        }
        return out;
    }

    private static void tapDevice(PopupWindow popup, String note) {
        ViewGroup rows = popup.getContentView().findViewById(R.id.scroll_content_ll);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i) instanceof ViewGroup) {
                ViewGroup row = (ViewGroup) ((ViewGroup) rows.getChildAt(i)).getChildAt(0);
                if (((TextView) row.getChildAt(0)).getText().toString().trim().equals(note)) row.performClick();
            }
        }
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppScreen.idle(1);
    }

    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppScreen.idle(1);
    }

    private static void confirmDialog() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void show(MainActivity activity, Object fragment, Object data) {
        FragmentStack.getInstance().showFragment(R.id.container_main, activity.getSupportFragmentManager(),
                (androidx.fragment.app.Fragment) fragment, data);
        AppScreen.idle(1);
    }

    /** The camera in the photo grid's sheet: the picture lands at the path the sheet chose. */
    private static void takePhoto(Activity activity, GridView photos) throws Exception {
        photos.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cameralayout).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        File picture = new File((String) activity.getWindow().getDecorView().getTag());
        picture.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> photos.getAdapter().getCount() == 2, 10));
    }

    /** A video picked from the gallery in the video grid's sheet. */
    private static void pickVideo(Activity activity, GridView videos) throws Exception {
        videos.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photolayout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File mp4 = new File(activity.getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(mp4)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp4)));
    }

    private static ListView list() {
        return listOf(AppScreen.currentFragment().getView());
    }

    private static ListView listOf(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listOf(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static int rows(ListView lv) {
        return lv == null || lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    private static View rowView(ListView lv) {
        return lv.getChildAt(lv.getHeaderViewsCount() - lv.getFirstVisiblePosition());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }

    // ------------------------------------------------------------------ the stand-in's store

    private static JSONArray store(int major, int minor, Long id) throws Exception {
        return storeByExp(major, minor, "id=?", String.valueOf(id));
    }

    private static JSONArray storeByExp(int major, int minor, String exp, String val) throws Exception {
        String body = "_major=" + major + "&_minor=" + minor + "&_exp=" + URLEncoder.encode(exp, "UTF-8")
                + "&types=" + (val.matches("\\d+") ? "i" : "s") + "&vals=" + URLEncoder.encode(val, "UTF-8");
        URL url = new URL("http://127.0.0.1:" + System.getProperty("stub.server.port", "8080") + "/gis/AreaSvr?cmd=query");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONArray rows = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (rows.size() == 1 && rows.getJSONObject(0).containsKey("msg")) throw new AssertionError("store: " + rows);
            return rows;
        }
    }

    /** The bustype of each media file stored for event (61/1) id: 1 photo, 2 video. */
    private static HashSet<String> bustypes(Long id) throws Exception {
        HashSet<String> out = new HashSet<>();
        JSONArray media = storeByExp(99, 45, "major=61 and minor=1 and entityid=?", String.valueOf(id));
        for (int i = 0; i < media.size(); i++) out.add(media.getJSONObject(i).getString("bustype"));
        return out;
    }
}
