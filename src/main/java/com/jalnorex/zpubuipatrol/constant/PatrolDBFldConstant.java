/*
 * Holds database column names for the patrol tables and the dictionary table's major and minor
 * columns, so queries share one spelling.
 */
package com.jalnorex.zpubuipatrol.constant;

public interface PatrolDBFldConstant {
    //巡检模块表字段
    String PATROL_DB_FLD_LINS = "lins";
    String PATROL_DB_FLD_PNTS = "pnts";
    String PATROL_DB_FLD_AREAID = "areaid";
    String PATROL_DB_FLD_PLANID = "planid";
    String PATROL_DB_FLD_PST = "pst";
    String PATROL_DB_FLD_PLANZT = "planzt";

    //字典表
    String DB_FLD_MAJOR = "major";
    String DB_FLD_MINOR = "minor";
}
