/*
 * Lays out a Web Mercator tile grid for the view and converts between screen pixels and geographic
 * coordinates around the inherited center, level z and screen size. Each pixel spans
 * resolutionForLevel(z) projected units, and every conversion goes through GeoUtils Mercator
 * functions relative to the center. When MapConfig.projection is WGS84, the center is stored in
 * wgs84ToGcj02 form, and the constructor and setCenter convert it. In that mode geoToScreen
 * converts its input the same way, and screenToGeo converts its output back.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zmap.mapapi.struct.TileInfo;

public class WebMercatorGrid extends AbstractMapView {
    
    /**
     * Per-level resolutions indexed by level; loadTiles only compares against this table to choose
     * the level recorded on each tile.
     */
    private final double[] resolutions2 = {156543.0339, 78271.516953125, 39135.7584765625,
            19567.87923828125, 9783.939619140625, 4891.9698095703125,
            2445.9849047851562, 1222.9924523925781, 611.4962261962891,
            305.74811309814453, 152.87405654907226, 76.43702827453613, 38.218514137268066,
            19.109257068634033, 9.554628534317017, 4.777314267158508,
            2.388657133579254, 1.194328566789627, 0.5971642833948135, 
            0.29858214169740677, 0.14929107084870338, 0.07464553542435169, 
            0.037322767712175846, 0.018661383856087923, 0.009330691928043961, 
            0.004665345964021981, 0.0023326729820109904, 0.0011663364910054952, 
            0.0005831682455027476};

    /**
     * The left x edge and top y edge of the projected extent; tile columns count from extent[0]
     * and rows count down from extent[1].
     */
    private final double[] extent = {-2.00375083427892E7, 2.00375083427892E7};
    
    public WebMercatorGrid(int width, int height, GeoPoint center, int level) {
        super(width, height, center, level);
        if (MapConfig.projection == IProjectionCS.WGS84) {
            setProjectedCenter(center);
        }
    }

    @Override
    public final void loadTiles() {
        clearTiles();
        // Determine the near zone which will add TILE to the buffer
        double resolution = resolutionForLevel(z);
        double[] mercator = GeoUtils.toMercator(center.getX(), center.getY());
        // pt0 is the top-left corner and pt1 the bottom-right corner of the view in projected
        // units, each half a screen away from the center.
        GeoPoint pt0 = new GeoPoint(mercator[0] - (screenWidth / 2) * resolution, 
                mercator[1] + (screenHeight / 2) * resolution, 0.0);
        GeoPoint pt1 = new GeoPoint(mercator[0] + (screenWidth / 2) * resolution, 
                mercator[1] - (screenHeight / 2) * resolution, 0.0);
        double offsetX = pt0.getX() - extent[0];
        double tileLength = 256 * resolution;
        double offsetY = extent[1] - pt0.getY();
        // Math.floor rather than truncation means a view edge half a tile left of extent[0] gives
        // column -1, and such out-of-range tiles are still added by the loop.
        int col1 = (int) Math.floor(offsetX / tileLength);
        int row1 = (int) Math.floor(offsetY / tileLength);
        offsetX = pt1.getX() - extent[0];
        offsetY = extent[1] - pt1.getY();
        int col2 = (int) Math.floor(offsetX / tileLength);
        int row2 = (int) Math.floor(offsetY / tileLength);
        
        int col, row;
        for (col = col1; col <= col2; ++col) {
            for (row = row1; row <= row2; ++row) {
                
                // Determine the position to place this TILEIMAGE
                GeoPoint center = new GeoPoint(col * 256, row * 256, 0.0);
                double ox = screenWidth / 2;
                // cx is the tile's left pixel edge minus the center's pixel distance from
                // extent[0], so adding half the screen width gives the tile's screen x.
                double cx = center.getX() - (mercator[0] - extent[0]) / resolution;
                float x = (float) (ox + cx);
                double oy = screenHeight / 2;
                double cy = center.getY() - (extent[1] - mercator[1]) / resolution;
                float y = (float) (oy + cy);
                
                int _col = col;
                int _row = row;
                int level = z;
                // If the table entry at z differs from the computed resolution, the first table
                // level within 1e-19 is used instead; if none matches, level stays z.
                if (Math.abs(resolutions2[z] - resolution) > 1e-19) {
                    // level error!
                    for (int i = 0; i < 29; ++i) {
                        if (Math.abs(resolutions2[i] - resolution) <= 1e-19) {
                            level = i;
                            break;
                        }
                    }
                }
                TileInfo tile = new TileInfo();
                tile.setLevel(level);
                tile.setRow(_col);
                tile.setCol(_row);
                tile.setX(x);
                tile.setY(y);
                addTile(tile);
            }
        }
    }

    @Override
    public final void moveCenter(float dx, float dy) {
        double[] mercator = GeoUtils.toMercator(center.getX(), center.getY());
        // Dragging right by dx pixels moves the center west by dx times the resolution, and y is
        // added because screen y points down.
        mercator[0] -= dx * resolutionForLevel(z);
        mercator[1] += dy * resolutionForLevel(z);
        double[] geo = GeoUtils.fromMercator(mercator[0], mercator[1]);
        center.setX(geo[0]);
        center.setY(geo[1]);
    }

    @Override
    public final void updateBounds() {
        // The top-left pixel gives the west and north edges, and the east and south edges mirror
        // them about the center in degrees; with the center at latitude 30 and the top at 31, the
        // south edge is 29.
        GeoPoint origin = screenToGeo(0.0f, 0.0f, 1.0f);
        bounds[0] = origin.getX();
        bounds[3] = origin.getY();
        bounds[1] = this.center.getY() * 2.0d - origin.getY();
        bounds[2] = this.center.getX() * 2.0d - origin.getX();
        if (MapConfig.projection == IProjectionCS.WGS84) {
            // In WGS84 mode, origin is already WGS84 from screenToGeo, so the stored center is
            // converted back before mirroring to keep both in one system.
            double[] g = GeoUtils.gcj02ToWgs84(center.getX(), center.getY());
            bounds[1] = g[1] * 2.0d - origin.getY();
            bounds[2] = g[0] * 2.0d - origin.getX();
        }
    }
    
    private static double resolutionForLevel(int level) {
        // Each level halves the resolution, so level 1 gives about 78271.5.
        return 156543.03392804062 / Math.pow(2.0d, level);
    }

    @Override
    public final GeoPoint screenToGeo(float x, float y, float scaleLv) {
        GeoPoint point = new GeoPoint();
        float ox = screenWidth / 2;
        float oy = screenHeight / 2;
        double dx = x - ox;
        double dx2 = dx * resolutionForLevel(z);
        // scaleLv shrinks the projected offset, so scaleLv 2 maps a 100-pixel offset to half the
        // distance it covers at scale 1.
        dx2 /= scaleLv;
        double dy = y - oy;
        double dy2 = dy * resolutionForLevel(z);
        dy2 /= scaleLv;
        double[] mercator = GeoUtils.toMercator(center.getX(), center.getY());
        double[] geo = GeoUtils.fromMercator(mercator[0] + dx2, mercator[1] - dy2);
        point.setX(geo[0]);
        point.setY(geo[1]);
        if (MapConfig.projection == IProjectionCS.WGS84) {
            double[] geo2 = GeoUtils.gcj02ToWgs84(geo[0], geo[1]);
            point.setX(geo2[0]);
            point.setY(geo2[1]);
        }
        return point;
    }
    
    @Override
    public final ScreenPoint geoToScreen(double x, double y, float scaleLv) {
        ScreenPoint point = new ScreenPoint();
        double[] locGeo;
        if (MapConfig.projection == IProjectionCS.WGS84) {
            // Input is converted to match the center's stored form before the offset is taken.
            double[] loc = GeoUtils.wgs84ToGcj02(x, y);
            locGeo = GeoUtils.toMercator(loc[0], loc[1]);
        } else {
            locGeo = GeoUtils.toMercator(x, y);
        }
        double[] centerGeo = GeoUtils.toMercator(center.getX(), center.getY());
        float dx = (float)((locGeo[0] - centerGeo[0]) / resolutionForLevel(z));
        float dy = (float)((locGeo[1] - centerGeo[1]) / resolutionForLevel(z));
        float ox = screenWidth / 2;
        float oy = screenHeight / 2;
        point.setX(ox + dx * scaleLv);
        // Subtraction turns a northward offset into an upward move on screen.
        point.setY(oy - dy * scaleLv);
        return point;
    }

    @Override
    public final double[] getResolution() {
        // Reads the inherited resolutions table at z rather than resolutions2, giving the same
        // value for both axes.
        return new double[] { resolutions[z], resolutions[z] };
    }

    @Override
    public final void setCenter(GeoPoint center) {
        // The parent stores the point first; in WGS84 mode it is then replaced by a converted
        // copy.
        super.setCenter(center);
        if (MapConfig.projection == IProjectionCS.WGS84) {
            setProjectedCenter(center);
        }
    }
    
    private void setProjectedCenter(GeoPoint value) {
        double[] projectedGeo = GeoUtils.wgs84ToGcj02(value.getX(), value.getY());
        // A new GeoPoint, so the caller's point keeps its WGS84 value.
        center = new GeoPoint(projectedGeo[0], projectedGeo[1], value.getZ());
    }
}
