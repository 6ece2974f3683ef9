/*
 * Holds mutable location and map-view settings as plain statics. Province, city, district,
 * coordinates, address and altitude start at fixed defaults, with an empty address and zero
 * altitude. LocationManager's listener overwrites them on each successful fix.
 */
package com.jalnorex.zpubtrack.constant;

/**
 * USE_GD_LOCATION starts false, which makes LocationManager's startLocation and stopLocation do
 * nothing until it is set.
 */
public class GDMapConstant {
    /**
     * 市
     */
    public static String CITY = "武汉市";
    /**
     * 区
     */
    public static String AREA = "洪山区";
    /**
     * 省
     */
    public static String PROVINCE = "湖北省";

    /**
     * 纬度
     */
    public static double LATITUDE = 30.444659;
    /**
     * 经度
     */
    public static double LONGITUDE = 114.396595;
    /**
     * 地址
     */
    public static String ADDRESS = "";
    /**
     * 海拔高度
     */
    public static double ALTITUDE;

    /**
     * 地图的默认缩放等级
     */
    public static float MAP_ZOOM = 13f;
    /**
     * 地图的留边Padding
     */
    public static int MAP_PADDING = 5;
    /**
     * 设置的视角的倾斜程度
     */
    public static float MAP_TILT = 0;
    /**
     * 地图的旋转角度
     */
    public static float MAP_BEARING = 0;

    /**
     * 是否使用高德地图的定位
     */
    public static boolean USE_GD_LOCATION = false;
    /**
     * POI查询的范围，单位：米
     */
    public static int POI_SEARCH_RANGE = 5000;

}
