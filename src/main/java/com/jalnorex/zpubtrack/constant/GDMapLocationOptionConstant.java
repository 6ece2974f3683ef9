package com.jalnorex.zpubtrack.constant;

/**
 * 高德地图的LocationOption
 *
 */
public class GDMapLocationOptionConstant {
    /**
     * 设置定位间隔,单位毫秒
     */
    public static long GD_MAP_LOCATION_OPTION_INTERVAL_TIME = 1000;
    /**
     * 设置http访问超时时间,单位毫秒
     */
    public static long GD_MAP_LOCATION_OPTION_HTTP_TIME_OUT = 30000;
}
