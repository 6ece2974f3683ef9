package com.jalnorex.jianyangtowngas.fragment.bookmark;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubbas.util.SPUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A bookmark saved at the map centre from the main screen, listed, located and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void bookmarkIsSavedOnConfirmListedLocatedAndDeleted() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);
        AppScreen.idle(2);
        MapView map = MainFragment.getInstance().getMapView();
        GeoPoint centre = screenCentre(map);

        activity.findViewById(R.id.btn_add_bookmark).performClick();
        activity.findViewById(R.id.iv_add_bookmark).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = pop.getContentView();
        ((EditText) content.findViewById(R.id.et_name)).setText("东门");
        content.performClick(); // a tap beside the buttons saves nothing
        assertNull(SPUtil.get(activity, "sp_bookmark", null));
        content.findViewById(R.id.btn_confirm).performClick();
        AppScreen.idle(1);
        assertFalse(pop.isShowing());
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("{\"东门\":\"" + centre.getX() + "," + centre.getY() + "\"}", SPUtil.get(activity, "sp_bookmark", null));

        // elsewhere on the map, the person centre's bookmark list centres the map on the tapped row
        map.locate(104.50, 30.36, map.getZoomLocate());
        activity.findViewById(R.id.mine).performClick();
        AppScreen.idle(1);
        activity.findViewById(R.id.selfinfo_bookmark).performClick();
        AppScreen.idle(1);
        ListView list = AppScreen.currentFragment().getView().findViewById(R.id.listView);
        assertEquals("东门", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof MainFragment);
        GeoPoint now = screenCentre(map);
        assertEquals(centre.getX(), now.getX(), 1e-4);
        assertEquals(centre.getY(), now.getY(), 1e-4);

        // the menu's bookmark entry: a tap returns to the map; a long press asks, and the confirm deletes
        map.locate(104.50, 30.36, map.getZoomLocate());
        menuEntry(activity, "书签").performClick();
        AppScreen.idle(1);
        list = AppScreen.currentFragment().getView().findViewById(R.id.listView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof MainFragment && MainFragment.getInstance().isVisible());
        assertEquals(centre.getX(), screenCentre(map).getX(), 1e-4);

        menuEntry(activity, "书签").performClick();
        AppScreen.idle(1);
        list = AppScreen.currentFragment().getView().findViewById(R.id.listView);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppScreen.idle(1);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("{}", SPUtil.get(activity, "sp_bookmark", null));
    }

    private static GeoPoint screenCentre(MapView map) {
        return map.convertCoordScreenToMap(map.getMapViewWidth() / 2, map.getMapViewHeight() / 2);
    }

    private static View menuEntry(MainActivity activity, String name) {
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
