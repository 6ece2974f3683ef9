/*
 * Holds the shared state of a tiled map view: pixel size, current zoom level, centre point, a list
 * of TileInfo records and a four-slot bounds array. It also works out how many 256-pixel tiles
 * cover the screen and which zoom fits a given extent. Subclasses fill the tile list in loadTiles,
 * move the centre in moveCenter, refresh bounds in updateBounds and supply per-pixel resolution
 * through getResolution, which calcZoomLevel reads. getTiles and getBounds return the live list
 * and array, so callers see later changes made by loadTiles and updateBounds.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zmap.mapapi.struct.TileInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMapView {
    public int screenWidth = 0;
    public int screenHeight = 0;
    private int tileCols = 0;
    private int tileRows = 0;
    /**
     * Starts at -1 until the constructor stores the requested zoom; zoomIn and zoomOut step it by
     * one without limits.
     */
    public int z = -1;
    private List tiles = null;

    /**
     * In TileMapView, updateBounds fills this as left, bottom, right and top, so indexes 0 and 2
     * hold x values and indexes 1 and 3 hold y values.
     */
    public double[] bounds = new double[4];

    // Resolution per zoom level, starting at level 0
    public final double[] resolutions = new double[]{
        1.40625, 0.703125, 0.3515625, 0.17578125, 0.087890625, 0.0439453125, 0.02197265625,
        0.010986328125, 0.0054931640625, 0.00274658203125, 0.001373291015625, 0.0006866455078125,
        0.00034332275390625, 0.000171661376953125, 8.58306884765625e-05, 4.291534423828125e-05,
        2.1457672119140625e-05, 1.0728836059570312e-05, 5.364418029785156e-06, 2.682209014892578e-06,
        1.341104507446289e-06, 6.705522537231445e-07, 3.3527612686157227e-07, 1.6763806343078613e-07,
        8.381903171539307e-08, 4.190951585769653e-08, 2.0954757928848267e-08, 1.0477378964424133e-08,
        5.238689482212067e-09
    };

    public GeoPoint center;

    public AbstractMapView(int disp_width, int disp_height, GeoPoint center, int zoom) {
        this.screenWidth = disp_width;
        this.screenHeight = disp_height;
        this.z = zoom;

        this.center = center;

        tiles = new ArrayList();
    }

    /**
     * A partly covered tile can show at each edge, so an exact multiple of 256 needs one tile more
     * than size/256 and any other size needs two more. For example, width 600 gives 600/256 = 2
     * (integer division, done before Math.floor) plus 2 = 4, while width 512 gives 3. tileRows
     * comes from the width and tileCols from the height.
     */
    public final void computeTileCounts() {
        if (this.screenWidth % 256 == 0) {
            this.tileRows = (int) Math.floor(this.screenWidth / 256) + 1;
        } else {
            this.tileRows = (int) Math.floor(this.screenWidth / 256) + 2;
        }

        if (this.screenHeight % 256 == 0) {
            this.tileCols = (int) Math.floor(this.screenHeight / 256) + 1;
        } else {
            this.tileCols = (int) Math.floor(this.screenHeight / 256) + 2;
        }
    }

    /**
     * Zero until computeTileCounts has run.
     */
    public final int getTileCount() {
        return this.tileCols * this.tileRows;
    }

    public final void setZoom(int zoom_level) {
        this.z = zoom_level;
    }

    public final void zoomIn() {
        this.z += 1;
    }

    public final void zoomOut() {
        this.z -= 1;
    }

    public final int getZoomLevel() {
        return this.z;
    }

    public final void clearTiles() {
        if (this.tiles.size() == 0) {
            return;
        }
        this.tiles.clear();
    }

    public final List getTiles() {
        return this.tiles;
    }

    public final void addTile(TileInfo tile) {
        this.tiles.add(tile);
    }

    public void setCenter(GeoPoint centerPoint) {
        this.center = centerPoint;
    }

    public final GeoPoint getCenter() {
        return this.center;
    }

    public final int getWidth() {
        return this.screenWidth;
    }

    public final int getHeight() {
        return this.screenHeight;
    }

    public final double[] getBounds() {
        return this.bounds;
    }

    /**
     * Picks the axis with the larger span, turns that span into units per screen pixel and divides
     * by the current per-pixel resolution from getResolution (index 0 for x, 1 for y), so result
     * is how many times larger the extent is than the current view. Example: result 9 rounds to 9,
     * and its square root 3 gives zoom z - 4. Result 0.2 rounds to 0, so sqrt(1/0.2) = 2.24 rounds
     * to 2 and the zoom is z + 2. Only the lower end is clamped, to 0.
     */
    public final int calcZoomLevel(double lon1, double lat1, double lon2, double lat2) {
        double resolution, value;
        if (Math.abs(lon1 - lon2) >= Math.abs(lat1 - lat2)) {
            value = Math.abs(lon1 - lon2) / this.screenWidth;
            resolution = this.getResolution()[0];
        } else {
            value = Math.abs(lat1 - lat2) / this.screenHeight;
            resolution = this.getResolution()[1];
        }
        double result = value / resolution;

        int zoom;
        long intPart = Math.round(result);
        if (1 == intPart) {
            zoom = this.z - 1;
        } else if (0 == intPart) {
            // When both points coincide, result is 0 and 1/result is infinite, so Math.round gives
            // Long.MAX_VALUE and the int cast yields -1, which lowers the zoom to z - 1.
            intPart = Math.round(Math.sqrt(1 / result));
            zoom = this.z + (int)intPart;
        } else {
            intPart = Math.round(Math.sqrt(result));
            zoom = this.z - ((int)intPart + 1);
        }

        return zoom<0?0:zoom;
    }

    /**
     * Reads x as longitude and y as latitude from each point.
     */
    public final int calcZoomLevel(GeoPoint left, GeoPoint right) {
        return this.calcZoomLevel(left.getX(), left.getY(), right.getX(), right.getY());
    }

    public abstract GeoPoint screenToGeo(float x, float y, float scale);
    public abstract ScreenPoint geoToScreen(double lon, double lat, float scale);

    public abstract void loadTiles();
    public abstract void moveCenter(float pan_x, float pan_y);
    public abstract void updateBounds();
    public abstract double[] getResolution();
}
