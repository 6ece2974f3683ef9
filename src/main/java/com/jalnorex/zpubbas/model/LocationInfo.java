package com.jalnorex.zpubbas.model;

import java.io.Serializable;

/**
 * ClassName LocationInfo
 * Describe: 地图定位信息（EventBus 事件）：图元id、地图、图层、大类、小类、坐标及定位类型
 */
public class LocationInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    private long m_lId;//图元id
    private int m_iMap;//地图
    private int m_iLayer;//图层
    private int m_iMajor;//大类
    private int m_iMinor;//小类
    private int m_iType;//定位类型，3为WGS84坐标的地址点
    private double m_dX;//x坐标
    private double m_dY;//y坐标

    public long getId() {
        return m_lId;
    }

    public void setId(long id) {
        m_lId = id;
    }

    public int getMap() {
        return m_iMap;
    }

    public void setMap(int map) {
        m_iMap = map;
    }

    public int getLayer() {
        return m_iLayer;
    }

    public void setLayer(int layer) {
        m_iLayer = layer;
    }

    public int getMajor() {
        return m_iMajor;
    }

    public void setMajor(int major) {
        m_iMajor = major;
    }

    public int getMinor() {
        return m_iMinor;
    }

    public void setMinor(int minor) {
        m_iMinor = minor;
    }

    public int getType() {
        return m_iType;
    }

    public void setType(int type) {
        m_iType = type;
    }

    public double getX() {
        return m_dX;
    }

    public void setX(double x) {
        m_dX = x;
    }

    public double getY() {
        return m_dY;
    }

    public void setY(double y) {
        m_dY = y;
    }
}
