/*
 * Builds a tile image URL for a tile column, row and zoom by map mode, spreading requests over
 * four numbered hosts by choosing one at random on every call. The host number fills the single
 * placeholder in a query-prefix template, then x, y, z and mode-specific style parameters are
 * appended. Satellite modes use a separate host template with no style parameters, and unmatched
 * modes return an empty string.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;

public final class AutonaviUrlProvider extends TileUrlProvider {
    
    private static String normalUrlTemplate = 
            "https://wprd0%s.is.autonavi.com/appmaptile?lang=zh_cn&size=1&scl=1&";
    private static String satelliteUrlTemplate = 
            "https://webst0%s.is.autonavi.com/appmaptile?style=6&";
    
    @Override
    public final String getTileUrl(int x, int y, int zoom, IMapMode basemapType) {
        // pick one of the servers 1..4 at random
        int index = (int) ((Math.random() * 4)) + 1;
        if (basemapType == IMapMode.NORMAL) {
            // The random index is 1 to 4 because Math.random() lies in [0,1), so times 4 truncates
            // to 0..3 before the +1; index 2 makes the host digits read 02.
            String urlFormat = String.format(normalUrlTemplate, index);
            // The normal and normal road-net modes differ only in ltype, 5 here against 7 below,
            // with style 7 in both.
            return urlFormat + "x=" + x + "&y=" + y + "&z=" + zoom + "&style=7&ltype=5";
        } 
        if (basemapType == IMapMode.NORMAL_ROADNET) {
            String urlFormat = String.format(normalUrlTemplate, index);
            return urlFormat + "x=" + x + "&y=" + y + "&z=" + zoom + "&style=7&ltype=7"; 
        } 
        if (basemapType == IMapMode.SATELLITE) {
            String urlFormat = String.format(satelliteUrlTemplate, index);
            // Satellite tiles add nothing after z, and SATE_ROADNET builds exactly the same URL.
            return urlFormat + "x=" + x + "&y=" + y + "&z=" + zoom; 
        }
        if (basemapType == IMapMode.SATE_ROADNET) {
            String urlFormat = String.format(satelliteUrlTemplate, index);
            return urlFormat + "x=" + x + "&y=" + y + "&z=" + zoom; 
        }
        if (basemapType == IMapMode.ROADNET_N) {
            String urlFormat = String.format(normalUrlTemplate, index);
            // Both road-net overlay modes share style 8 with ltype 7 on the normal host template.
            return urlFormat + "x=" + x + "&y=" + y + "&z=" + zoom + "&style=8&ltype=7";
        } 
        if (basemapType == IMapMode.ROADNET_S) {
            String urlFormat = String.format(normalUrlTemplate, index);
            return urlFormat + "x=" + x + "&y=" + y + "&z=" + zoom + "&style=8&ltype=7";
        }
        // Any other mode, or null, yields an empty string.
        return "";
    }
    
}
