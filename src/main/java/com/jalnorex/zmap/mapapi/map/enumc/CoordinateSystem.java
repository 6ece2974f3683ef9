package com.jalnorex.zmap.mapapi.map.enumc;

import java.io.Serializable;

/**.
 * 坐标系：经纬度(长度：度) 直角坐标(长度：米)
 */
public enum CoordinateSystem implements Serializable{ LONGLAT, RECTANGULAR }
