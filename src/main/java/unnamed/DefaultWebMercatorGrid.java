/*
 * Final WebMercatorGrid that adds no behaviour, passing view size, center and level straight to
 * it.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.struct.GeoPoint;

public final class DefaultWebMercatorGrid extends WebMercatorGrid {
    
    public DefaultWebMercatorGrid(int width, int height, GeoPoint center, int level) {
        super(width, height, center, level);
    }
}
