package com.jalnorex.zpubbas.constanst;

/**
 * 软件配置常量
 */
public interface SoftwareConstant {

	/**
	 * 数据分页数量
	 */
	public static final int PAGER_SIZE = 15;
	/**
	 * 数据分页起始索引
	 */
	public static final int PAGER_INIT_INDEX = 1;

	/**
	 * 统一NULL常量
	 */
	public static final String NULL = "null";

	/**
	 * sdcard的标识
	 */
	public static final String SDCARD_FLAG = "storage";

}
