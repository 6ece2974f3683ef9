package com.jalnorex.zpubuipatrol.bean;

import java.io.Serializable;

/**
 * 巡检任务中的一个设备点，由 PatplanrecGraphAtt 填充
 */
public class TaskPntBean implements Serializable {
    private int attid;      // 设备实体id
    private int major;
    private int minor;
    private int map;
    private double x;
    private double y;
    private int state;      // 巡检结果：0 好，1 坏

    public TaskPntBean setBean(PatplanrecGraphAtt rec) {
        attid = rec.getEntityid();
        major = rec.getMajor();
        minor = rec.getMinor();
        PntGraph gra = rec.getGra();
        if (gra != null) {
            map = gra.getMap();
            if (gra.getCoor() != null && gra.getCoor().size() > 1) {
                x = gra.getCoor().get(0);
                y = gra.getCoor().get(1);
            }
        }
        return this;
    }

    public int getAttid() {
        return attid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getMap() {
        return map;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setState(int state) {
        this.state = state;
    }
}
