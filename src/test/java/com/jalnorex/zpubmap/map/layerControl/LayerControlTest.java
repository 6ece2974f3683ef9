package com.jalnorex.zpubmap.map.layerControl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.MapScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The layer drawer (btn_mapchange): a layer switched off is no longer drawn; all layers; 2D/satellite. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayerControlTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void switchedOffLayerIsNoLongerDrawn() throws Exception {
        MainFragment main = MapScreen.openMainMap();
        View root = main.getView();
        MapView map = main.getMapView();
        assertTrue(teeDrawn(map));

        root.findViewById(R.id.btn_mapchange).performClick();
        AppScreen.idle(1);
        DrawerLayout drawer = root.findViewById(R.id.drawer_layout);
        // the drawer slides in as frames are drawn
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40 && !drawer.isDrawerOpen(Gravity.RIGHT); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.getRootView().draw(frame);
        }
        assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));
        ViewGroup list = root.findViewById(R.id.layer_expand);
        row(list, R.id.tv_type_name, "燃气设备").findViewById(R.id.cb_exand_all).performClick();
        AppScreen.idle(1);

        row(list, R.id.tv_layer_name, "三通").findViewById(R.id.cb_layer_check).performClick();
        AppScreen.idle(1);
        assertEquals(Boolean.FALSE, main.getEntityDrawPresenter().getLayerControl().get(102));
        assertFalse(teeDrawn(map));
        assertTrue(pipeDrawn(map));
        row(list, R.id.tv_layer_name, "三通").findViewById(R.id.cb_layer_check).performClick();
        AppScreen.idle(1);
        assertTrue(teeDrawn(map));

        // all layers off and on again
        root.findViewById(R.id.choose_layer_all).performClick();
        AppScreen.idle(1);
        assertFalse(teeDrawn(map));
        assertFalse(pipeDrawn(map));
        root.findViewById(R.id.choose_layer_all).performClick();
        AppScreen.idle(1);
        assertTrue(teeDrawn(map));
        assertTrue(pipeDrawn(map));

        // satellite and 2D base maps (their tiles come from the network: only the mode and cache change)
        root.findViewById(R.id.map_staelite).performClick();
        assertEquals(IMapMode.SATELLITE, map.getMapMode());
        assertTrue(map.getTileCachePath()[0].endsWith("/tile/gaode/satellite/"));
        root.findViewById(R.id.map_2dGraph).performClick();
        assertEquals(IMapMode.NORMAL, map.getMapMode());
    }

    private static boolean teeDrawn(MapView map) {
        return MapScreen.overlayPixel(map, R.id.gxl, 104.5255, 30.3789) >>> 24 > 0x80;
    }

    private static boolean pipeDrawn(MapView map) {
        return MapScreen.overlayPixel(map, R.id.pjl, 104.5257, 30.3789) >>> 24 > 0x80;
    }

    /** The row of the layer list whose text view (by id) shows the given text. */
    private static View row(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView tv = row.findViewById(textId);
            if (tv != null && text.contentEquals(tv.getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
