/*
 * Builds tile image URLs from tile x, y, zoom and display mode, using a street template and a
 * satellite template. A random digit from 0 to 9 picks the numbered host for each request, which
 * spreads downloads over hosts. Modes that no branch handles yield an empty string.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;

public final class BaiduTileUrlProvider extends TileUrlProvider{
    private static String onlineTemplate = "http://online%s.map.bdimg.com/onlinelabel/?qt=tile&scaler=1";
    private static String satelliteTemplate = "http://shangetu%s.map.bdimg.com/it/";
    @Override
    public final String getTileUrl(int x, int y, int zoom, IMapMode mode) {
        String url = "";
        String sub = String.valueOf((int) (Math.random() * 10));
        // NORMAL and NORMAL_ROADNET differ only in the trailing p flag, 0 versus 1; the two
        // ROADNET modes vary the styles value instead.
        if (mode == IMapMode.NORMAL) {
            url = String.format(onlineTemplate, sub) + "&x=" + x + "&y=" + y + "&z=" + zoom + "&styles=ph&p=0";
            return url;
        }
        if (mode == IMapMode.NORMAL_ROADNET) {
            url = String.format(onlineTemplate, sub) + "&x=" + x + "&y=" + y + "&z=" + zoom + "&styles=ph&p=1";
            return url;
        }
        if (mode == IMapMode.SATELLITE) {
            url = String.format(satelliteTemplate, sub) + "u=x=" + x + ";y=" + y + ";z=" + zoom + ";v=009;type=sate&fm=46";
            return url;
        }
        // Builds the same URL as SATELLITE.
        if (mode == IMapMode.SATE_ROADNET) {
            url = String.format(satelliteTemplate, sub) + "u=x=" + x + ";y=" + y + ";z=" + zoom + ";v=009;type=sate&fm=46";
            return url;
        }
        if (mode == IMapMode.ROADNET_N) {
            url = String.format(onlineTemplate, sub) + "&x=" + x + "&y=" + y + "&z=" + zoom + "&styles=sh&p=1";
            return url;
        }
        if (mode == IMapMode.ROADNET_S) {
            url = String.format(onlineTemplate, sub) + "&x=" + x + "&y=" + y + "&z=" + zoom + "&styles=sl&p=1";
            return url;
        }
        return url;
    }
}
