/*
 * Application-wide constants: login attempt limit, parameter-table keys, initial map point,
 * coordinate system code, range and buffer query modes with their parameter names, query, layer
 * and gender codes, and polling settings. Most are final, but EPSG_APP and the four polling values
 * are public static without final, so any code can reassign them at run time.
 */
package com.jalnorex.jianyangtowngas.define;

/**
 * @ClassName: AppConstDefine
 */

public class AppConstDefine {

    //用注销超过最大登录次数的情况
    public final static int LOGIN_COUNT_MAX = 5;//密码输入错误最大次数
    /**
     * Keys looked up in the phone app parameter table.
     */
    public final static String SYSCFG_KEYNO_APPNAME="jianyangtowngas";//手机APP参数表内的程序名
    public final static String SYSCFG_KEYNO_FWQZQ= "fwqPushCycle";//手机APP参数表内轮询周期

    /**
     * X is the longitude and Y the latitude in degrees, in the EPSG_APP system; X cannot be a
     * latitude since 104.5 exceeds 90.
     */
    public final static double MAP_INIT_X = 104.525583;

    public final static double MAP_INIT_Y = 30.378913;

    // 定位导航坐标系
    public static  String EPSG_APP = "EPSG:4326";

    /**
     * Modes are the strings "1" to "5"; Buffer_Query reuses "1" and "2", so a value only has
     * meaning together with the kind of query it is passed to.
     */
    public static final String Range_Query_1= "1";//数学计算查询半径参数
    public static final String Range_Query_2= "2";//数学计算查询多边形参数
    public static final String Range_Query_3= "3";//WFS查询半径参数
    public static final String Range_Query_4= "4";//WFS查询多边形参数
    public static final String Range_Query_5= "5";//WFS查询整幅图参数

    /**
     * Request parameter names for range queries.
     */
    public static final String Range_Query_Param_GTYPE ="gtype";
    public static final String Range_Query_Param_XY ="xy";
    public static final String Range_Query_Param_R ="r";
    public static final String Range_Query_Param_GR ="gr";

    public static final String Buffer_Query_1= "1";//数学计算查询半径参数
    public static final String Buffer_Query_2= "2";//数学计算查询多边形参数

    // 综合查询 专业
    public final static int zh_Query_DEFAULT= 0;//空
    /**
     * Query type codes run 0 to 4; the default 0 is spelled with a lowercase "zh" prefix.
     */
    public final static int Zh_Query_ZBCX= 1;//坐标查询
    public final static int Zh_Query_DMCX= 2;//管段查询
    public final static int Zh_Query_DLCX= 3;//阀门查询
    public final static int Zh_Query_LKCX= 4;//路况信息

    //投诉管段附件参数
    //投诉管段附件大类
    public final static String MINOR_PNT_GAS_GD= "1";//管点
    public final static String MINOR_LIN_GAS_GX= "2";//管线

    //图层icon
    public final static int LAYER_LAYER_GXL= 1;//管线
    /**
     * Layer icon codes run 1 to 6 and then 8; no constant uses 7.
     */
    public final static int LAYER_LAYER_PJL= 2;//配件 阀门+点火井
    public final static int LAYER_LAYER_SBL= 3;//设备阀站 受压
    public final static int LAYER_LAYER_BHL= 4;//保护
    public final static int LAYER_LAYER_CZL= 5;//测站
    public final static int LAYER_LAYER_GLL= 6;//管理
    public final static int LAYER_LAYER_QTL= 8;//其他

    //用户信息编辑提交
    public final static String USER_GENDR= "user_gender";
    public final static String USER_ADDRESS= "user_address";



    //性别选项
    public final static int GENDER_MALE = 1;
    /**
     * Gender is coded as an int, 1 for male and 0 for female.
     */
    public final static int GENDER_FEMALE = 0;
    /**
     * POI条件
     * 定位服务轮询几次取次定位
     */
    public static int POLLING_SERICE_SLEEP_NUMBER=7;
    /**
     * 地理编码字段名称
     * 定位轮询周期
     */
    public static int POLLING_SERICE_SLEEP_TIME=60000;
    /**
     * 地理编码字段名称
     * 定位服务休眠次数-mrefreq
     */
    public static String STR_POLLING_SERICE_SLEEP_CYCLE="mrefreq";//刷新间隔
    /**
     * 地理编码字段名称
     * 以秒为单位，定位服务里面的休眠周期-mrecycle
     */
    public static String STR_POLLING_SERICE_SLEEP_TIME="mrecycle";//刷新频率

}
