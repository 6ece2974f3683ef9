/*
 * Builds the image URL for one map tile from its column x, row y and zoom level, choosing the URL
 * form by map mode. The two normal modes and the two satellite modes each fill a path template in
 * zoom, row, column order. The two road-net overlay modes append x, y and z query parameters to a
 * fixed query prefix, and any other mode yields an empty string.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;

public final class ArcGisUrlProvider extends TileUrlProvider {

    private static String chinaOnlineUrlTemplate = "http://cache1.arcgisonline.cn/ArcGIS/rest/services/ChinaOnlineCommunity/MapServer/tile/%s/%s/%s";
    private static String worldImageryUrlTemplate = "https://server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/%s/%s/%s";
    private static String roadnetUrlTemplate = "https://wprd03.is.autonavi.com/appmaptile?lang=zh_cn&size=1&scl=1&";

    @Override
    public final String getTileUrl(int x, int y, int zoom, IMapMode basemapType) {
        if (basemapType == IMapMode.NORMAL) {
            // The placeholders take zoom first, then row y, then column x, so x=3, y=5, zoom=4
            // fills the path as .../tile/4/5/3.
            return String.format(chinaOnlineUrlTemplate, zoom, y, x);
        }
        if (basemapType == IMapMode.NORMAL_ROADNET) {
            return String.format(chinaOnlineUrlTemplate,zoom, y, x);
        }
        if (basemapType == IMapMode.SATELLITE) {
            return String.format(worldImageryUrlTemplate,zoom, y, x);
        } 
        if (basemapType == IMapMode.SATE_ROADNET) {
            return String.format(worldImageryUrlTemplate,zoom, y, x);
        } 
        if (basemapType == IMapMode.ROADNET_N) {
            // Unlike the path templates above, this query form passes the column as x and the row
            // as y, and ROADNET_S below produces an identical URL.
            return roadnetUrlTemplate + "x=" + x + "&y=" + y + "&z=" + zoom + "&style=8&ltype=7";
        } 
        if (basemapType == IMapMode.ROADNET_S) {
            return roadnetUrlTemplate + "x=" + x + "&y=" + y + "&z=" + zoom + "&style=8&ltype=7";
        } 
        // Unmatched modes, including a null mode, since == against null is simply false, give an
        // empty string rather than an exception.
        return "";
    }
}
