package com.jalnorex.jianyangtowngas.fragment.main;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.MapScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zmap.mapapi.map.MapView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Measuring on the main map: btn_distance_measure / iv_hand_position draw the picked points,
 * the line and its length; MapViewFragment's measure button (MapMeasurePopupWindow) gives the
 * distance of tapped points and the area of three or more.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasureTest {
    private static final int MEASURE_RED = 0xFFE5574C;
    /** Ground metres of 100 screen pixels at zoom 20 at the start latitude (web mercator). */
    private static final double M100 = 100 * 156543.03392804062 / (1 << 20) * Math.cos(Math.toRadians(MapScreen.START_LAT));

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void pickedPointsAreJoinedAndLabelled() throws Exception {
        MainFragment main = MapScreen.openMainMap();
        View root = main.getView();
        MapView map = main.getMapView();
        root.findViewById(R.id.btn_distance_measure).performClick();
        View pick = root.findViewById(R.id.iv_hand_position);
        assertEquals(View.VISIBLE, pick.getVisibility());
        View drawer = root.findViewById(R.id.drawer_layout);
        int cx = drawer.getMeasuredWidth() / 2, cy = drawer.getMeasuredHeight() / 2;
        pick.performClick();
        AppScreen.idle(1);
        Bitmap layer = map.getEntityLayer().getBaseBitmap();
        assertTrue(red(layer, cx, cy, 2));

        // the map dragged 100 px to the left, then the new centre picked
        drag(map, cx + 60, cy + 60, cx - 40, cy + 60);
        pick.performClick();
        AppScreen.idle(1);
        assertTrue(red(layer, cx - 100, cy, 10));
        assertTrue(red(layer, cx, cy, 2));
        assertTrue(red(layer, cx - 50, cy, 10));
        assertTrue(red(layer, cx + 30, cy + 25, 10));  // the length label under the last point
        assertTrue(!red(layer, cx + 60, cy - 60, 10));

        // measuring off: the pick mark goes
        root.findViewById(R.id.btn_distance_measure).performClick();
        assertEquals(View.GONE, pick.getVisibility());
    }

    @Test
    public void measurePopupGivesDistanceAndArea() throws Exception {
        MainFragment main = MapScreen.openMainMap();
        MapView map = main.getMapView();
        // MapViewFragment shows its measure button once a host asks (setMapMeasureVisible); MainFragment doesn't
        View button = main.getView().findViewById(R.id.btn_map_measure);
        button.setVisibility(View.VISIBLE);
        button.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        TextView value = content.findViewById(R.id.map_measure_show);

        content.findViewById(R.id.map_measure_area).performClick();
        MapScreen.tap(map, 100, 150);
        MapScreen.tap(map, 200, 150);
        assertEquals("0", value.getText().toString());
        MapScreen.tap(map, 200, 250);
        assertEquals(M100 * M100 / 2, Double.parseDouble(value.getText().toString()), M100 * M100 * 0.03);

        content.findViewById(R.id.map_measure_distance).performClick();
        assertEquals("0", value.getText().toString());
        MapScreen.tap(map, 100, 150);
        MapScreen.tap(map, 200, 150);
        MapScreen.tap(map, 200, 250);
        assertEquals(2 * M100, Double.parseDouble(value.getText().toString()), M100 * 0.03);
    }

    /** Whether the measuring colour is drawn within r pixels of (x, y). */
    private static boolean red(Bitmap b, int x, int y, int r) {
        for (int i = x - r; i <= x + r; i++) {
            for (int j = y - r; j <= y + r; j++) {
                if (MapScreen.near(MEASURE_RED, b.getPixel(i, j), 17)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger drag on the map, in steps, the map's background tile loading let finish between them. */
    private static void drag(MapView map, float x0, float y0, float x1, float y1) throws Exception {
        int[] at = new int[2];
        map.getLocationInWindow(at);
        View root = map.getRootView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x0, at[1] + y0, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
                    at[0] + x0 + (x1 - x0) * i / 10, at[1] + y0 + (y1 - y0) * i / 10, 0));
            Thread.sleep(50);
            AppScreen.idle(0);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, at[0] + x1, at[1] + y1, 0));
        AppScreen.waitFor(() -> false, 2);
    }
}
