package com.jalnorex.zpubdb.bean.gis;

/**
 * 手绘标注（文字注记），表 LABELS。坐标 x/y/z、角度 ang、比例 scale 按给定值保存，
 * ssmapid 为所属离线图幅。
 */
public class Labels {
    private Long id;
    private int glmajor;
    private int glminor;
    private float x;
    private float y;
    private float z;
    private String note;
    private int size;
    private String color;
    private float ang;
    private float scale;
    private float layer;
    private String date;
    private int ssmapid;

    public Labels(Long id, int glmajor, int glminor, float x, float y, float z, String note, int size, String color, float ang, float scale, float layer, String date, int ssmapid) {
        this.id = id;
        this.glmajor = glmajor;
        this.glminor = glminor;
        this.x = x;
        this.y = y;
        this.z = z;
        this.note = note;
        this.size = size;
        this.color = color;
        this.ang = ang;
        this.scale = scale;
        this.layer = layer;
        this.date = date;
        this.ssmapid = ssmapid;
    }

    public Labels() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getGlmajor() {
        return glmajor;
    }

    public void setGlmajor(int glmajor) {
        this.glmajor = glmajor;
    }

    public int getGlminor() {
        return glminor;
    }

    public void setGlminor(int glminor) {
        this.glminor = glminor;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getAng() {
        return ang;
    }

    public void setAng(float ang) {
        this.ang = ang;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getLayer() {
        return layer;
    }

    public void setLayer(float layer) {
        this.layer = layer;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSsmapid() {
        return ssmapid;
    }

    public void setSsmapid(int ssmapid) {
        this.ssmapid = ssmapid;
    }
}
