/*
 * Maps tile x, y, zoom and display mode onto a single URL template, where the mode only chooses
 * the lyrs letter and a random host number from 0 to 3 goes into the host name. Modes with no
 * branch give an empty string.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;

public final class GoogleTileUrlProvider extends TileUrlProvider{
    private static String googleTemplate = "https://mt%s.google.cn/vt/lyrs=%s&x=%s&y=%s&z=%s&gl=cn";
    @Override
    public final String getTileUrl(int x, int y, int zoom, IMapMode mode){
        String url = "";
        String sub = String.valueOf((int) (Math.random() * 4));
        if (mode == IMapMode.NORMAL) {
            url = String.format(googleTemplate, sub, "m", x, y, zoom);
        } else if (mode == IMapMode.NORMAL_ROADNET) {
            url = String.format(googleTemplate, sub, "m", x, y, zoom);
        } else if (mode == IMapMode.SATELLITE) {
            url = String.format(googleTemplate, sub, "s", x, y, zoom);
        } else if (mode == IMapMode.SATE_ROADNET) {
            url = String.format(googleTemplate, sub, "y", x, y, zoom);
        } else if (mode == IMapMode.ROADNET_N) {
            url = String.format(googleTemplate, sub, "h", x, y, zoom);
        } else if (mode == IMapMode.ROADNET_S) {
            url = String.format(googleTemplate, sub, "h", x, y, zoom);
        }
        return url;
    }
}
