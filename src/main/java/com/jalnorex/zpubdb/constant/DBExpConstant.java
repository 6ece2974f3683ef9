/*
 * Holds SQL fragments for building where clauses. The conjunction carries its own spaces, so it
 * can be placed straight between two conditions.
 */
package com.jalnorex.zpubdb.constant;

public interface DBExpConstant {
    String DB_EXP_AND = " and ";
    String DB_EXP_MORE_THAN_EQUAL = ">=";
    String DB_EXP_LESS_THAN_EQUAL = "<=";
    String DB_EXP_TO_DATE="to_date";
    String DB_EXP_YYYY_MM_DD="'YYYY-MM-DD'";

    String DB_EXP_ID_MORE_THAN_ZERO="id>0";
    String DB_EXP_ID_MORE_THAN_ZERO_="_id>0";
}
