package com.jalnorex.zpubmap.map.offlinemap;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.MapScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zmap.mapapi.map.offline.mbtiles.OfflineMapView;
import com.jalnorex.zpubbas.pub.CxWorkSpace;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;

/**
 * An offline map folder (map_cfg.txt and name.mbtiles, made here in the layout
 * MbtilesTileReader reads: tiles(layer, zoom_level, tile_row, tile_column, tile_data)) opened through
 * OfflineMapManager.openAnOfflineMap replaces the main map with an OfflineMapView drawing its tiles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OfflineMapTest {
    private static final int[] COLORS = {0xFF33AA33, 0xFFAAAA33};

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void offlineMapDrawsTheTilesOfItsFile() throws Exception {
        MainFragment main = MapScreen.openMainMap();
        String name = "jianyang";
        File dir = new File(CxWorkSpace.MAP_PATH, name);
        dir.mkdirs();
        String cfg = "[{\"url\":\"\",\"version\":\"1.1.1\",\"layers\":\"base\",\"query_layers\":\"城区底图\","
                + "\"bbox\":\"104.50,30.36,104.55,30.40\",\"srs\":\"EPSG:4326\",\"width\":\"256\",\"height\":\"256\","
                + "\"format\":\"image/png\",\"zooms\":\"0\",\"zoome\":\"3\",\"zoomlocate\":\"2\",\"maptype\":\"NORMAL\","
                + "\"icon\":\"\",\"default\":\"true\"}]";
        Files.write(new File(dir, "map_cfg.txt").toPath(), cfg.getBytes(Charset.forName("GBK")));
        writeMbtiles(new File(dir, name + ".mbtiles"), "base", 3);

        OfflineMapManager.getInstance().openAnOfflineMap(main.requireActivity(), name, dir.getAbsolutePath());
        AppScreen.waitFor(() -> main.getMapView() instanceof OfflineMapView, 10);
        AppScreen.idle(1);
        assertTrue(main.getMapView() instanceof OfflineMapView);
        Bitmap base = main.getMapView().getBaseBitmap();
        int[] count = new int[2];
        int samples = 0;
        for (int x = 0; x < base.getWidth(); x += 8) {
            for (int y = 0; y < base.getHeight(); y += 8) {
                samples++;
                for (int i = 0; i < 2; i++) {
                    count[i] += MapScreen.near(COLORS[i], base.getPixel(x, y), 24) ? 1 : 0;
                }
            }
        }
        assertTrue(count[0] > 0 && count[1] > 0 && count[0] + count[1] > samples * 0.9);
    }

    /** Every tile of levels 0..maxLevel, a checkerboard of two colours. */
    private static void writeMbtiles(File file, String layer, int maxLevel) {
        byte[][] png = new byte[2][];
        for (int i = 0; i < 2; i++) {
            Bitmap b = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
            b.eraseColor(COLORS[i]);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            png[i] = out.toByteArray();
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE tiles (layer TEXT, zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        for (int z = 0; z <= maxLevel; z++) {
            for (int row = 0; row < (1 << z); row++) {
                for (int col = 0; col < (1 << z); col++) {
                    ContentValues v = new ContentValues();
                    v.put("layer", layer);
                    v.put("zoom_level", z);
                    v.put("tile_row", row);
                    v.put("tile_column", col);
                    v.put("tile_data", png[(row + col) & 1]);
                    db.insert("tiles", null, v);
                }
            }
        }
        db.close();
    }
}
