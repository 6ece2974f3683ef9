/*
 * Holds the keys under which callers put and read values in Maps passed between layers, such as a
 * single record, a list, query text and expressions, or the main, extended and attachment
 * attributes.
 */
package com.jalnorex.zpubdb.constant;

public interface DBMapKeyConstant {
    /**
     * 使用Map传递数据时map中的key
     */
    String MAP_KEY = "map";
    /**
     * 图层的id，或者说entityId
     */
    String MAP_KEY_ID = "id";

    /**
     * 条件字符串
     */
    String MAP_KEY_TEXT = "text";
    /**
     * 要拼接的字段
     */
    String MAP_KEY_FLDVALUE = "fldValue";
    /**
     * 要拼接的字段-value
     */
    String MAP_KEY_VALUE= "value";
    /**
     * 关键字
     */
    String MAP_KEY_CONFIRM= "confirm";

    /**
     * 附件信息
     */
    String MAP_KEY_CHILD_ATT ="childAtt";
    /**
     * 主要属性信息
     */
    String MAP_KEY_MAIN_ATT = "mainAtt";
    /**
     * 扩展属性信息
     */
    String MAP_KEY_ATT = "att";
    String MAP_KEY_ENTITY = "entity";
    String MAP_KEY_DISPE ="dispe";
    /**
     * 单个数据
     */
    String MAP_KEY_OBJECT = "object";
    /**
     * 多个数据集合
     */
    String MAP_KEY_LIST = "list";
    String MAP_KEY_CONTENT = "content";
    String MAP_KEY_JSON = "json";
    /**
     * Map keys match case-sensitively, so this key must be written with the capital D and V
     * exactly as here.
     */
    String MAP_KEY_DBVALUE = "DbValue";
    /**
     * 选择父节点
     */
    String MAP_KEY_GRA = "gra";
    /**
     * 查询表达式 与属性和DB不同的查询表达式类 参数传递的key
     */
    String MAP_KEY_QUERY_EXP ="Query_EXP";
    /**
     * 系统字段表达式查询
     */
    String MAP_KEY_QUERY_MATCH = "Query_Match";
}
