package com.jalnorex.zmap.mapapi.map.enumc;

import java.io.Serializable;

/**.
 * 地图切片类型：百度 、高德 、天地图 、OSM   、谷歌、ArcGisOnline、WMS
 */
public enum IMapType implements Serializable{
    /**
     * WMS and MBTILES fall back to the baidu tile cache folder.
     */
    WMS,BAIDU, GAODE,TIANDITU,TDT_SD, OSM,GOOGLE,ARCGISONLINE,MBTILES
}
