/*
 * Holds the polling thread's sleep setting and the display labels for patrol device fields and
 * full progress.
 */
package com.jalnorex.zpubuipatrol.constant;

public interface PatrolConstant {

    int POLLING_PATROL_SERICE_SLEEP_NUMBER = 1;//定时器查询任务线程休眠分钟数

    //巡检环境界面使用
    String PATPLANS_DEVICE_NUMBER = "编号";//巡检监控设备-编号显示
    String PATPLANS_DEVICE_ADDRESS = "地址";//巡检监控设备-地址显示
    String PATPLANS_DEVICE_TYPE = "类型";//巡检监控设备-类型显示
    String PATPLANS_DEVICE_STAT = "状态";//巡检监控设备-状态显示

    String PATPLANS_PROGRESSBAR_100 = "100%";//巡检进度 100%
}
