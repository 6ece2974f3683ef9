package com.jalnorex.zcommon.pub;

/**
 * 公共定义类
 */
public final class CxPubDef {
	//--------------------------------字符串编码-----------------------------
	/**字符串编码 - ANSI*/
	public static final String CHARSET_GB2312 = "GB2312";
	/**字符串编码 - UNICODE - 16位编码*/
	public static final String CHARSET_GBK = "GBK";
	/**字符串编码 - UNICODE - 通用编码*/
	public static final String CHARSET_UTF8 = "UTF-8";

	//--------------------------------共享参数-----------------------
	/**共享参数公共存储 - 登录信息*/
	public static final String SPREFERENCES_COMMON = "sp_common";
	/**
	 * Store name, not a key. Saved values are read back through this name, so changing it points
	 * readers at a different store and values saved under the old name are no longer read.
	 */
	public static final String SPREFERENCES_ZBCX = "sp_zbcx";
	/**共享参数附件存储*/
	public static final String SPREFERENCES_ATT = "sp_att";
	/**共享参数KEY - 用户号*/
	public static final String SPREFERENCES_KEY_USERNO = "userid";
	/**共享参数KEY - 用户名*/
	public static final String SPREFERENCES_KEY_USER = "user";
	/**共享参数KEY - 姓名*/
	public static final String SPREFERENCES_KEY_NAME = "name";
	/**共享参数KEY - 单位信息*/
	public static final String SPREFERENCES_KEY_ORGAN = "organ";
	/**共享参数KEY - 口令*/
	public static final String SPREFERENCES_KEY_PSW = "psw";
	/**共享参数KEY - 是否保存口令*/
	public static final String SPREFERENCES_KEY_BSAVE = "issave";
	/**共享参数KEY - 业务系统网络地址*/
	public static final String SPREFERENCES_SVR_IP = "svr_ip";
	/**共享参数KEY - 业务系统网络端口*/
	public static final String SPREFERENCES_SVR_PORT = "svr_port";
	/**共享参数KEY - 业务系统名称*/
	public static final String SPREFERENCES_SVR_NAME = "svr_name";
	/**共享参数KEY - BPM网络地址*/
	public static final String SPREFERENCES_BPM_IP = "bpm_ip";
	/**共享参数KEY - BPM网络端口*/
	public static final String SPREFERENCES_BPM_PORT = "bpm_port";
	/**共享参数KEY - BPM名称*/
	public static final String SPREFERENCES_BPM_NAME = "bpm_name";
	/**共享参数KEY - WEBSITE_SessionID*/
	public static final String SPREFERENCES_WEBSITE_SESSIONID = "website_sessionid";
	/**共享参数KEY - WEBSITE_Authorization*/
	public static final String SPREFERENCES_WEBSITE_Authorization = "website_authorization";
	//----------------------------------------------------------------
	/**服务返回成功代码*/
	public static final int VERSION_UPDATE_OK = 1;
	/**用户取消操作代码*/
	public static final int VERSION_UPDATE_CANCEL = 2;
	/**默认返回代码*/
	public static final int VERSION_UPDATE_DEFAULT = 0;
	
	/**系统号 - GIS*/
	public static final String SYS_NO_21 = "21";
	/**系统号 - GIS*/
	public static final String SYS_NO_31 = "31";
	/**系统号 - 系统管理*/
	public static final String SYS_NO_99 = "99";
	/**系统名称 - gis*/
	public static final String SYS_NAME_GIS = "gis";
	
	/**几何对象 - 其它子系统用*/
//	注意需要用字符串 
	public final static String MAJOR_SYS = "99";
	/**几何对象 - 点击点*/
//	注意需要用字符串 
	public final static String MAJOR_PNT = "1";
	/**几何对象 - 线击点*/
//	注意需要用字符串 
	public final static String MAJOR_LINE = "2";
	/**几何对象 - 面击点*/
//	注意需要用字符串 
	public final static String MAJOR_REG = "3";
	/**几何对象 -文本*/
//	注意需要用字符串 
	public final static String MAJOR_TEXT = "4";
	/**障碍*/
//	注意需要用字符串 
	public final static String MAJOR_PAT = "7";
	/** 几何对象 - 空间关联对象*/
	public final static String MAJOR_MAPPNT = "81";
	/** 几何对象 - 空间关联对象*/
	public final static String MAJOR_MAPLIN = "82";
	/** 几何对象 - 空间关联对象*/
	public final static String MAJOR_MAPPOL = "83";
	/** 几何对象 - 空间关联对象*/
	public final static String MAJOR_REGPNT = "84";
	/** 几何对象 - 空间关联对象*/
	public final static String MAJOR_REGLIN = "85";
	
