package com.jalnorex.zpubbas.pub;

import android.os.Environment;

import java.io.File;

/**
 * Fixed directory layout under external storage: a workspace root with input and output
 * subfolders, plus two file names.
 */
public final class CxWorkSpace {

	// =================================================================
	// ====================== Home start ======================
	public static String JALNOREX_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "jalnorex";// 工作空间
	/**
	 * All paths are built once when the class is loaded, so reassigning a parent such as
	 * JALNOREX_PATH later does not change the paths derived from it.
	 */
	public static String INPUT_PATH = JALNOREX_PATH + File.separator + "input";// 输入目录
	public static String MAP_PATH = INPUT_PATH + File.separator + "map";// 地图
	public static String ROUTE_PATH = INPUT_PATH + File.separator + "route";// 路线
	public static String LICENSE_PATH = INPUT_PATH + File.separator + "license";// 许可
	public static String HELP_PATH = INPUT_PATH + File.separator + "help";// 帮助

	public static String OUTPUT_PATH = JALNOREX_PATH + File.separator + "output";// 输出目录
	public static String PICTURE_OUT_PATH = OUTPUT_PATH + File.separator + "photo";// 图片
	public static String SHAPE_OUT_PATH = OUTPUT_PATH + File.separator + "shape";// 图形编辑
	public static String TRACK_OUT_PATH = OUTPUT_PATH + File.separator + "track";// 轨迹
	public static String ATT_OUT_PATH = OUTPUT_PATH + File.separator + "att";// 属性列表
	public static String KML_OUT_PATH = OUTPUT_PATH + File.separator + "kml";// KML文件

	/**
	 * A bare file name that is not joined to any directory here, unlike HELP_NAME, which is a full
	 * path under HELP_PATH.
	 */
	public static String ATT_NAME = "att.xls";
	public static String HELP_NAME = HELP_PATH + "/help.pdf";// 帮助文件名
	// ====================== Home end ===============================
}
