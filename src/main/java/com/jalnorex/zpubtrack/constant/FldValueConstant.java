/*
 * Holds the platform field value that marks an Android device.
 */
package com.jalnorex.zpubtrack.constant;

public interface FldValueConstant {
    // 移动操作系统 安卓 为 1
    public final static String DB_FLD_ANDROID_PLATFORM_VALUE = "1";
}
