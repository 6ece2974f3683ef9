/*
 * Gathers patrol task state codes with their display labels, task category names, device
 * inspection labels and state codes, event handling states and a few shared settings. Codes and
 * labels are parallel constants: each TASK_STATE_* int has a TASK_STATEC_* label and each device
 * STATEE code has a STATEC label, so adding a state needs both.
 */
package com.jalnorex.zpubuipatrol.define;

import java.util.HashMap;

public class PatrolConstDef {
    //巡检计划表--状态
    public static final int TASK_STATE_DSH = 0; //待审核
    public static final int TASK_STATE_TODO = 1;//未开始
    public static final int TASK_STATE_DOING = 2;//进行中
    public static final int TASK_STATE_DONE = -1;//已完结
    public static final int TASK_STATE_WTG = 4;//未通过

    public static final String TASK_STATEC_DSH = "待审核"; //待审核
    public static final String TASK_STATEC_TODO = "未开始";//未开始
    public static final String TASK_STATEC_DOING = "进行中";//进行中
    public static final String TASK_STATEC_DONE = "已完结";//已完结
    public static final String TASK_STATEC_WTG = "未通过";//未通过

    public static final String TASK_KHXJ = "看护巡检";//大类型
    public static final String TASK_SBXJ = "设备巡检";//大类型
    public static final String TASK_XLXJ = "线路巡检";//大类型

    public static final String MINOR_LIN_TEDXD = "1";//低谐电线
    public static final String MINOR_LIN_TEGDD = "2";//高电电缆

    //巡检计划图形表 巡检状态（设备类）
    public static final String TASK_STATE = "TASKSTATE";
    public static final String TASK_EQUIPMENT_NO = "编号";
    public static final String TASK_EQUIPMENT_TYPE = "类型";
    public static final String TASK_EQUIPMENT_LOCATION = "地址";
    public static final String TASK_EQUIPMENT_ST = "状态";
    public static final String TASK_EQUIPMENT_STATEC_GOOD = "好";
    public static final String TASK_EQUIPMENT_STATEC_BAD = "坏";
    public static final String TASK_EQUIPMENT_STATEC_TODO = "未开始";
    /**
     * String codes, not ints, that pair with the STATEC labels above in the order good, bad, not
     * started.
     */
    public static final String TASK_EQUIPMENT_STATEE_GOOD = "0";
    public static final String TASK_EQUIPMENT_STATEE_BAD = "1";
    public static final String TASK_EQUIPMENT_STATEE_TODO = "2";

    /**
     * Handled is 0 while the open states are 1 to 3, so the status does not grow with progress.
     */
    public static final int PATEVENT_STAT_NO_HANDLE = 1;    //未处理
    public static final int PATEVENT_STAT_HANDLE = 2;       //已指派
    public static final int PATEVENT_STAT_COMPLETE = 0;         //已处理
    public static final int PATEVENT_STAT_CONDUCT = 3;          //审核中

    public static final String PATROL_MAINMAP_UPDATE = "mainMapUpdate";//跳转主图更新

    public static final String SAVE_INSTANCE = "SaveInstanceState";

    /**
     * This map is static and not final, so every user of this class reads and changes one shared
     * instance that lives as long as the process.
     */
    public static HashMap<String, Boolean> MAP_TASK_ID = new HashMap<String, Boolean>();   //保存已加载TASKID

    //巡检后继距离
    public static final int PATROL_GOON_DISTANCE = 50;

    //测试巡检临时数据
    public static final int DEV_PROBLEM_NO = 0;
    public static final int DEV_PROBLEM_YES = 1;

}
