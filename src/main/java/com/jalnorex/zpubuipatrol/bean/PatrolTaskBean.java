package com.jalnorex.zpubuipatrol.bean;

import java.io.Serializable;

/**
 * 巡检任务概要信息，由 Patplans 填充
 */
public class PatrolTaskBean implements Serializable {
    private String id;
    private int pst;
    private String type;        // 巡检类型名称：设备巡检/线路巡检/看护巡检
    private String department;
    private String person;
    private String time;

    public void setBean(Patplans plans) {
        id = String.valueOf(plans.getId());
        pst = plans.getPst();
        type = plans.getLxName();
        department = plans.getDepartment();
        person = plans.getUsername();
        time = plans.getStartday();
    }

    public String getId() {
        return id;
    }

    public int getPst() {
        return pst;
    }

    /**
     * 任务状态，即 pst 的值（如 "2" 进行中）
     */
    public void setState(String state) {
        pst = Integer.parseInt(state);
    }

    public String getType() {
        return type;
    }

    public String getDepartment() {
        return department;
    }

    public String getPerson() {
        return person;
    }

    public String getTime() {
        return time;
    }
}
