package com.jalnorex.zpubmap.constants;

/**
 * 测量选择
 */

public enum MapMeasureMode
{
	/**
	 * NULL is an ordinary constant, not a null reference.
	 */
	NULL,
	/**距离*/
	DISTANCE,
	
	/**面积*/
	AREA	
}
