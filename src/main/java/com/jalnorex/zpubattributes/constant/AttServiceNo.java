/*
 * Holds the service number used to request attached-equipment information.
 */
package com.jalnorex.zpubattributes.constant;

public class AttServiceNo {
    public final static String QueryAttachEqmInfo = "40100001"; // 查询附属设备信息
}
