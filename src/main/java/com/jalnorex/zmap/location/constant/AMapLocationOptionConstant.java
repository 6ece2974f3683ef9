/*
 * Location option timings in milliseconds: a 30000 HTTP timeout and a 1000 interval.
 */
package com.jalnorex.zmap.location.constant;

public class AMapLocationOptionConstant {
    public static long GD_MAP_LOCATION_OPTION_HTTP_TIME_OUT = 30 * 1000;
    public static long GD_MAP_LOCATION_OPTION_INTERVAL_TIME = 1 * 1000;
}
