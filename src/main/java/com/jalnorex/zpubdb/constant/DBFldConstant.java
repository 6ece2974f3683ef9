/*
 * Holds the column names used in queries: two spellings of the id, the entity link columns, Major
 * and Minor values for points and for polygons, and window x and y.
 */
package com.jalnorex.zpubdb.constant;

public interface DBFldConstant {
    /**
     * 数据库id字段
     */
    String DB_FLD_ID="id";

    /**
     * Same value as DBConstant.DB_ID_NAME.
     */
    String DB_FLD__ID = "_id";
    /**
     *  图层实体（单个）字段
     */
    String DB_FLD_GLID="glid";
    /**
     * 图层实体（多个）字段
     */
    String DB_FLD_IDS = "ids";
    /**
     * 点Major值字段
     */
    String DB_FLD_GLMAJOR = "glmaj";
    /**
     * 点Minor值字段
     */
    String DB_FLD_GLMINOR = "glmin";
    /**
     * 面Major值字段
     */
    String DB_FLD_MAJOR="major";
    /**
     * 面Minor值字段
     */
    String DB_FLD_MINOR="minor";
    /**
     * 窗口x坐标
     */
    String DB_FLD_X = "x";
    /**
     * 窗口y坐标
     */
    String DB_FLD_Y = "y";
}
