/*
 * Holds the database field name for the mobile platform column.
 */
package com.jalnorex.zpubtrack.constant;

public interface DBFldConstant {
    public final static String DB_FLD_ANDROID_PLATFORM = "mobiletype";
}
