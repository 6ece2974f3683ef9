package com.jalnorex.zcommon.pub;

/**
 * 服务参数及后台服务名定义类
 */

public class CxSvrDef {
	/** 参数名 - 命令*/
	static public final String PARAM_CMD = "cmd";
	/** 参数名 - 参数*/
	static public final String PARAM_ARGS = "args";
	/**分隔符*/
	public static final String PARAM_SEP = "separator";
	/**返回值 - 成功*/
	static public final String SVR_RET_0 = "0";
	/**返回值 - 失败*/
	static public final String SVR_RET_1 = "1";
	
	/**参数 - 表名*/
	static public final String PARAM_TABLES= "tables";
	/**参数 - 表*/
	static public final String PARAM_TAB= "tab";
	/**参数 - 字段名*/
	static public final String PARAM_COLS= "cols";
	/**参数 - 字段类型*/
	static public final String PARAM_TYPES= "types";
	/**参数 - 字段值*/
	static public final String PARAM_VALS= "vals";
	/**参数 - 键值*/
	static public final String PARAM__KEY= "_key";
	/**参数 - 页号*/
	static public final String PARAM_PAGENO = "pageno";
	/**参数 - 每页条数*/
	static public final String PARAM_PAGESIZE = "pagesize";
	/**参数 - 排序字段*/
	static public final String PARAM_ORDERBY = "orderby";
	/**参数 - 初始化*/
	static public final String PARAM_INIT = "init";
	
	/**参数分隔符*/
	static public final String ARGS_SEP = ":@:";
	
	
	/**后台 - sql服务*/
	public static final String SVR_SQL = "SqlSvr";
	/**后台 - 登陆服务*/
	public static final String SVR_LOGIN = "LoginSvr";
	/**后台 - 初始化服务*/
	public static final String SVR_INIT = "InitSvr";
	/**后台 - 区划服务*/
	public static final String SVR_AREA = "AreaSvr";
	/**后台 - BPM服务*/
	public static final String SVR_BPM = "BpmSvr";
	/**后台 - Mail服务*/
	public static final String SVR_MAIL = "MailSvr";
	/**后台 - 文件上传服务*/
	public static final String SVR_FILE = "FileSvr";
	/**后台 - GIS地图服务*/
	public static final String SVR_GIS= "GisSvr";
	/**后台 - GIS地图格式转换服务*/
	public static final String SVR_GISCVT= "GisCvtSvr";
	/**后台 - 媒体服务*/
	public static final String SVR_DOC = "DocSvr";
	/**后台 - 网络拓扑服务*/
	public static final String SVR_NETWORK = "NetworkSvr";
	
	/**
	 * These are command names, not service numbers. Their text matches the field names queryUnion2
	 * and query2 in CxServiceNoDef, whose values are the numeric codes.
	 */
	public static final String CMD_QUERYUNION2 = "queryUnion2";
	public static final String CMD_QUERY2 = "query2";
}
