/*
 * Holds stored integer values for a plan's patrol method, its progress state and its cycle, plus
 * the re-patrol flag for plan geometry rows.
 */
package com.jalnorex.zpubuipatrol.constant;

public interface PatrolDBFldValueConstant{
    //巡检计划表 巡检方式
    int PATROL_DB_FLDVALUE_PATPLANS_LX_LINE = 1;
    int PATROL_DB_FLDVALUE_PATPLANS_LX_REGION = 2;
    int PATROL_DB_FLDVALUE_PATPLANS_LX_DEVICE = 3;

    //巡检计划表 巡检进度状态
    int PATROL_DB_FLDVALUE_PATPLANS_PST_DSH = 0;
    int PATROL_DB_FLDVALUE_PATPLANS_PST_TODO = 1;
    int PATROL_DB_FLDVALUE_PATPLANS_PST_DOING = 2;
    /**
     * Done is -1, not 3, so progress values are not ordered; compare them by equality, not by
     * range.
     */
    int PATROL_DB_FLDVALUE_PATPLANS_PST_DONE = -1;

    //巡检计划表新增 计划周期
    int PATROL_DB_FLDVALUE_PATPLANS_WEEKDAY = 1;//周期--日
    int PATROL_DB_FLDVALUE_PATPLANS_WEEKDAY_Z = 2;//周期--周
    /**
     * These progress values match TASK_STATE_* in PatrolConstDef (0, 1, 2, -1, 4), so change both
     * together.
     */
    int PATROL_DB_FLDVALUE_PATPLANS_PST_WTG = 4;//巡检进度-待复核（待定）

    //巡检计划图形表新增 是否重巡
    int PATROL_DB_FLDVALUE_PATPLANTPLGEOM_ISZJGL = 1;



}
