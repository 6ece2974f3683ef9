/*
 * String keys for the map API: three layer-kind keys, the property names that describe a WMS map
 * service, and the two allowed map-type values. Most property names match a field of MapInfo, such
 * as url, bbox, zooms, maptype and icon.
 */
package com.jalnorex.zmap.mapapi.pub;

/**
 * 地图接口定义类
 */
public class ZMapPubDef {
	/**
	 * kml文件skey
	 */
	public final static String KEY_MAPLAYER_IIMAGE = "iimage";

	/**
	 * kml文件skey
	 */
	public final static String KEY_MAPLAYER_ILABEL = "ilabel";

	/**
	 * WMS文件skey
	 */
	public final static String KEY_MAPLAYER_WMS = "wms";

	/*
	 * WMS库属性关键字
	 */
	public final static String WMS_URL = "url";
	public final static String WMS_LAYERS = "layers";
	public final static String WMS_QUERY_LAYERS = "query_layers";
	public final static String WMS_BBOX = "bbox";
	public final static String WMS_SRS = "srs";
	public final static String WMS_WIDTH = "width";
	public final static String WMS_HEIGHT = "height";
	public final static String WMS_FORMAT = "format";
	public final static String WMS_ZOOMS = "zooms";
	public final static String WMS_ZOOME = "zoome";
	public final static String WMS_ZOOMLOCATE = "zoomlocate";
	public final static String WMS_MAPTYPE = "maptype";
	public final static String WMS_ICON = "icon";
	public final static String WMS_DEFAULT = "default";
	/**
	 * Unlike most keys above, query_layers, version and info_format have no matching field in
	 * MapInfo.
	 */
	public final static String WMS_VERSION = "version";
	public final static String WMS_INFO_FORMAT = "info_format";

	/*
	 * WMS库属性maptype取值
	 */
	public final static String WMS_MAPTYPE_NORMAL = "NORMAL";
	public final static String WMS_MAPTYPE_SATE = "SATELLITE";
}
