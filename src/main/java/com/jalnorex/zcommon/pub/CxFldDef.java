/*
 * Named constants for check values, keys in the Syscfg table, common column names, an Intent extra
 * key, MAPARA geometry type codes and Android resource folder types.
 */
package com.jalnorex.zcommon.pub;

/*
 * 属性字段名称定义
 */
public final class CxFldDef {
    //常量相关的字段的存放
    public static final Integer CHECK_YES = 1;  //是或选中
    /**
     * Boxed Integer values, so compare them with equals rather than ==.
     */
    public static final Integer CHECK_NO = 0;   //否

    // 系统配置界面,系统缓存表Syscfg里的keyNo常量
    public static final String SYSCFG_KEYNO_AppVersion = "mVersion";//版本信息地址
    public static final String SYSCFG_KEYNO_AppName = "mAppName";//安卓app apk文件名
    public static final String SYSCFG_KEYNO_AppVerUrl = "mVerUrl";//版本文件地址

    public static final String SYSCFG_KEYNO_RECYCLE = "mrecycle";//循环上传周期
    public static final String SYSCFG_KEYNO_MOPERLOG = "moperatelog";//本地操作记录循环上传周期
    public static final String SYSCFG_KEYNO_REFREQUENCY = "mrefrequency";//信息刷新频率
    public static final String SYSCFG_KEYNO_LOCCYCLE = "mloccycle";//定位刷新频率
    public static final String SYSCFG_KEYNO_AttWithMedia = "mattwithmedia";//定位附音视频照支持
    public static final String SYSCFG_KEYNO_QCardExtraBtn = "mQCardExtraBtn";//启用的功能按钮配置

    public static final String SYSCFG_KEYNO_VideoTime = "mVideoTime";//视频最长录制时长
    public static final String SYSCFG_KEYNO_MEDIADIS = "mMediaDistance";//视频音频间隔
    public static final String SYSCFG_KEYNO_PoiDrawZooms = "mPointDrawZooms";//点符号绘制Zoom配置
    public static final String SYSCFG_KEYNO_LinDrawZooms = "mLineDrawZooms";//线符号绘制Zoom配置
    public static final String SYSCFG_KEYNO_HelpDocName = "mhelpDocName";//在线帮助应用中扩展名
    public static final String SYSCFG_KEYNO_HelpDocUrl = "mhelpDocUrl";//在线帮助文档上传服务器的路径
    public static final String SYSCFG_KEYNO_MAPCFG = "mobilemapcfg";//移动端地图显示配置文件名
    public static final String SYSCFG_KEYNO_RESCOLLECTEXC = "mResCollectExc";//附件采集模板文件路径
    public static final String SYSCFG_KEYNO_RESDIS = "mResDistance";//装备描点距离（米）
    public static final String SYSCFG_KEYNO_TokenTimeout = "mTokenTimeout";//安全码的失效时间
    /**
     *服务地址是否加密传输参数
     */
    public static final String SYSCFG_KEYNO_URLENCRYPT = "urlCrypt";


    //目前在用的字段表
    //通用字段 字段ID
    public static final String COMMON_COL_NO = "id";
    /**
     * Column names shared across tables, alongside the "id" column above.
     */
    public static final String COMMON_COL_CJR = "cjr";
    public static final String COMMON_COL_CJRQ = "cjrq";
    public static final String COMMON_COL_XGRQ = "xgrq";
    public static final String COMMON_COL_SBBM = "sbbm";

    //定位类型的Intent参数名
    public static final String INTENT_EXTRA_LOCATIONTYPE = "LocationType";

    //地图参数配置表 MAPARA 的地理类型值
    public static final String MAPARA_GEOTYPE_TAB = "1";    //地图参数配置表 MAPARA 的地理类型-表
    /**
     * Geometry types are stored as the strings "1" to "4", not as numbers, so compare them as
     * strings.
     */
    public static final String MAPARA_GEOTYPE_PNT = "2";    //地图参数配置表 MAPARA 的地理类型-点
    public static final String MAPARA_GEOTYPE_LINE = "3";    //地图参数配置表 MAPARA 的地理类型-线
    public static final String MAPARA_GEOTYPE_POLYGON = "4";    //地图参数配置表 MAPARA 的地理类型-面

    //android资源类型常量
    public static final String ANDROID_RES_RAW= "raw";
    /**
     * These are the folder type names Android uses under res.
     */
    public static final String ANDROID_RES_MIPMAP = "mipmap";
    public static final String ANDROID_RES_DRAWABLE = "drawable";
}
