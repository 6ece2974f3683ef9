package unnamed;

import com.jalnorex.zmap.mapapi.struct.TileInfo;

/**
 * 瓦片下载请求
 */
public final class TileRequest {
	/**
	 * 瓦片地址
	 */
	public String url;
	/**
	 * 瓦片信息（级别、行列、屏幕位置）
	 */
	public TileInfo info;
	/**
	 * 瓦片保存目录（缓存路径/级别/行）
	 */
	public String tag;
	/**
	 * 是否本批最后一张瓦片，下载后刷新图层
	 */
	public boolean overlay;

	public TileRequest(String url, TileInfo info, String tag, boolean overlay) {
		this.url = url;
		this.info = info;
		this.tag = tag;
		this.overlay = overlay;
	}
}
