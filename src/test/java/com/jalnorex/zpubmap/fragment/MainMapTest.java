package com.jalnorex.zpubmap.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.MapScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zmap.mapapi.core.ConvertCoord;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.internet.IMapView;
import com.jalnorex.zmap.mapapi.map.wms.WmsMapView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main map from the Gaode tile cache, the WMS switch and back, zoom, locate me. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainMapTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void cachedTilesZoomWmsSwitchAndLocateMe() throws Exception {
        MainFragment main = MapScreen.openMainMap();
        View root = main.getView();
        MapView map = main.getMapView();
        assertTrue(map instanceof IMapView);
        assertEquals(20, map.getCurrZoomLevel());
        assertCentreTile(map, MapScreen.START_LON, MapScreen.START_LAT, 20);

        root.findViewById(R.id.btn_zooin).performClick();
        assertEquals(21, map.getCurrZoomLevel());
        assertCentreTile(map, MapScreen.START_LON, MapScreen.START_LAT, 21);
        root.findViewById(R.id.btn_zoomout).performClick();
        root.findViewById(R.id.btn_zoomout).performClick();
        assertEquals(19, map.getCurrZoomLevel());
        assertCentreTile(map, MapScreen.START_LON, MapScreen.START_LAT, 19);

        // locate me: the device's fix (through the location shadow) becomes the centre and carries the marker
        double lon = 104.5262, lat = 30.3791;
        LocationManager lm = (LocationManager) main.requireActivity().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        shadowOf(lm).simulateLocation(fix);
        root.findViewById(R.id.btn_locate).performClick();
        AppScreen.idle(1);
        double[] gcj = ConvertCoord.wgs2gcj(lon, lat);
        assertEquals(gcj[0], map.getCurrViewCenter()[0], 1e-6);
        assertEquals(gcj[1], map.getCurrViewCenter()[1], 1e-6);
        Field f = MyLocation.class.getDeclaredField("m_LocationContainer");
        f.setAccessible(true);
        View marker = (View) f.get(map.getMyLocation());
        assertTrue(marker.getParent() != null);
        assertEquals(map.getMapViewWidth() / 2f - 12, marker.getX(), 1);
        assertEquals(map.getMapViewHeight() / 2f - 12, marker.getY(), 1);
        assertCentreTile(map, lon, lat, 19);

        // btn_map_gaode: the WMS map Syscfg mobilemapcfg names (the stand-in's plain tiles), and back
        root.findViewById(R.id.btn_map_gaode).performClick();
        AppScreen.waitFor(() -> main.getMapView() instanceof WmsMapView && share(main.getMapView().getBaseBitmap(), 0xFFF2EFE9) > 0.5, 20);
        assertTrue(main.getMapView() instanceof WmsMapView);
        assertTrue(share(main.getMapView().getBaseBitmap(), 0xFFF2EFE9) > 0.5);
        root.findViewById(R.id.btn_map_gaode).performClick();
        AppScreen.idle(1);
        assertTrue(main.getMapView() instanceof IMapView);
        assertTrue(share(main.getMapView().getBaseBitmap(), 0) < 0.01);
    }

    /** The base layer's centre pixel is the colour of the cached tile holding the centre. */
    private static void assertCentreTile(MapView map, double lon, double lat, int z) {
        int pixel = map.getBaseBitmap().getPixel(map.getMapViewWidth() / 2, map.getMapViewHeight() / 2);
        int expected = MapScreen.tileColor(MapScreen.gaodeTile(lon, lat, z));
        assertTrue(Integer.toHexString(pixel) + " vs " + Integer.toHexString(expected), MapScreen.near(expected, pixel, 24));
    }

    private static double share(Bitmap b, int color) {
        if (b == null) {
            return 0;
        }
        int n = 0;
        for (int x = 0; x < b.getWidth(); x += 4) {
            for (int y = 0; y < b.getHeight(); y += 4) {
                n += MapScreen.near(color, b.getPixel(x, y), 8) ? 1 : 0;
            }
        }
        return n / (double) ((b.getWidth() + 3) / 4 * ((b.getHeight() + 3) / 4));
    }
}
