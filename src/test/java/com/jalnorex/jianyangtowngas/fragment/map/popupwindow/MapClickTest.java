package com.jalnorex.jianyangtowngas.fragment.map.popupwindow;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.MapScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubattributes.fragment.AttributeFragment;
import com.jalnorex.zpubuievent.accident.fragment.QueryAccidentFragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on the map lists the drawn devices, pipes and events there (MapClickPopupWithPatEvent);
 * a device row opens its attributes (setCurrEnt, 10200001), an event row QueryAccidentFragment, the
 * navigation button MapAppSelectDialog, whose button starts the map app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapClickTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void tappedDevicePipeAndEventAreListedAndOpen() throws Exception {
        MainFragment main = MapScreen.openMainMap();
        MainActivity activity = (MainActivity) main.requireActivity();
        MapView map = main.getMapView();
        View zoomOut = main.getView().findViewById(R.id.btn_zoomout);
        zoomOut.performClick();
        zoomOut.performClick();
        AppScreen.waitFor(() -> main.getEntityDrawPresenter().getLins().size() > 2, 10);

        // valve FM-001, on which event SJ20240601001 was reported
        List<String> rows = tap(map, 104.5262, 30.3791);
        assertTrue(rows.toString(), rows.contains("阀门：FM-001") && rows.contains("SJ20240601001"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        // navigation, with the Gaode map app installed: its button starts it on the device's position
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        gaode.applicationInfo = new ApplicationInfo();
        gaode.applicationInfo.packageName = gaode.packageName;
        shadowOf(activity.getPackageManager()).installPackage(gaode);
        find(popup.getContentView(), ImageButton.class).get(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.bai_du_map_btn).getVisibility());
        dialog.findViewById(R.id.gao_de_map_btn).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", started.getPackage());
        assertTrue(started.getDataString().startsWith("amapuri://route/plan?") && started.getDataString().contains("dname=FM-001"));
        dialog.dismiss();

        // the event row opens the event
        row(popup, "SJ20240601001").performClick();
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof QueryAccidentFragment);
        assertTrue(AppScreen.describe(activity, "map-click-event.png").contains("[阀门井内有燃气味]"));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppScreen.idle(1);
        assertTrue(AppScreen.currentFragment() instanceof MainFragment);

        // a pipe is listed too
        assertTrue(tap(map, 104.5263, 30.3792).contains("低压管道：DY-001"));
        // and one that runs straight north-south, tapped between its ends (its middle lies just off screen)
        List<String> vertical = tap(map, 104.5255, 30.3795);
        assertTrue(vertical.toString(), vertical.contains("中压管道：ZY-002"));

        // the device row: its record (10200001) in the attribute form
        tap(map, 104.5262, 30.3791);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        row(popup, "FM-001").performClick();
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof AttributeFragment, 10);
        assertTrue(AppScreen.currentFragment() instanceof AttributeFragment);
        assertTrue(AppScreen.describe(activity, "map-click-attributes.png").contains("[城东1号阀门]"));
    }

    /** Taps the map at a WGS84 position (closing an open popup first, as a touch outside it does); the texts of the popup that opens. */
    private static List<String> tap(MapView map, double lon, double lat) {
        PopupWindow open = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (open != null) {
            open.dismiss();
        }
        ScreenPoint p = MapScreen.screenOf(map, lon, lat);
        MapScreen.tap(map, p.getX() + 2, p.getY() + 2);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        List<String> texts = new ArrayList<>();
        if (popup != null && popup.isShowing()) {
            for (TextView tv : find(popup.getContentView(), TextView.class)) {
                texts.add(tv.getText().toString().trim());
            }
        }
        return texts;
    }

    /** The clickable row of the popup holding the text. */
    private static View row(PopupWindow popup, String text) {
        for (TextView tv : find(popup.getContentView(), TextView.class)) {
            if (tv.getText().toString().contains(text)) {
                return (View) tv.getParent();
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static <T extends View> List<T> find(View v, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }
}
