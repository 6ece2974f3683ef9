package com.jalnorex.jianyangtowngas.adapter;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.bookmark.BookmarkFragment;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.jianyangtowngas.fragment.personalcenter.PersonCenterFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawDashRectTool;
import com.jalnorex.zpubquery.zhquery.fragment.QueryFragment;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubuipatrol.fragment.PatrolTaskMainCalendarFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every entry of menu_cfg.xml "main" opens its screen or runs its action on MainFragment. */
@RunWith(RobolectricTestRunner.class)
public class MenuGridTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void eachMenuEntryOpensItsScreenOrRunsItsAction() throws Exception {
        AppScreen.seedTileCache();
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);
        AppScreen.idle(2);

        assertTrue(open(activity, "综合查询") instanceof QueryFragment);
        assertTrue(open(activity, "巡检任务") instanceof PatrolTaskMainCalendarFragment);
        assertTrue(open(activity, "书签") instanceof BookmarkFragment);
        assertTrue(open(activity, "个人中心") instanceof PersonCenterFragment);

        entry(activity, "范围查询").performClick();
        AppScreen.idle(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_searchImg).getVisibility());

        // a rectangle begun for a multi-device report (event 18), then cleared from the menu
        EventBus.getDefault().post(new MessageEvent(18));
        DrawDashRectTool rect = (DrawDashRectTool) MainFragment.getInstance().getMapViewFragment().getHandDrawTool().getDrawTool(DrawingMode.DashRecf);
        long t = SystemClock.uptimeMillis();
        rect.dealTouchUp(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        assertEquals(1, rect.getDashRectCache().getDotList().size());
        entry(activity, "清除图形").performClick();
        AppScreen.idle(1);
        assertEquals(0, rect.getDashRectCache().getDotList().size());
    }

    /** Taps an "activity" entry, returns the screen it shows and goes back to the main screen. */
    private static Object open(MainActivity activity, String name) {
        entry(activity, name).performClick();
        AppScreen.idle(2);
        Object shown = AppScreen.currentFragment();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof MainFragment);
        return shown;
    }

    private static View entry(MainActivity activity, String name) {
        GridView grid = activity.findViewById(R.id.gridview_sysmenu);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.tv_item)).getText().toString())) {
                return item.findViewById(R.id.iv_item);
            }
        }
        throw new AssertionError("no menu entry " + name);
    }
}
