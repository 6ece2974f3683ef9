package com.jalnorex.zpubdb.bean.business;

/**
 * 离线地图图幅，表 MAPSHEET。name 为地图文件完整路径，xmin..ymax 为其范围。
 */
public class Mapsheet {
    private Long id;
    private String name;    //离线地图完整路径
    private String ssxzq;    //所属行政区
    private float xmin;
    private float ymin;
    private float xmax;
    private float ymax;

    public Mapsheet(Long id, String name, String ssxzq, float xmin, float ymin, float xmax, float ymax) {
        this.id = id;
        this.name = name;
        this.ssxzq = ssxzq;
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }

    public Mapsheet() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSsxzq() {
        return ssxzq;
    }

    public void setSsxzq(String ssxzq) {
        this.ssxzq = ssxzq;
    }

    public float getXmin() {
        return xmin;
    }

    public void setXmin(float xmin) {
        this.xmin = xmin;
    }

    public float getYmin() {
        return ymin;
    }

    public void setYmin(float ymin) {
        this.ymin = ymin;
    }

    public float getXmax() {
        return xmax;
    }

    public void setXmax(float xmax) {
        this.xmax = xmax;
    }

    public float getYmax() {
        return ymax;
    }

    public void setYmax(float ymax) {
        this.ymax = ymax;
    }
}
