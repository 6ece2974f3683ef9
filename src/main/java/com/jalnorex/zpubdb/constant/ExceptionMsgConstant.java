/*
 * Holds the message text for the exception raised when a coor coordinate value is malformed.
 */
package com.jalnorex.zpubdb.constant;

public interface ExceptionMsgConstant {
    String EXCEPTION_MSG_QUERY_ATT_BY_WIN_COOR = "coor值坐标不符合规范";
}
