/*
 * Base type for turning a tile's x, y, zoom and display mode into an image URL.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;

public abstract class TileUrlProvider {
    public abstract String getTileUrl(int x, int y, int zoom, IMapMode mode);
}
