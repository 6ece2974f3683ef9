/*
 * Holds the system configuration key names for the hand-drawn area distance and the operation log
 * switch.
 */
package com.jalnorex.zpubuipatrol.constant;

public interface SysCfgConstant {
    /****************************系统配置******************************/
    //配置巡检管线事件--手绘区域
    String SYSCFG_KEY_MRES_DISTANCE = "mResDistance";
    //操作日志记录开关
    String  SYSCFG_KEY_MOPERATE_LOG = "moperatelog";

}
