/*
 * Holds the integer keys that identify patrol messages on the event bus; both dialogs post events
 * keyed by ACCIDENT, and PatrolAccidentDialog also posts HANDDRAW_DASHRECT.
 */
package com.jalnorex.zpubuipatrol.constant;

public interface PatrolEventKeyConstants {
    //发送出去 打开地图工具栏的指令
    int PATROL_EVENT_KEY_ACCIDENT = 1792;

    //待巡检和进行中和暂停巡检 状态切换
    int PATROL_EVENT_KEY_RW_STATE = 1808;
    int PATROL_EVENT_KEY_SH_STATE = 1809;
    int PATROL_EVENT_KEY_PAUSE = 1810;  //暂停巡检

    int PATROL_EVENT_KEY_REPORT_SUCESS = 1811;//事件上报成功广播
    int PATROL_EVENT_KEY_HANDDRAW_DASHRECT = 1812;//手绘区域点击菜单多设备上报

    int PATROL_EVENT_KEY_MULTI_REPORT = 1813;//多设备上报
    int PATROL_EVENT_KEY_MULTI_REPORT_CLEAR = 1814;//多设备清空标绘
}
