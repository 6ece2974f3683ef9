package com.jalnorex.zpubuipatrol.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zpubtools.zxing.CaptureActivity;
import com.jalnorex.zpubuipatrol.activity.PatrolCompleteActivity;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The menu's patrol entry behind the trial check → calendar counts (10200010), the day's tasks
 * (10401002), pending and past plans, line / guard-area / device details (10401003, 10401011,
 * 10401012, 10401004) and the QR scan (CaptureActivity) matched against the plan's devices.
 */
@RunWith(RobolectricTestRunner.class)
public class PatrolTasksTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.restart(); // counts are of the seed's plans
    }

    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        fileProviderRoots();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    /**
     * FileProvider keeps the roots it resolved (one per authority) in a static cache, while each
     * test gets fresh app folders: a test that photographs after another would be refused.
     */
    static void fileProviderRoots() throws Exception {
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        synchronized (cache.get(null)) {
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        }
    }

    @Test
    public void tasksAreListedAndDetailsOpen() throws Exception {
        MainActivity activity = openCalendar();
        assertEquals("3个", text(activity, R.id.txt_todaytask));
        assertEquals("3个", text(activity, R.id.txt_todotask));
        // the background-run tip (GPSPermissionMethod) on a first run
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("不限制后台运行"));

        activity.findViewById(R.id.toolbar_rightbtn).performClick();
        assertTrue(AppScreen.waitFor(() -> rows() == 3, 10)); // pending plans (pst > 0)
        activity.findViewById(R.id.rbhistory).performClick();
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof HistoryTaskFragment && rows() == 1, 10));
        back(activity);
        assertTrue(AppScreen.currentFragment() instanceof PatrolTaskMainCalendarFragment);

        openDay(activity);
        assertEquals(3, rows());
        // a line task: its records (10401003) and route (10401011) on the patrol map
        openPlan(activity, 0, PatrolLineDetailFragment.class);
        assertEquals("线路巡检", text(activity, R.id.et_tasktype));
        activity.findViewById(R.id.fltbtn_startpatrol).performClick();
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof PatrolMapLineFragment, 10));
        assertEquals(2, item().getPatPlantPlGeoms().size());
        back(activity);
        back(activity);
        // a guard area: its polygon (10401012)
        openPlan(activity, 2, PatrolGuardRegionDetailFragment.class);
        activity.findViewById(R.id.fltbtn_startpatrol).performClick();
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof PatrolMapLineFragment, 10));
        assertEquals(5, item().getPol().getGeoms().size());
        back(activity);
        back(activity);
        // a device task: its devices (10401004) under a header row, one of two patrolled
        openPlan(activity, 1, PatrolDeviceDetailFragment.class);
        assertTrue(AppScreen.waitFor(() -> "50%".equals(text(activity, R.id.txt_process)), 10));
        assertEquals(3, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());

        // the menu entry asks for device scans
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_sbxj_scan).getVisibility());
        // the scanned valve is a device of the plan not yet patrolled: its report form opens
        scan(activity, "{\"major\":1,\"minor\":1,\"id\":101}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PatrolCompleteActivity.class.getName(), next.getComponent().getClassName());
        // a tee is not one of the plan's devices
        scan(activity, "{\"major\":1,\"minor\":2,\"id\":104}");
        assertEquals("不是待巡检设备，请选择待巡检设备进行检查并记录！", ShadowToast.getTextOfLatestToast());
    }

    static MainActivity openCalendar() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);
        AppScreen.idle(2);
        GridView grid = activity.findViewById(R.id.gridview_sysmenu);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if ("巡检任务".contentEquals(((TextView) grid.getChildAt(i).findViewById(R.id.tv_item)).getText())) {
                grid.getChildAt(i).findViewById(R.id.iv_item).performClick();
            }
        }
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof PatrolTaskMainCalendarFragment
                && !"0个".equals(text(activity, R.id.txt_todaytask)), 10);
        return activity;
    }

    /** The calendar's "查看当天任务" → the day's tasks (10401002). */
    static void openDay(MainActivity activity) throws Exception {
        activity.findViewById(R.id.fltbtn_taskdetail).performClick();
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof PatrolSelectedDayFragment, 10));
    }

    /** Taps the day list's row (0 line, 1 device, 2 guard area in the seed) and waits for its detail. */
    static void openPlan(MainActivity activity, int row, Class<?> detail) throws Exception {
        list().getChildAt(row).performClick();
        assertTrue(AppScreen.waitFor(() -> detail.isInstance(AppScreen.currentFragment()), 10));
    }

    static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppScreen.idle(1);
    }

    /** 扫码巡检: CaptureActivity photographs a QR code of the text; its result goes back to the detail. */
    private static void scan(MainActivity activity, String qr) throws Exception {
        activity.findViewById(R.id.btn_sbxj_scan).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        Intent camera = shadowOf(capture.get()).getNextStartedActivityForResult().intent;
        BitMatrix m = new QRCodeWriter().encode(qr, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                photo.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        try (FileOutputStream out = new FileOutputStream((File) field(capture.get(), "m_photoFile"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(capture.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(capture.get()).getResultCode());
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture.get()).getResultIntent());
        AppScreen.waitFor(() -> false, 2);
    }

    /** The record (with its route or polygon) the patrol map shows. */
    static PatplanrecGraphAtt item() throws Exception {
        return (PatplanrecGraphAtt) field(AppScreen.currentFragment(), "m_patplanrecGraphAtt");
    }

    static ListView list() {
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

    private static int rows() {
        ListView lv = list();
        return lv == null || lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static Object field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        throw new NoSuchFieldException(name);
    }
}
