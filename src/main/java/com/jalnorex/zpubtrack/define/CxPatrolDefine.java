/*
 * Collects constants for the patrol module: the SharedPreferences file name and its keys, minor
 * type codes grouped under major code 61, system-configuration key numbers, and polling sleep
 * settings. Several names share a value, so they address the same stored entry.
 */
package com.jalnorex.zpubtrack.define;

public class CxPatrolDefine {
    /**
     * sharedPreferences文件名
     */
    public static final String SPREFERENCES_FILE = "sp_zbcx";
    /**
     * sp_zbcx文件 保存设备的SEQ
     */
    public static final String SPREFERENCES_KEY_DEV = "dev";
    public static final String SPREFERENCES_KEY_ORGAN = "organ";
    public static final String SPREFERENCES_KEY_ONLINEST = "online";
    public static final String SPREFERENCES_KEY_EQMPROGRESS = "eqmprogress";
    /** 定位周期 单位分钟*/
    public static final String SPREFERENCES_KEY_LOC_CYCLE = "mloccycle";
    /** 巡检上报 名字*/
    public static final String SPREFERENCES_PATROL_LOCATE = "patrol_locate";
    /** 巡检间隔以m为单位 */
    public static final String SPREFERENCES_KEY_PAT_CYCLE = "mrecycle";
    /** 巡检频率以h为单位 */
    public static final String SPREFERENCES_KEY_PAT_FREQUENCY = "mrefrequency";
    public static final String MINOR_PAT_CAR = "7";
    public static final String MINOR_PAT_TASK = "8";
    public static final String MAJOR_PAT61 = "61";
    public static final String MINOR_PAT61_PNT = "0";
    public static final String MINOR_PAT61_EVENT = "1";
    public static final String MINOR_PAT61_DEV = "2";
    public static final String MINOR_PAT_PLANING = "3";
    public static final String MINOR_PAT_PLANS = "4";
    public static final String MINOR_PAT_PLANREC = "5";
    public static final String MINOR_PAT_LOCATEREC = "6";

    /**
     * These reuse the values 1 and 2 of MINOR_PAT61_EVENT and MINOR_PAT61_DEV, so a minor code
     * alone does not tell the two groups apart.
     */
    public static final String MINOR_PAT_PLANTPL = "1";
    public static final String MINOR_PAT_PLANTPLGEOM = "2";

    public static final String MINOR_PAT_MESSAGE = "9";
    public static final String MINOR_PAT_REPORT = "10";

    /** 巡检（周期）系统配置参数主键,间隔以m为单位 */
    public final static String SYSCFG_KEYNO_XJZQ = "mrecycle";
    /** 巡检（频率）系统配置参数主键 以h为单位 */
    public final static String SYSCFG_KEYNO_XJPL = "mrefrequency";

    /**
     * Unlike the rest of the class, these are not final, so any code can change them at runtime.
     * STR_POLLING_SERICE_SLEEP_TIME below has the same value as SPREFERENCES_KEY_PAT_CYCLE and
     * SYSCFG_KEYNO_XJZQ, while this value differs from SPREFERENCES_KEY_PAT_FREQUENCY.
     */
    public static  String STR_POLLING_SERICE_SLEEP_CYCLE = "mrefreq";
    public static String STR_POLLING_SERICE_SLEEP_TIME = "mrecycle";
    public static  int POLLING_SERICE_SLEEP_NUMBER = 1;
    public static  int POLLING_SERICE_SLEEP_TIME = 60000;
    /**
     * Patrol polling uses a count of 10 where the general service uses 1, with the same 60000 time
     * value.
     */
    public static  int POLLING_PATROL_SERICE_SLEEP_NUMBER = 10;
    public static  int POLLING_PATROL_SERICE_SLEEP_TIME = 60000;

}
