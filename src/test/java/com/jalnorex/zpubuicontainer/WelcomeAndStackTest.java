package com.jalnorex.zpubuicontainer;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.login.UserLoginFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuicontainer.welcomepage.WelcomePageFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome image on a later start, and FragmentStack show/remove/back in container_main. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeAndStackTest {

    public static class PageA extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.common_dialog;
        }
    }

    public static class PageB extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.common_dialog;
        }
    }

    public static class PageC extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.common_dialog;
        }
    }

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void laterStartShowsWelcomeImageThenLogin() throws Exception {
        AppScreen.start(); // first start: guides paged through, which stores is_first_start false
        AppScreen.stop();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment welcome = AppScreen.currentFragment();
        assertTrue(String.valueOf(welcome), welcome instanceof WelcomePageFragment);
        ImageView bg = welcome.getView().findViewById(R.id.bg_welcome);
        assertTrue(bg != null && bg.getVisibility() == android.view.View.VISIBLE);
        assertEquals(R.mipmap.welcome, shadowOf(bg.getBackground()).getCreatedFromResId());
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof UserLoginFragment);
        assertFalse(welcome.isAdded());
        assertEquals(1, FragmentStack.getInstance().getStack().size());
    }

    @Test
    public void guidesLeadOnOnceAndNotAfterBack() throws Exception {
        MainActivity activity = AppScreen.start();
        FragmentStack stack = FragmentStack.getInstance();
        // a first start with one guide page: that page is the last one, so the next screen follows
        SPUtil.put(activity, "is_first_start", true);
        PageA a = new PageA();
        activity.showFragment(new WelcomePageFragment(new Integer[]{R.mipmap.suggest_01}, R.mipmap.welcome, a), null);
        AppScreen.idle(3);
        assertSame(a, stack.getCurrentFragment());
        assertEquals(false, SPUtil.get(activity, "is_first_start", true));

        // to the last guide page, away and back to it within the delay: the next screen comes once
        SPUtil.put(activity, "is_first_start", true);
        PageB b = new PageB();
        WelcomePageFragment guides = new WelcomePageFragment(new Integer[]{R.mipmap.suggest_01, R.mipmap.suggest_02}, R.mipmap.welcome, b);
        activity.showFragment(guides, null);
        AppScreen.idle(1);
        ViewPager pager = guides.getView().findViewById(R.id.viewpager);
        pager.setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        AppScreen.idle(3);
        assertSame(b, stack.getCurrentFragment());
        assertTrue(a.isAdded());
        assertEquals(3, stack.getStack().size()); // login, a, b

        // back pressed while the welcome picture waits: nothing follows it
        PageC c = new PageC();
        activity.showFragment(new WelcomePageFragment(R.mipmap.welcome, c), null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppScreen.idle(2);
        assertFalse(c.isAdded());
        assertSame(b, stack.getCurrentFragment());
    }

    @Test
    public void stackShowRemoveAndBackKey() throws Exception {
        MainActivity activity = AppScreen.start();
        Fragment login = AppScreen.currentFragment();
        FragmentStack stack = FragmentStack.getInstance();
        PageA a = new PageA();
        PageB b = new PageB();
        PageC c = new PageC();
        activity.showFragment(a, null);
        activity.showFragment(b, null);
        activity.showFragment(c, null);
        AppScreen.idle(1);
        assertEquals(4, stack.getStack().size());
        assertSame(c, stack.getCurrentFragment());
        assertTrue(c.isVisible() && !a.isVisible() && !b.isVisible() && !login.isVisible());
        assertSame(activity.findViewById(R.id.container_main), c.getView().getParent());

        activity.showFragment(a, null); // already stacked: moved to the top and shown
        AppScreen.idle(1);
        assertSame(a, stack.getStack().peek());
        assertTrue(a.isVisible() && !c.isVisible());

        stack.removeFragment(activity.getSupportFragmentManager(), b);
        AppScreen.idle(1);
        assertFalse(b.isAdded());
        assertEquals(3, stack.getStack().size());
        stack.removeFragment(activity.getSupportFragmentManager(), b); // no longer stacked: nothing changes
        AppScreen.idle(1);
        assertEquals(3, stack.getStack().size());
        assertSame(a, stack.getStack().peek());

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        AppScreen.idle(1);
        assertFalse(a.isAdded());
        assertSame(c, stack.getCurrentFragment());
        assertTrue(c.isVisible());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        AppScreen.idle(1);
        assertFalse(c.isAdded());
        assertSame(login, stack.getCurrentFragment());
        assertTrue(login.isVisible());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back); // last one: the task goes to the back, the screen stays
        AppScreen.idle(1);
        assertEquals(1, stack.getStack().size());
        assertTrue(login.isAdded());
    }
}
