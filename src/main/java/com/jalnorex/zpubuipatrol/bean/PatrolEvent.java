/*
 * Carries one string message as a patrol event, fixed at construction.
 */
package com.jalnorex.zpubuipatrol.bean;

/**
 * 巡检事件类，事件消息为String类型
 */
public class PatrolEvent {

    private String mMsg;

    public PatrolEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
