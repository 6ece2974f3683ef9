/*
 * Holds the filter, sort order and parameter types for track point queries; the types list has one
 * code for each ? in the filter, in the same order.
 */
package com.jalnorex.zpubuipatrol.constant;

public interface PatrolQueryExpConstant {
    /****************************查询导出表达式******************************/
    //DB导出轨迹点表达式
    String QUERY_EXP_PAT_LOCATEREC  = "userid=? and qsrq >=? and zzrq <=?";
    String QUERY_ORDERBY_PAT_LOCATEREC = "id ASC";
    String QUERY_TYPES_PAT_LOCATEREC = "i,t,t";
}
