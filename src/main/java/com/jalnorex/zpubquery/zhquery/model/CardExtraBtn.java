/*
 * Plain bean for one extra card button, holding an integer event key and a string icon resource
 * through its getters and setters.
 */
package com.jalnorex.zpubquery.zhquery.model;

import com.jalnorex.zpubdb.bean.base.BaseModel;

public class CardExtraBtn extends BaseModel {
    private int eventKey;//button业务号
    private String res;//button 图标ID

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
