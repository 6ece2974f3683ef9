package com.jalnorex.zmap.mapapi.pub.constants;

/**
 * 地图操作类型常量
 */
public class ZMapConstants {
	/**
	 * 地图操作 0 NULL
	 */
	public static final int MAP_OPTYPE_NULL = 0;
	/**
	 * 地图操作 1 初始化
	 */
	public static final int MAP_OPTYPE_INIT = 1;
	/**
	 * 地图操作 2 zoomin
	 */
	public static final int MAP_OPTYPE_ZOOMIN = 2;
	/**
	 * 地图操作 3 zoomout
	 */
	public static final int MAP_OPTYPE_ZOOMOUT = 3;
	/**
	 * 地图操作 4 点下拖移
	 */
	public static final int MAP_OPTYPE_PAN = 4;
	/**
	 * 地图操作 5 非点下拖移
	 */
	public static final int MAP_OPTYPE_PAN_NODOWN = 5;
	/**
	 * 地图操作 6 单击跳转
	 */
	public static final int MAP_OPTYPE_LOCATION = 6;
	/**
	 * 地图操作 7 单击
	 */
	public static final int MAP_OPTYPE_CLICK = 7;
	/**
	 * 地图操作 8 长按
	 */
	public static final int MAP_OPTYPE_LONGCLICK = 8;
	/**
	 * 地图刷新 9 点下
	 */
	public static final int MAP_OPTYPE_REFRESH = 9;
	/**
	 * 地图刷新 10 非点下
	 */
	public static final int MAP_OPTYPE_REFRESH_NODOWN = 10;
}
