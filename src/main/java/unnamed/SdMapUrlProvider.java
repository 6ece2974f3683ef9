/*
 * Builds WMTS GetTile URLs for the Shandong map service from one fixed template. The map mode
 * selects the service path, layer, tile matrix set and image format.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;

/**
 * SdMapUrlProvider.java
 * 
 * 说明：山东天地图的URL提供器
 *
 */
public final class SdMapUrlProvider extends TileUrlProvider {

	/**
	 * The placeholders are, in order: service path, LAYER, TILEMATRIXSET, TILEMATRIX, TILEROW,
	 * TILECOL and FORMAT.
	 */
	private static String urlTemplate = "http://www.sdmap.gov.cn/tileservice/%s?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=%s&STYLE=default&TILEMATRIXSET=%s&TILEMATRIX=%s&TILEROW=%s&TILECOL=%s&FORMAT=%s";

	@Override
	public final String getTileUrl(int row, int col, int level, IMapMode mode) {
		String url = "";

		if (mode == IMapMode.NORMAL) {
			// The arguments fill TILEMATRIX with level, TILEROW with col and TILECOL with row.
			url = String.format(SdMapUrlProvider.urlTemplate, "SDPubMap",
					"sdvec", "c", level, col, row, "image/jpg");
		} else if (mode == IMapMode.SATELLITE) {
			url = String.format(SdMapUrlProvider.urlTemplate, "SdRasterPubMap",
					"sdimg2017", "img2017", level, col, row, "image/jpg");
		} else if (mode == IMapMode.ROADNET_N) {
			// Both road-net modes use the same layer as PNG. The combined modes below reuse the
			// plain base-map URLs.
			url = String.format(SdMapUrlProvider.urlTemplate, "SDRasterPubMapDJ",
					"sdcia", "sdcia", level, col, row, "image/png");
		} else if (mode == IMapMode.ROADNET_S) {
			url = String.format(SdMapUrlProvider.urlTemplate, "SDRasterPubMapDJ",
					"sdcia", "sdcia", level, col, row, "image/png");
		}
		else if (mode == IMapMode.NORMAL_ROADNET) {
			url = String.format(SdMapUrlProvider.urlTemplate, "SDPubMap",
					"sdvec", "c", level, col, row, "image/jpg");
		}
		else if (mode == IMapMode.SATE_ROADNET) {
			url = String.format(SdMapUrlProvider.urlTemplate, "SdRasterPubMap",
					"sdimg2017", "img2017", level, col, row, "image/jpg");
		}

		// Any mode not matched above, including null, returns an empty string.
		return url;
	}
}
