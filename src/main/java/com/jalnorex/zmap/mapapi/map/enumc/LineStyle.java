package com.jalnorex.zmap.mapapi.map.enumc;

/**.
 * * 线样式：实线、虚线、点线
 */
public enum LineStyle{ REAL_LINE, DASH_LINE, POINT_LINE }
