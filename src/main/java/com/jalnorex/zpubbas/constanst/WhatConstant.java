/*
 * Defines Handler message codes in pairs by hex group: 0x100 network, 0x200 database and 0x300
 * other, with a last digit of 0 for success and 1 for failure.
 */
package com.jalnorex.zpubbas.constanst;

public interface WhatConstant {
	/**
	 * 网络请求数据成功
	 */
	public static final int WHAT_NET_DATA_SUCCESS = 0x100;
	/**
	 * 网络请求数据失败
	 */
	public static final int WHAT_NET_DATA_FAIL = 0x101;
	/**
	 * 数据库数据操作成功
	 */
	public static final int WHAT_DB_DATA_SUCCESS = 0x200;
	/**
	 * 数据库数据操作失败
	 */
	public static final int WHAT_DB_DATA_FAIL = 0x201;
	/**
	 * 公共数据操作成功
	 */
	public static final int WHAT_OTHER_DATA_SUCCESS = 0x300;
	/**
	 * 公共数据操作失败
	 */
	public static final int WHAT_OTHER_DATA_FAIL = 0x301;
}
