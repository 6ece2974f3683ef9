/*
 * Holds three mutable static fields that default to zero until assigned.
 */
package com.jalnorex.zpubmap.handdraw.storage;

/**
 * 手绘管理信息类
 */
public class DrawGlInfo {

	// 默认参数的信息值，根据其而设置实体对象的各属性值
	public static int DRAW_GLMAJOR;
	public static int DRAW_GLMINOR;
	public static long DRAW_SSMAPID;

}
