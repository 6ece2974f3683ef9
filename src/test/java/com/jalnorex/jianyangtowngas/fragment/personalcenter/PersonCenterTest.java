package com.jalnorex.jianyangtowngas.fragment.personalcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.jianyangtowngas.fragment.map.patevent.EntAndPatEventDrawPresenter;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zcommon.widget.CircleImageView;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubuicontainer.webview.fragment.CxWebViewFragment;
import com.jalnorex.zpubuicontrols.customview.seekbar.CxSeekBar;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The person centre (mine) with the logged-in seed user: personal info, gender, about, settings, exit. */
@RunWith(RobolectricTestRunner.class)
public class PersonCenterTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void personCentreShowsTheUserStoresTheGenderAndAsksBeforeExit() throws Exception {
        MainActivity activity = mine();
        assertEquals("巡检员", text(activity, R.id.tv_personName));

        click(activity, R.id.selfinfo_rl);
        assertTrue(AppScreen.currentFragment() instanceof PersonalInfoFragment);
        assertEquals("巡检员", text(activity, R.id.tv_userName));
        assertEquals("巡检一组", text(activity, R.id.tv_departmentName));
        assertEquals("男", text(activity, R.id.tv_sex));

        click(activity, R.id.sex_rl);
        click(activity, R.id.genderChoose_female_rl);
        assertEquals(0, SPUtil.get(activity, "user_gender", 1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.genderChoose_female_tick).getVisibility());
        back(activity);
        assertEquals("女", text(activity, R.id.tv_sex));
        back(activity);

        click(activity, R.id.aboutus_rl);
        assertTrue(AppScreen.currentFragment() instanceof CompanyInfoFragment);
        assertTrue(text(activity, R.id.tv_value).startsWith("V"));
        back(activity);

        // exit asks first; the confirm restarts MainActivity and finishes the others, then ends the
        // process: the test stops at System.exit
        click(activity, R.id.tb_exitLogin);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出本系统？", shadowOf(dialog).getMessage().toString());
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppScreen.idle(1);
        } catch (SecurityException stoppedAtExit) {
            assertEquals("System.exit(0)", stoppedAtExit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsStoreWhatTheirReadersRead() throws Exception {
        AppScreen.seedTileCache();
        MainActivity activity = mine();
        File cached = new File(activity.getExternalCacheDir(), "old.bin");
        Files.write(cached.toPath(), new byte[2048]);
        Files.write(new File(activity.getCacheDir(), "old.bin").toPath(), new byte[2048]);
        click(activity, R.id.settings_rl);
        assertTrue(AppScreen.currentFragment() instanceof SettingFragment);

        click(activity, R.id.rangeSelect_rl);
        click(activity, R.id.rangeSelect_hundred_rl);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rangeSelect_hundred_tick).getVisibility());
        assertEquals(100, ((EntAndPatEventDrawPresenter) MainFragment.getInstance().getEntityDrawPresenter()).getRangeSelect());
        back(activity);

        assertNotEquals("0.0B", text(activity, R.id.tv_cacheSize));
        click(activity, R.id.clearCache_rl);
        assertEquals("0.0B", text(activity, R.id.tv_cacheSize));
        assertEquals("缓存已经删除", ShadowToast.getTextOfLatestToast());

        File tiles = new File(MainFragment.getInstance().getMapView().getTileCachePath()[0]);
        assertTrue(Files.walk(tiles.toPath()).anyMatch(Files::isRegularFile));
        click(activity, R.id.network_rl);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreen.idle(1);
        assertFalse(Files.walk(tiles.toPath()).anyMatch(Files::isRegularFile));

        String closed = text(activity, R.id.tv_voice);
        click(activity, R.id.voice_list);
        assertEquals(activity.getString(R.string.voice_open), text(activity, R.id.tv_voice));
        assertEquals(true, SPUtil.get(activity, "voiceswitch", false));
        click(activity, R.id.voice_list);
        assertEquals(closed, text(activity, R.id.tv_voice));

        // the patrol cycle (minutes on the seek bar, stored in ms) and frequency, in sp_zbcx
        click(activity, R.id.frequency_rl);
        ((CxSeekBar) activity.findViewById(R.id.seekbarTime)).setProgress(5);
        click(activity, R.id.tv_dpc);
        click(activity, R.id.btn_ok);
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("300000", activity.getSharedPreferences("sp_zbcx", Context.MODE_PRIVATE).getString("mrecycle", ""));
        assertEquals("15", activity.getSharedPreferences("sp_zbcx", Context.MODE_PRIVATE).getString("mrefrequency", ""));
        back(activity);

        click(activity, R.id.question_list);
        ListView questions = AppScreen.currentFragment().getView().findViewById(R.id.listView);
        assertEquals(8, questions.getAdapter().getCount());
        questions.performItemClick(questions.getChildAt(0), 0, 0);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        back(activity);

        click(activity, R.id.network_permssion);
        assertTrue(AppScreen.currentFragment() instanceof CxWebViewFragment);
        assertEquals("后台权限设置", text(activity, R.id.toolbar_context));
        WebView web = AppScreen.currentFragment().getView().findViewById(R.id.webView);
        assertEquals("http://phonehelp.example:10067/phoneset/imgteach.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The portrait's ring is drawn in its border colour: black by default, then the colour set. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void portraitRingTakesItsBorderColour() throws Exception {
        mine();
        CircleImageView portrait = AppScreen.currentFragment().getView().findViewById(R.id.iv_headPortrait);
        portrait.layout(0, 0, 100, 100);
        assertEquals(Color.BLACK, ringPixel(portrait));
        portrait.setBorderColor(Color.RED);
        assertEquals(Color.RED, ringPixel(portrait));
    }

    /** The pixel in the middle of the 5 px ring, at the top of a 100 px view. */
    private static int ringPixel(CircleImageView view) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(50, 2);
    }

    /** The main screen after a login behind the trial, then its "mine" button. */
    private static MainActivity mine() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);
        click(activity, R.id.mine);
        assertTrue(AppScreen.currentFragment() instanceof PersonCenterFragment);
        return activity;
    }

    /** Clicks the view of that id in the screen on top. */
    private static void click(MainActivity activity, int id) {
        AppScreen.currentFragment().getView().findViewById(id).performClick();
        AppScreen.idle(1);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) AppScreen.currentFragment().getView().findViewById(id)).getText().toString();
    }

    private static void back(MainActivity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppScreen.idle(1);
    }
}
