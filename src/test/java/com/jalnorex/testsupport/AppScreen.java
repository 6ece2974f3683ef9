package com.jalnorex.testsupport;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.login.UserLoginFragment;
import com.jalnorex.jianyangtowngas.fragment.login.presenter.ActivityMemberPresenter;
import com.jalnorex.zcommon.cfg.InitCfg;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does: MainActivity with the permissions granted as a user grants
 * them, the guide pages swiped through, and reports the screen it reaches.
 */
public final class AppScreen {

    private static ActivityController<MainActivity> last;

    private AppScreen() {
    }

    public static MainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // A process starts its static table count at zero; this JVM made one Application per test
        // (gaps E8): count afresh from the shipped init_cfg.xml, as the process did.
        ApplicationBase.m_iSFinishNum = 0;
        try {
            new InitCfg(app);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        last = controller;
        MainActivity activity = controller.get();
        idle(1);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        if (pager != null && pager.getAdapter() != null) {
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        }
        idle(3);
        return activity;
    }

    /**
     * Logs in behind the trial check, where the disabled login button would lead: the account and
     * password typed into the login screen, then the login presenter's 10100001 request that the
     * button sends. Waits until the reply is handled.
     */
    public static void loginBehindTrial(MainActivity activity, String account, String password) throws Exception {
        UserLoginFragment login = (UserLoginFragment) currentFragment();
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        Field presenter = UserLoginFragment.class.getDeclaredField("m_memberServiceDelegate");
        presenter.setAccessible(true);
        ((ActivityMemberPresenter) presenter.get(login)).loginByEmail(activity, login, account, password);
        waitFor(() -> currentFragment() != login || ShadowToast.shownToastCount() > 1, 20);
    }

    /** Lets background work (HTTP to the stand-in) finish, running the main looper meanwhile. */
    public static boolean waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return false;
    }

    /**
     * Ends the app started by start(). One process runs one app, this JVM one per test: call it
     * after each test so that the stacked fragments drop their singletons and the activity leaves
     * EventBus, as a new process would start without them.
     */
    public static void stop() {
        if (last != null) {
            settleMaps(last.get().getWindow().getDecorView());
            last.pause().stop().destroy();
            last = null;
        }
        FragmentStack.getInstance().clearAllWithCallBack();
        // FileProvider keeps the roots it first read in a static cache; a new process reads them
        // afresh, and each test here has its own storage and data dirs.
        try {
            Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits until the tile executors of the maps under the view have no task left and the main
     * looper has run what they posted: a tile task that outlives its test would post its result into
     * the next test's start, before that test's app exists.
     */
    public static void settleMaps(View root) {
        List<ThreadPoolExecutor> pools = new ArrayList<>();
        collectPools(root, pools);
        try {
            waitFor(() -> shadowOf(Looper.getMainLooper()).isIdle()
                    && pools.stream().allMatch(p -> p.getActiveCount() == 0 && p.getQueue().isEmpty()), 30);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void collectPools(View view, List<ThreadPoolExecutor> pools) {
        for (Class<?> c = view.getClass(); c != null && c.getName().startsWith("com.jalnorex."); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Executor.class.isAssignableFrom(f.getType())) {
                    try {
                        f.setAccessible(true);
                        Object pool = f.get(view);
                        if (pool instanceof ThreadPoolExecutor) {
                            pools.add((ThreadPoolExecutor) pool);
                        }
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPools(((ViewGroup) view).getChildAt(i), pools);
            }
        }
    }

    /** Runs the main looper on for the given seconds of app time. */
    public static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Puts Gaode tiles round the start centre (levels 18-20) in the disk tile cache, as a device that
     * showed the area before holds them: the map then loads without the network and reports its
     * first operation (op 1) to MainFragment. Call before start().
     */
    public static void seedTileCache() throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(256, 256, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "jpeg", jpeg);
        for (int level = 18; level <= 20; level++) {
            unnamed.WebMercatorGrid grid = new unnamed.WebMercatorGrid(1024, 1024,
                    new com.jalnorex.zmap.mapapi.struct.GeoPoint(104.525583, 30.378913, 0), level);
            grid.loadTiles();
            for (Object o : grid.getTiles()) {
                com.jalnorex.zmap.mapapi.struct.TileInfo t = (com.jalnorex.zmap.mapapi.struct.TileInfo) o;
                File f = new File(com.jalnorex.zmap.mapapi.cfg.MapFilePath.getDiskFilesDir(RuntimeEnvironment.getApplication())
                        + "/tile/gaode/normalroadnet/" + t.getLevel() + "/" + t.getRow() + "/" + t.getCol() + ".jpeg");
                f.getParentFile().mkdirs();
                java.nio.file.Files.write(f.toPath(), jpeg.toByteArray());
            }
        }
    }

    public static Fragment currentFragment() {
        return FragmentStack.getInstance().getCurrentFragment();
    }

    /** Prints the current fragment, the visible texts and the last toast; saves a PNG under target/. */
    public static String describe(MainActivity activity, String pngName) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Fragment fragment = currentFragment();
        String report = "fragment: " + (fragment == null ? null : fragment.getClass().getName())
                + "\ntexts: " + texts + "\nlast toast: " + ShadowToast.getTextOfLatestToast();
        System.out.println(report);
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File("target", pngName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return report;
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
