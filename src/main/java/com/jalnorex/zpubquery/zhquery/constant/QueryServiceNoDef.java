/*
 * Holds the service number used for the query-a-point-from-the-map service.
 */
package com.jalnorex.zpubquery.zhquery.constant;

public class QueryServiceNoDef {
    /**从地图上查询*/
    public static final String queryPointFromMap = "90000001";
}
