/*
 * Holds mutable static defaults for map display and location: zoom, padding, tilt, bearing, a
 * fallback administrative address and coordinate, and a POI search radius in metres. The fields
 * are not final, so any code can reassign them at run time, and every later reader sees the
 * change.
 */
package com.jalnorex.zmap.location.constant;

public class AMapConstant {
    /**
     * 是否使用高德的定位信息
     */
    public static boolean USE_GD_LOCATION = false;

    /**
     * 默认的地图缩放等级
     */
    public static float MAP_ZOOM = 13;

    /**
     * 缩放视角与边界的距离
     */
    public static int MAP_PADDING = 5;

    /**
     * 默认的地图倾斜角度
     */
    public static float MAP_TILT = 0;

    /**
     * 地图view方向
     */
    public static float MAP_BEARING = 0;

    /**
     * 默认省份
     */
    public static String PROVINCE = "湖北省";

    /**
     * 默认城市
     */
    public static String CITY = "武汉市";

    /**
     * 默认区域
     */
    public static String AREA = "东湖新技术开发区";

    /**
     * 默认地址
     */
    public static String ADDRESS = "示例路1号示例园区2栋";

    /**
     * 默认经度
     */
    public static double LONGITUDE = 114.396595;
    /**
     * 默认纬度
     */
    public static double LATITUDE = 30.444659;
    /**
     * 默认海拔
     */
    public static double ALTITUDE = 0;

    /**
     * 搜索范围 5000米
     */
    public static int POI_SEARCH_RANGE = 5000;
}
