/*
 * Shared string settings for the database layer: the words that join query conditions, the id
 * column name, the local database file name, an HTTP header name and a preferences key.
 */
package com.jalnorex.zpubdb.constant;

public class DBConstant {
    /**
     * 数据库操作表达式
     */
    public static String DB_SQL_EXPRESSION_AND = "and";
    public static String DB_SQL_EXPRESSION_OR = "or";
    /**
     * 数据库id字段名称
     */
    public static String DB_ID_NAME = "_id";
    /**
     * 本地数据库文件名（应用 databases 目录下）
     */
    public static String DB_NAME = "jianyangtowngas.db";

    /**
     * 网络相关信息
     */
    public static String CONTENT_TYPE = "Content-Type";
    /**
     * 用户选择的数据源，sharedPreferences中的key
     */
    public static String SP_KEY_DATASOURCE_NET = "dateSourceNet";
}
