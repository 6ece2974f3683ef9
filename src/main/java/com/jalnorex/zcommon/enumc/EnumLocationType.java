package com.jalnorex.zcommon.enumc;

/**
 * 功能描述：定位类型：无、实体（点）、线路
 */
public enum EnumLocationType {
	NULL,
	ENT,
	LINE
}
