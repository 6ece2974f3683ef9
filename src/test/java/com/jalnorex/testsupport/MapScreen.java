package com.jalnorex.testsupport;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.zmap.mapapi.core.ConvertCoord;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The main map as the map jobs meet it. The Gaode tiles the app shows come from the network, which
 * a test can't have: they are put where IMapMainLayer looks before the network, the disk cache
 * {@code <external files>/tile/gaode/normalroadnet/<z>/<x>/<y>.jpeg}, as a checkerboard of two
 * colours round the start centre that MainFragment sets. Tests using it run in native graphics
 * mode, so tiles are real JPEGs and drawn pixels can be read back.
 */
public final class MapScreen {
    public static final double START_LON = 104.525583, START_LAT = 30.378913;
    private static final int[] TILE_COLORS = {0xFFCC3333, 0xFF3333CC};

    private MapScreen() {
    }

    /** The Gaode tile (x, y) at zoom z holding a WGS84 point: Gaode tiles are GCJ-02 web mercator. */
    public static int[] gaodeTile(double lon, double lat, int z) {
        double[] gcj = ConvertCoord.wgs2gcj(lon, lat);
        double n = Math.pow(2, z), r = Math.toRadians(gcj[1]);
        return new int[]{(int) Math.floor((gcj[0] + 180) / 360 * n),
                (int) Math.floor((1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * n)};
    }

    public static int tileColor(int[] tile) {
        return TILE_COLORS[(tile[0] + tile[1]) & 1];
    }

    /** Puts tiles for zooms zFrom..zTo, margin tiles on each side of the start centre, in the cache. */
    public static void seedGaodeTiles(int zFrom, int zTo, int margin) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        byte[][] jpeg = new byte[2][];
        for (int i = 0; i < 2; i++) {
            Bitmap b = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            b.eraseColor(TILE_COLORS[i]);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            jpeg[i] = out.toByteArray();
        }
        for (int z = zFrom; z <= zTo; z++) {
            int[] c = gaodeTile(START_LON, START_LAT, z);
            for (int x = c[0] - margin; x <= c[0] + margin; x++) {
                for (int y = c[1] - margin; y <= c[1] + margin; y++) {
                    File f = new File(dir, "tile/gaode/normalroadnet/" + z + "/" + x + "/" + y + ".jpeg");
                    f.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        out.write(jpeg[(x + y) & 1]);
                    }
                }
            }
        }
    }

    /**
     * Seeds the tile cache (zooms 17-21), starts the app, logs in behind the trial and waits for the
     * main screen's map to report its first load, after which MainFragment has added its overlay
     * layers and asked for the network in view.
     */
    public static MainFragment openMainMap() throws Exception {
        seedGaodeTiles(17, 21, 4);
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);
        MainFragment main = (MainFragment) AppScreen.currentFragment();
        AppScreen.waitFor(() -> main.getMapView() != null && main.getMapView().getTag(R.id.gxl) != null
                && main.getEntityDrawPresenter().getLins().size() > 0, 20);
        return main;
    }

    /** A finger tap (down, up) at a point of the map view, given in its own pixels, sent to the window. */
    public static void tap(MapView map, float x, float y) {
        int[] at = new int[2];
        map.getLocationInWindow(at);
        View root = map.getRootView();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0);
        root.dispatchTouchEvent(down);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        AppScreen.idle(1);
    }

    /** The screen point of a WGS84 position on the current map. */
    public static ScreenPoint screenOf(MapView map, double lon, double lat) {
        return map.convertCoordMapToScreen(lon, lat);
    }

    /** The pixel an overlay layer (tagged on the map view by its R.id) holds at a WGS84 position. */
    public static int overlayPixel(MapView map, int layerTag, double lon, double lat) {
        ScreenPoint p = screenOf(map, lon, lat);
        Bitmap b = ((OverLayer) map.getTag(layerTag)).getBaseBitmap();
        return b.getPixel(Math.round(p.getX()), Math.round(p.getY()));
    }

    /** Whether two colours agree within a tolerance per channel (tiles are JPEGs, layers ARGB_4444). */
    public static boolean near(int expected, int actual, int tolerance) {
        for (int shift = 0; shift <= 24; shift += 8) {
            if (Math.abs(((expected >>> shift) & 0xFF) - ((actual >>> shift) & 0xFF)) > tolerance) {
                return false;
            }
        }
        return true;
    }
}
