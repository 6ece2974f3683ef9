package com.jalnorex.zmap.mapapi.map.enumc;

import java.io.Serializable;

/**
 * @Description:This enum define the direction.
 */
public enum Direction implements Serializable {LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM , RIGHT_BOTTOM}
