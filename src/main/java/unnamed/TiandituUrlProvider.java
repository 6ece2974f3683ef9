/*
 * Builds WMTS GetTile URLs for the Tianditu service. It spreads requests over subdomains t0 to t7
 * and picks the service path and layer by map mode, with tile matrix set c for every mode.
 */
package unnamed;

import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;

/**
 * TiandituUrlProvider.java
 * 
 * 说明：天地图的URL提供器
 *
 */
public final class TiandituUrlProvider extends TileUrlProvider {

	/**
	 * The placeholders are, in order: subdomain digit, service path, layer, tileMatrixSet,
	 * TileRow, TileCol and TileMatrix.
	 */
	private static String urlTemplate = "http://t%s.tianditu.gov.cn/%s/wmts?service=wmts&request=GetTile&version=1.0.0&style=default&format=tiles&layer=%s&tileMatrixSet=%s&TileRow=%s&TileCol=%s&TileMatrix=%s&tk=YOUR_TIANDITU_TOKEN";

	@Override
	public final String getTileUrl(int row, int col, int level, IMapMode mode) {
		String url = "";
		// 随机选择 t0 ~ t7 子域名
		int index = (int) (Math.random() * 8);

		if (mode == IMapMode.NORMAL) {
			// As in SdMapUrlProvider, TileRow receives col and TileCol receives row.
			url = String.format(TiandituUrlProvider.urlTemplate, index, "vec_c",
					"vec", "c", col, row, level);
		} else if (mode == IMapMode.SATELLITE) {
			url = String.format(TiandituUrlProvider.urlTemplate, index, "img_c",
					"img", "c", col, row, level);
		} else if (mode == IMapMode.ROADNET_N) {
			// The two road-net modes differ only in path and layer. The combined modes below reuse
			// the base layers.
			url = String.format(TiandituUrlProvider.urlTemplate, index, "cva_c",
					"cva", "c", col, row, level);
		} else if (mode == IMapMode.ROADNET_S) {
			url = String.format(TiandituUrlProvider.urlTemplate, index, "cia_c",
					"cia", "c", col, row, level);
		}
		else if (mode == IMapMode.NORMAL_ROADNET) {
			url = String.format(TiandituUrlProvider.urlTemplate, index, "vec_c",
					"vec", "c", col, row, level);
		}
		else if (mode == IMapMode.SATE_ROADNET) {
			url = String.format(TiandituUrlProvider.urlTemplate, index, "img_c",
					"img", "c", col, row, level);
		}

		// Any mode not matched above, including null, yields an empty string.
		return url;
	}

}