	/**系统表 GEO 大类 */
//	注意需要用字符串 
	public final static String MINOR_GEO = "0";
	/**系统表 缺陷对象 大类 */
//	注意需要用字符串 
	public final static String MINOR_GEO_FGFW = "1";
	/**系统表 MAP 大类 */
//	注意需要用字符串 
	public final static String MINOR_MAP = "0";
	/**系统表 POI 大类 */
//	注意需要用字符串 
	public final static String MINOR_MAP_POI = "1";
	/**系统表 ATT 大类 */
//	注意需要用字符串 
	public final static String MINOR_ATT_MEDIA = "2";
	/**系统表大类 - 系统缓存表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_CACHE = "3";
	/**系统表大类 - 系统配置表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_CFG = "2";
	/**系统表大类 - 系统码表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_DEF = "1";
	/**系统表大类 - 系统数据源表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_DS = "42";
	/**系统表大类 - 实体模型表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_ENT = "4";
	/**系统表大类 - 字段模型表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_FLD = "5";
	/**系统表大类 - 字段值表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_FLDVAL = "6";
	/**系统表大类 - 服务表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_SERVICE = "7";
	/**系统表大类 - 信息发布插件表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_PLUGIN = "8";
	/**系统表大类 - 功能组表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_FUNCGRP = "9";
	/**系统表大类 - 功能表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_FUNC = "10";
	/**系统表大类 - 用户界面表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_FACE = "11";
	/**系统表大类 - 机构表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_ORGAN = "12";
	/**系统表大类 - 用户表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_USER1 = "13";
	/**系统表大类 - 系统用户表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_SYSUSER = "14";
	/**系统表大类 - 系统角色表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_SYSROLE = "15";
	/**系统表大类 - 用户角色表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_USERROLE = "16";
	/**系统表大类 - 用户机构表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_USERDEP = "17";
	/**系统表大类 - 系统角色对象关联表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_SYSROLEOBJ = "18";
	/**系统表大类 - 系统用户组*/
//	注意需要用字符串 
	public final static String MINOR_SYS_GROUP = "40";
	/**系统表大类 - 系统用户用户组表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_USERGROUP = "41";
	/**系统表大类 - WMS 表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_WMS = "31";
	/**系统表大类 - WFS 表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_WFS = "32";
	/**系统表大类 - 矢量数据 表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_VECTOR = "33";
	/**系统表大类 - 视图 表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_VIEWPORT = "34";
	/**系统表大类 - 主题 表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_REGION = "35";
	/**系统表大类 - 分析图层关联表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_LAYER = "36";
	/**系统表大类 - 地图参数表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_MAPARA = "37";
	/**系统表大类 - 登录日志表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_LOGINLOG = "38";
	/**系统表大类 - 操作日志表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_OPLOG = "39";
	/**系统表大类 - 多媒体文件与文件目录资源项对应关系表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_MEDIA = "45";
	/**系统表大类 - URL与系统名映射表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_URLMAP = "46";
	/**系统表大类 - 用户自定义sql表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_USERSQL = "47";
	/**系统表大类 - 编码规则表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_CODERULE = "48";
	/**系统表大类 - 文件目录资源项表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_RESDIR = "43";
	/**系统表大类 - 资源项表*/
//	注意需要用字符串 
	public final static String MINOR_SYS_RESITEM = "44";
	/** 
	 * 图片
	 */	
	public static final int ATT_TYPE_PICTURE = 61;
	/** 
	 * 手绘
	 */	
	public static final int ATT_TYPE_HANDDRAW = 62;
	/** 
	 * 视频拍摄
	 */	
	public static final int ATT_TYPE_SHOTVIDEO = 63;
	/**
	 * 条件属性
	 */
	public static final String DISPORDER_ATT = "0";
	/** 
	 * 文本框
	 */	
	public static final int ATT_TYPE_EDIT = 1;
	/** 
	 * 下拉框
	 */
	public static final int ATT_TYPE_SPINNER = 2;
	/** 
	 * 日期
	 */	
	public static final int ATT_TYPE_DATE = 3;
	/** 
	 * 带时间的日期
	 */	
	public static final int ATT_TYPE_REDIT = 4;
	/** 
     * 日期时间
     */	
	public static final int ATT_TYPE_DATE2 = 5;

	/** 
	 * 下拉控件
	 */	
	public static final int ATT_TYPE_DROPDOWN = 6;
	/** 
	 * 按钮
	 */	
	public static final int ATT_TYPE_BUTTON = 7;
	/** 
	 * 点选控件
	 */	
	public static final int ATT_TYPE_SelDepPos = 8;
	/** 
	 * 动态下拉框
	 */	
	public static final int ATT_TYPE_SelDyna = 9;
	/** 
	 * URL
	 */	
	public static final int ATT_TYPE_URL= 10;
	/** 
	 * 自定义编码
	 */	
	public static final int ATT_TYPE_AutoCode = 11;
	
	/** 时间-自带到分钟*/
	public static final int ATT_TYPE_TIME= 12;
	
	/** 音频 */
	public static final int ATT_TYPE_AUDIO = 19;
	
	/** 视频 */
	public static final int ATT_TYPE_VIDEO = 20;	
	/** 多媒体操作标识 - 上传 */
	public static final int MEDIA_UPLOAD = 1;
	/** 多媒体操作标识 - 下载 */
	public static final int MEDIA_DOWNLOAD = 2;
	
	/** GIS文档处理标识 - 上传 */
	public static final int DOC_UPLOAD = 3;
	/** GIS文档处理标识 - 删除 */
	public static final int DOC_DELETE = 4;
	/** GIS文档处理标识 - 下载 */
	public static final int DOC_DOWNLOAD = 5;
	/** GIS文档处理标识 - 下载缩略图 */
	public static final int DOC_DOWNLOADTHUMBNAIL = 6;
	/** GIS文档处理标识 -  获取文件 */
	public static final int DOC_GETFILE = 7;
	/** GIS文档处理标识 -  获取缩略图 */
	public static final int DOC_GETTHUMBNAIL = 8;
	/** GIS文档处理标识 - 流式上传 */
	public static final int DOC_STREAM = 9;
	/** GIS文档处理标识 - 文件流式上传 */
	public static final int DOC_STREAMFILE = 10;
	/** GIS文档处理标识 - 缩略图流式上传 */
	public static final int DOC_STREAMTHUMBNAIL = 11;
	/** GIS文档处理标识 - 生成缩略图 */
	public static final int DOC_TOTHUMBNAIL = 12;	
}
