package com.jalnorex.zmap.mapapi.map.enumc;

import java.io.Serializable;

/**.
 *  椭球：西安80、北京54、WGS84 、 CGCS2000
 */
public enum Spheroid implements Serializable{ XIAN80, BEIJING54, WGS84,CGCS2000}
