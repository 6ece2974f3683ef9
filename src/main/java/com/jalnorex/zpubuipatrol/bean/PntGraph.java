package com.jalnorex.zpubuipatrol.bean;

import java.util.List;

/**
 * 巡检点图形（PatplanrecGraphAtt 的 gra 字段）：图形id、所在图幅、图层和坐标 [x, y]
 */
public class PntGraph {
    private long id;
    private int map;
    private int layer;
    private List<Double> coor;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMap() {
        return map;
    }

    public void setMap(int map) {
        this.map = map;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public List<Double> getCoor() {
        return coor;
    }

    public void setCoor(List<Double> coor) {
        this.coor = coor;
    }
}
