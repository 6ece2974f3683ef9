package com.jalnorex.zmap;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.MapScreen;
import com.jalnorex.zmap.mapapi.core.ConvertCoord;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;
import com.jalnorex.zmap.mapapi.map.internet.IMapView;
import com.jalnorex.zmap.mapapi.map.wms.WmsMapView;
import com.jalnorex.zmap.mapapi.map.wms.WmsMng;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.proj4j.ZCoordinateTransform;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import unnamed.AutonaviUrlProvider;
import unnamed.MapConfig;
import unnamed.TileMapView;
import unnamed.TileMatrix;
import unnamed.WebMercatorGrid;

/** The map engine's coordinate maths and its tile requests (Gaode cache miss, WMS GetMap bbox). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapEngineTest {

    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private ProxySelector savedProxy;
    private ServerSocket refuser;
    private MapView map;

    @After
    public void tearDown() {
        if (map != null) {
            AppScreen.settleMaps(map);
        }
        if (savedProxy != null) {
            ProxySelector.setDefault(savedProxy);
        }
        if (server != null) {
            server.stop(0);
        }
        if (refuser != null) {
            try {
                refuser.close();
            } catch (IOException ignored) {
            }
        }
        AppScreen.stop();
    }

    @Test
    public void transformsAndDistances() {
        ZCoordinateTransform t = ZCoordinateTransform.getInstance();
        GeoPoint m = t.transform(1.0, 1.0, "EPSG:4326", "EPSG:3857");
        assertEquals(111319.49, m.getX(), 0.01);
        assertEquals(111325.14, m.getY(), 0.01);
        GeoPoint p = t.transform(104.525583, 30.378913, "EPSG:4326", "EPSG:3857");
        GeoPoint back = t.transform(p.getX(), p.getY(), "EPSG:3857", "EPSG:4326");
        assertEquals(104.525583, back.getX(), 1e-9);
        assertEquals(30.378913, back.getY(), 1e-9);
        double[] wm = ConvertCoord.convertLonLatToWebMercator(104.525583, 30.378913);
        assertEquals(p.getX(), wm[0], 0.01);
        assertEquals(p.getY(), wm[1], 0.01);
        double[] ll = ConvertCoord.convertWebMercatorToLonLat(wm[0], wm[1]);
        assertEquals(104.525583, ll[0], 1e-9);
        assertEquals(30.378913, ll[1], 1e-9);

        // one degree of latitude on the 6371393 m sphere: 111.2 km; London-Paris great circle ~343.5 km
        GeoPoint a = new GeoPoint(104.0, 30.0, 0), b = new GeoPoint(104.0, 31.0, 0);
        assertEquals(111200, ZMath.getDistanceByGoogle(a, b), 50);
        assertEquals(111200, ZMath.getDistanceByCosine(a, b), 50);
        assertEquals(110850, ZMath.getDistanceByEllipsoid(a, b), 150);
        GeoPoint london = new GeoPoint(-0.1278, 51.5074, 0), paris = new GeoPoint(2.3522, 48.8566, 0);
        assertEquals(343500, ZMath.getDistanceByGoogle(london, paris), 1000);
        assertEquals(ZMath.getDistanceByGoogle(london, paris), ZMath.getDistanceByCosine(london, paris), 1);
        // on the equator one degree of longitude is 111.2 km as well
        assertEquals(111200, ZMath.getDistanceByCosine(new GeoPoint(0.0, 0.0, 0), new GeoPoint(1.0, 0.0, 0)), 50);
    }

    /** A WmsMapView from a WmsMng whose mobilemapcfg names a local WMS asks it for GetMap tiles on the tile grid. */
    @Test
    public void wmsRequestsGetMapWithTileBbox() throws Exception {
        startServer();
        String cfg = wmsCfg("http://127.0.0.1:" + server.getAddress().getPort() + "/wms?");
        Activity activity = Robolectric.setupActivity(Activity.class);
        WmsMng mng = new WmsMng(activity, "assets/cfg/wms_cfg.xml", cfg);
        WmsMapView map = new WmsMapView(activity, mng);
        show(activity, map);
        AppScreen.waitFor(() -> !requests.isEmpty(), 10);
        AppScreen.idle(1);
        System.out.println("wms requests: " + requests);
        assertFalse(requests.isEmpty());
        int level = map.getCurrZoomLevel();
        // the config bbox made square (height padded to the width 0.25), cut into 2^level tiles a side
        double side = 0.25 / Math.pow(2, level), minX = 104.40, maxY = 30.505;
        Pattern bb = Pattern.compile("bbox=([-0-9.E]+),([-0-9.E]+),([-0-9.E]+),([-0-9.E]+)");
        for (String r : requests) {
            assertTrue(r, r.startsWith("/wms?request=GetMap&service=WMS&version=1.1.1&layers=gasnet"));
            assertTrue(r, r.contains("&width=256&height=256&srs=EPSG:4326&format=image/png"));
            Matcher m = bb.matcher(r);
            assertTrue(r, m.find());
            double x0 = Double.parseDouble(m.group(1)), y0 = Double.parseDouble(m.group(2));
            double x1 = Double.parseDouble(m.group(3)), y1 = Double.parseDouble(m.group(4));
            assertEquals(r, side, x1 - x0, 1e-9);
            assertEquals(r, side, y1 - y0, 1e-9);
            double col = (x0 - minX) / side, row = (maxY - y1) / side;
            assertEquals(r, Math.rint(col), col, 1e-6);
            assertEquals(r, Math.rint(row), row, 1e-6);
        }
    }

    /**
     * The WMS grid: a zoom level from a range goes by the range's own axis when the map's
     * horizontal and vertical resolutions differ, and a pan before any tile is collected moves the
     * centre by the drag.
     */
    @Test
    public void wmsGridZoomsByTheRangesAxisAndPansWithoutTiles() throws Exception {
        TileMatrix grid = new TileMatrix(new WmsMng(Robolectric.setupActivity(Activity.class), "assets/cfg/wms_cfg.xml",
                wmsCfg("http://127.0.0.1/wms?")), 512, 256);
        grid.zoomLevel = 8;
        grid.resolution = new double[]{0.002, 0.001}; // per pixel: [0] vertical, [1] horizontal
        // a range two view widths wide is two levels out
        assertEquals(6, grid.getZoomLevelByRange(104.0, 30.0, 104.0 + 2 * 512 * 0.001, 30.0));

        grid.setCenter(new double[]{-10.0, 5.0});
        grid.panBy(100, 0);
        assertEquals(-10.1, grid.center[0], 1e-9);
        assertEquals(5.0, grid.center[1], 1e-9);
    }

    /** Map engines opened again on one kept WGS84 centre, as a map screen reopens, centre on the same place. */
    @Test
    public void aKeptCentreOpensTheSamePlaceAgain() {
        IProjectionCS shown = MapConfig.projection;
        MapConfig.projection = IProjectionCS.WGS84;
        try {
            GeoPoint centre = new GeoPoint(104.525583, 30.378913, 0);
            double[] first = engineCentres(centre);
            assertArrayEquals(first, engineCentres(centre), 1e-12);
        } finally {
            MapConfig.projection = shown;
        }
    }

    /** A mobilemapcfg naming one WMS layer at url over the gas network's bbox, zooms 0 to 10. */
    private static String wmsCfg(String url) {
        return "[{\"url\":\"" + url + "\",\"version\":\"1.1.1\",\"layers\":\"gasnet\","
                + "\"bbox\":\"104.40,30.30,104.65,30.46\",\"srs\":\"EPSG:4326\",\"width\":\"256\",\"height\":\"256\",\"format\":\"image/png\","
                + "\"zooms\":\"0\",\"zoome\":\"10\",\"zoomlocate\":\"6\",\"maptype\":\"NORMAL\"}]";
    }

    private static double[] engineCentres(GeoPoint centre) {
        GeoPoint baidu = new TileMapView(512, 512, centre, 18).getCenter();
        GeoPoint gaode = new WebMercatorGrid(512, 512, centre, 18).getCenter();
        return new double[]{baidu.getX(), baidu.getY(), gaode.getX(), gaode.getY()};
    }

    /**
     * An IMapView of type GAODE draws its tiles from the disk cache and asks the network only for the one
     * missing from it. The tile URLs are https, so a proxy sees only a CONNECT to the host: the full URL
     * is read where the JDK hands it to the ProxySelector, whose proxy, a local socket, refuses the tunnel.
     */
    @Test
    public void gaodeAsksNetworkOnlyForMissingTile() throws Exception {
        int z = 18;
        MapScreen.seedGaodeTiles(z, z, 4);
        int[] missing = MapScreen.gaodeTile(MapScreen.START_LON, MapScreen.START_LAT, z);
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        assertTrue(new File(dir, "tile/gaode/normalroadnet/" + z + "/" + missing[0] + "/" + missing[1] + ".jpeg").delete());
        final List<URI> asked = new CopyOnWriteArrayList<>();
        refuser = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!refuser.isClosed()) {
                try (Socket s = refuser.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    s.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException ignored) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
        final Proxy local = new Proxy(Proxy.Type.HTTP, refuser.getLocalSocketAddress());
        savedProxy = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if ("127.0.0.1".equals(uri.getHost()) || "localhost".equals(uri.getHost())) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                asked.add(uri);
                return Collections.singletonList(local);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });

        Activity activity = Robolectric.setupActivity(Activity.class);
        MapView map = new IMapView(activity, IMapType.GAODE, IMapMode.NORMAL_ROADNET, null,
                new GeoPoint(MapScreen.START_LON, MapScreen.START_LAT, 0), z);
        show(activity, map);
        AppScreen.waitFor(() -> !asked.isEmpty(), 10);
        AppScreen.idle(1);
        System.out.println("gaode requests: " + asked);
        // the provider picks one of the servers 01-04 at random
        String expected = new AutonaviUrlProvider().getTileUrl(missing[0], missing[1], z, IMapMode.NORMAL_ROADNET);
        assertEquals(1, asked.size());
        assertEquals(expected.replaceFirst("wprd0[1-4]", "wprd0N"), asked.get(0).toString().replaceFirst("wprd0[1-4]", "wprd0N"));
    }

    private void show(Activity activity, MapView map) {
        this.map = map;
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(map, new FrameLayout.LayoutParams(512, 512));
        activity.setContentView(frame);
        AppScreen.idle(1);
    }

    /** Records each request line's target and answers with a plain 256 px PNG. */
    private void startServer() throws IOException {
        Bitmap b = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF33CC33);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestURI().toString());
            ex.getResponseHeaders().add("Content-Type", "image/png");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}
