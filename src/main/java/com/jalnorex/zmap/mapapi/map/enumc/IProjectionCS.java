package com.jalnorex.zmap.mapapi.map.enumc;

import java.io.Serializable;

/**.
 * 坐标系：WGS84 (World Geodetic System)、 GCJ02 (COJO.02 China),  BD09 (Baidu 09)
 */
public enum IProjectionCS implements Serializable{WGS84, GCJ02, BD09}
