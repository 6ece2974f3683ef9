/*
 * Holds the single-character separators used when splitting or joining stored strings.
 */
package com.jalnorex.zpubdb.constant;

public interface DBStringConstant {
    /**
     * 常用逗号
     */
    String DB_STRING_COMMON_COMMA =",";
    /**
     * 常用的$
     */
    String DB_STRING_COMMON_DOLLAR ="$";
    /**
     * Escaped form for regex methods such as String.split, where a bare $ matches the end of
     * input.
     */
    String DB_STRING_COMMON_TRANSFERENCE_DOLLAR ="\\$";
    /**
     * 常用的下划线
     */
    String DB_STRING_COMMON_UNDERLINE = "_";
}
