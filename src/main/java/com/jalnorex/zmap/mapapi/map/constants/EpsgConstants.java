/*
 * Holds EPSG projection code strings as public static fields.
 */
package com.jalnorex.zmap.mapapi.map.constants;

public class EpsgConstants {
    public static  String EPSG3857 = "EPSG:3857";
    public static String EPSG4326 = "EPSG:4326";
    public static String EPSG900913 = "EPSG:900913";
}
