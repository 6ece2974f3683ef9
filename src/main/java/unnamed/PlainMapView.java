package unnamed;

import com.jalnorex.zmap.mapapi.struct.GeoPoint;

/**
 * Adds no behaviour; only forwards its constructor arguments to WebMercatorGrid.
 */
public final class PlainMapView extends WebMercatorGrid {
    public PlainMapView(int disp_width, int disp_height, GeoPoint center, int zoom) {
        super(disp_width, disp_height, center, zoom);
    }
}
