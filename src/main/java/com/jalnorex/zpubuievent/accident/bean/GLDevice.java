/*
 * Plain data holder for a linked device: an address, a Pnt, an EntityNo, an entity JSON string,
 * and the sjdx and sjqy strings. Each has a getter and setter, and there is no other logic.
 */
package com.jalnorex.zpubuievent.accident.bean;

import com.jalnorex.zcommon.struct.EntityNo;
import com.jalnorex.zcommon.struct.Pnt;

/**
 * @desc: 关联设备
 */

public class GLDevice {

    private String address;

    private Pnt pnt;

    public String getEntityJson() {
        return entityJson;
    }

    public void setEntityJson(String entityJson) {
        this.entityJson = entityJson;
    }

    /**
     * Kept as raw text. Nothing in this class parses it or keeps it in step with entityNo or pnt.
     */
    private String entityJson;

    private EntityNo entityNo;

    public Pnt getPnt(){
        return pnt;
    }

    public void setPnt(Pnt pnt){
        this.pnt = pnt;
    }

    public EntityNo getEntityNo() {
        return entityNo;
    }

    public void setEntityNo(EntityNo entityNo) {
        this.entityNo = entityNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSjdx() {
        return sjdx;
    }

    public void setSjdx(String sjdx) {
        this.sjdx = sjdx;
    }

    public String getSjqy() {
        return sjqy;
    }

    public void setSjqy(String sjqy) {
        this.sjqy = sjqy;
    }

    private String sjdx;

    private String sjqy;


}
