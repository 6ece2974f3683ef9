package com.jalnorex.zpubuievent.accident.bean;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * @desc: 事件关联的设备（事件 entityjson 列表中的一项）：实体号 major、minor、id 与坐标 coor [x, y]。
 * 字段按 major、minor、id、coor 的顺序写入 JSON：设备事件查询以 "major":m,"minor":n,"id":i 模糊匹配 entityjson。
 */
@JSONType(orders = {"major", "minor", "id", "coor"})
public class DeviceInfo {

    private int major;

    private int minor;

    private int id;

    private double[] coor;

    public int getMajor() {
        return major;
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMinor() {
        return minor;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double[] getCoor() {
        return coor;
    }

    public void setCoor(double[] coor) {
        this.coor = coor;
    }
}
