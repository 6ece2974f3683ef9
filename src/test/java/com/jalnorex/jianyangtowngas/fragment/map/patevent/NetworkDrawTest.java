package com.jalnorex.jianyangtowngas.fragment.map.patevent;

import android.view.View;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.MapScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zcommon.struct.Lin;
import com.jalnorex.zcommon.struct.Pnt;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.map.entitydraw.EntityDrawPresenter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The network in view, asked of the stand-in on every map operation (10200020, or 10200003
 * below the point zoom) and drawn with the mapara styles; events (10200010, 61/1) with their icons.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetworkDrawTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void pipesEquipmentAndEventsOfTheViewAreDrawn() throws Exception {
        MapScreen.seedGaodeTiles(11, 16, 4);
        MainFragment main = MapScreen.openMainMap();
        EntityDrawPresenter<?> presenter = main.getEntityDrawPresenter();
        MapView map = main.getMapView();
        // zoom 20: the tee at the centre and the two medium-pressure pipes through it
        assertEquals(ids(201, 202), linIds(presenter));
        assertEquals(ids(104), pntIds(presenter));
        assertTrue(MapScreen.near(0xFFFF6600, MapScreen.overlayPixel(map, R.id.pjl, 104.5257, 30.3789), 17));
        assertTrue(opaque(MapScreen.overlayPixel(map, R.id.gxl, 104.5255, 30.3789)));

        View zoomOut = main.getView().findViewById(R.id.btn_zoomout);
        zoomOut.performClick();
        zoomOut.performClick();
        AppScreen.waitFor(() -> presenter.getLins().size() > 2, 10);
        // zoom 18: a wider box brings the low-pressure pipe, the valves and the event on valve FM-001
        assertEquals(ids(201, 202, 203, 204), linIds(presenter));
        assertEquals(ids(101, 102, 104, 107), pntIds(presenter));
        assertTrue(MapScreen.near(0xFFFFCC00, MapScreen.overlayPixel(map, R.id.pjl, 104.5263, 30.3792), 17));
        assertTrue(opaque(MapScreen.overlayPixel(map, R.id.qtl, 104.5262, 30.3791)));
        assertTrue(!opaque(MapScreen.overlayPixel(map, R.id.qtl, 104.5255, 30.3789)));

        // below mLineDrawZooms (12) nothing is asked for or drawn
        for (int z = 18; z > 12; z--) {
            zoomOut.performClick();
        }
        AppScreen.waitFor(() -> false, 1);
        assertTrue(opaque(MapScreen.overlayPixel(map, R.id.pjl, 104.5257, 30.3789)));
        zoomOut.performClick();
        AppScreen.waitFor(() -> false, 1);
        assertEquals(11, map.getCurrZoomLevel());
        assertTrue(!opaque(MapScreen.overlayPixel(map, R.id.pjl, 104.5257, 30.3789)));
        assertTrue(!opaque(MapScreen.overlayPixel(map, R.id.qtl, 104.5262, 30.3791)));
    }

    @Test
    public void belowThePointZoomOnlyLinesAreAskedAndDrawn() throws Exception {
        try {
            setSysCfg("mPointDrawZooms", "19");
            MainFragment main = MapScreen.openMainMap();
            EntityDrawPresenter<?> presenter = main.getEntityDrawPresenter();
            MapView map = main.getMapView();
            assertEquals(ids(104), pntIds(presenter));
            assertTrue(opaque(MapScreen.overlayPixel(map, R.id.gxl, 104.5255, 30.3789)));

            View zoomOut = main.getView().findViewById(R.id.btn_zoomout);
            zoomOut.performClick();
            zoomOut.performClick();
            AppScreen.waitFor(() -> presenter.getLins().size() > 2, 10);
            assertEquals(ids(201, 202, 203, 204), linIds(presenter));
            assertTrue(MapScreen.near(0xFFFFCC00, MapScreen.overlayPixel(map, R.id.pjl, 104.5263, 30.3792), 17));
            assertTrue(!opaque(MapScreen.overlayPixel(map, R.id.gxl, 104.5255, 30.3789)));
            assertTrue(!opaque(MapScreen.overlayPixel(map, R.id.gxl, 104.5262, 30.3791)));
        } finally {
            StubServerProcess.restart();
        }
    }

    private static boolean opaque(int pixel) {
        return (pixel >>> 24) > 0x80;
    }

    private static Set<Long> ids(long... ids) {
        Set<Long> s = new TreeSet<>();
        for (long id : ids) {
            s.add(id);
        }
        return s;
    }

    private static Set<Long> linIds(EntityDrawPresenter<?> p) {
        Set<Long> s = new TreeSet<>();
        for (Lin l : p.getLins()) {
            s.add((long) l.getId());
        }
        return s;
    }

    private static Set<Long> pntIds(EntityDrawPresenter<?> p) {
        Set<Long> s = new TreeSet<>();
        for (Pnt l : p.getPnts()) {
            s.add((long) l.getId());
        }
        return s;
    }

    /** Sets a system setting in the stand-in's store (99/2), as its administrator would, before the app starts. */
    private static void setSysCfg(String key, String value) throws Exception {
        Matcher m = Pattern.compile("\"id\":(\\d+)").matcher(post("cmd=query&_major=99&_minor=2&keyno=" + key));
        assertTrue(m.find());
        assertTrue(post("cmd=update&_major=99&_minor=2&id=" + m.group(1) + "&value=" + value).contains("\"ret\":0"));
    }

    private static String post(String body) throws Exception {
        URL url = new URL("http://127.0.0.1:" + System.getProperty("stub.server.port", "8080") + "/gis/AreaSvr");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
