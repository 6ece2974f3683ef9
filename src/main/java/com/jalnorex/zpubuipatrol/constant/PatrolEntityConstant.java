/*
 * Holds the major scene category code for event information records.
 */
package com.jalnorex.zpubuipatrol.constant;

public interface PatrolEntityConstant {
    //场景大类 事件信息
    int MAJOR_REG = 63;
}
