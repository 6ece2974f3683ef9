/*
 * Holds string keys for entries put into bus events and into custom paged results;
 * GPSPermissionDialog puts its located point under geopoint and also adds a list entry.
 */
package com.jalnorex.zpubuipatrol.constant;

public interface PatrolMapKeyConstant {
    /*
    数据  入参key，EBusEvent,Event中，
      */
    String MAP_KEY_DATA = "data";
    String MAP_KEY_PATPLANS = "patplans";
    String MAP_KEY_STATE = "state";
    String MAP_KEY_GEO_POINT = "geopoint";
    String MAP_KEY_DEVICE_SCAN = "pat_device_scan";

    /*
     * 自定义返回分页数据结构定义
     */
    String MAP_KEY_PAGER = "pager";
    String MAP_KEY_TOTAL = "total";
    String MAP_KEY_PST = "pst";
    String MAP_KEY_LIST = "list";
}
