/*
 * Message codes that tell a handler whether loading from the network, a database or another
 * source, or offline map, route or shp export work, succeeded or failed.
 */
package com.jalnorex.zpubmap.constants;

/**
 * Each success code has its failure code one higher; map import is 0x500/0x501 and map open is
 * 0x502/0x503.
 */
public interface WhatConstant 
{
	/** WHAT网络数据获取成功 */
	public int WHAT_NET_DATA_SUCCESS = 0x100;
	
	/** WHAT网络数据获取失败 */
	public int WHAT_NET_DATA_FAIL = 0x101;

	/** WHAT数据库数据获取成功 */
	public int WHAT_DB_DATA_SUCCESS = 0x200;
	
	/** WHAT数据库数据获取失败 */
	public int WHAT_DB_DATA_FAIL = 0x201;

	/** WHAT其他数据获取成功 */
	public int WHAT_OTHER_DATA_SUCCESS = 0x300;
	
	/** WHAT其他数据获取失败 */
	public int WHAT_OTHER_DATA_FAIL = 0x301;
	
	/** WHAT离线地图打开成功*/
	public int WHAT_MAP_OPEN_SUCCESS = 0x502;
	
	/** WHAT离线地图打开失败*/
	public int WHAT_MAP_OPEN_FAIL = 0x503;

	/** WHAT离线地图导入成功*/
	public int WHAT_MAP_IMPORT_SUCCESS = 0x500;
	
	/** WHAT离线地图导入失败*/
	public int WHAT_MAP_IMPORT_FAIL = 0x501;
	
	/** WHAT航迹导入成功*/
	public int WHAT_ROUTE_IMPORT_SUCCESS = 0x504;
	
	/** WHAT航迹导入失败*/
	public int WHAT_ROUTE_IMPORT_FAIL = 0x505;
	
	/** WHATshp文件导出failed, 上一次shp文件导出任务没有完成 */
	public int WHAT_SHP_UNEXPORT = 0x506;
	
}
