/*
 * Chooses one of three subdomains at random on each call and fills a zoom/x/y tile path. OSM_HUMAN
 * uses the second template, and every other mode falls back to the first.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;

public final class OsmTileUrlProvider extends TileUrlProvider {
    private static String osmTemplate = "http://%s.tile.openstreetmap.org/%s/%s/%s.png";
    private static String osmHotTemplate = "http://tile-%s.openstreetmap.fr/hot/%s/%s/%s.png";
    @Override
    public final String getTileUrl(int x, int y, int zoom, IMapMode mode){
        String url = "";
        String[] subdomains = {"a", "b", "c"};
        String sub = subdomains[(int) (Math.random() * 3)];
        if (mode == IMapMode.OSM_HUMAN) {
            url = String.format(osmHotTemplate, sub, zoom, x, y);
        } else {
            url = String.format(osmTemplate, sub, zoom, x, y);
        }
        return url;
    }
}
