/*
 * Lists the map display modes. IMapLayer turns each mode into a lowercase name, and that name goes
 * into tile cache keys and cache directories.
 */
package com.jalnorex.zmap.mapapi.map.enumc;

import java.io.Serializable;

/**.
  *  地图模式：普通、普通背景路网、卫星、卫星背景路网、 透明路网、特殊路网
 */
public enum IMapMode implements Serializable{  NORMAL, SATELLITE,
                                                ROADNET_N,ROADNET_S,
                                                NORMAL_ROADNET, SATE_ROADNET,OSM_HUMAN
                                            }
