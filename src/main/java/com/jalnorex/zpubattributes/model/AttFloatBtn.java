/*
 * Plain holder for a floating button's integer event key and resource id string; the key tells
 * handlers which action the button triggers.
 */
package com.jalnorex.zpubattributes.model;

/**
 * 本类说明:附加的浮动按钮信息
 */

public class AttFloatBtn {

    /**
     * 事件key 可以明确地知道该按钮具体的动作处理
     */
    private int eventKey;
    /**
     * 按钮的资源文件id
     */
    private String res;

    public int getEventKey() {
        return eventKey;
    }

    public void setEventKey(int eventKey) {
        this.eventKey = eventKey;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }
}
