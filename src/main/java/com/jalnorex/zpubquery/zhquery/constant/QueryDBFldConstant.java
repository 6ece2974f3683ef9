/*
 * Key names for the query module: a constant database field key value and four map keys for list,
 * data, pager and total entries.
 */
package com.jalnorex.zpubquery.zhquery.constant;

public interface QueryDBFldConstant {
    String QUERY_DB_FLD_KEYNO_VALUE = "mQCardExtraBtn";

    String MAP_KEY_LIST = "list";
    String MAP_KEY_DATA = "data";
    String MAP_KEY_PAGER = "pager";
    String MAP_KEY_TOTAL = "total";
}
