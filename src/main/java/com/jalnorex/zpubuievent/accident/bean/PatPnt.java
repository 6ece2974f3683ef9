/*
 * Plain holder for a point record: thirteen Integer attributes, a note string and a list of Double
 * coordinates. Each has a getter and setter, with no logic or validation.
 */
package com.jalnorex.zpubuievent.accident.bean;

import java.util.List;

public class PatPnt {
    /**
     * The fields are boxed Integers rather than int, so each numeric field starts as null. A
     * caller that unboxes one must handle that case.
     */
    private Integer id;

    private Integer minor;

    private Integer map;

    private Integer ang;

    private Integer w;

    private Integer h;

    private String note;

    private Integer layer;

    private Integer st;

    private Integer gl;

    private Integer prj;

    private Integer reg;

    private Integer z;

    private Integer ztid;

    /**
     * setCoor stores the caller's list reference, and getCoor returns that same list. Changes made
     * through either side show up in this object. The list's length and order are not checked
     * here.
     */
    private List<Double> coor;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMinor() {
        return minor;
    }

    public void setMinor(Integer minor) {
        this.minor = minor;
    }

    public Integer getMap() {
        return map;
    }

    public void setMap(Integer map) {
        this.map = map;
    }

    public Integer getAng() {
        return ang;
    }

    public void setAng(Integer ang) {
        this.ang = ang;
    }

    public Integer getW() {
        return w;
    }

    public void setW(Integer w) {
        this.w = w;
    }

    public Integer getH() {
        return h;
    }

    public void setH(Integer h) {
        this.h = h;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Integer getLayer() {
        return layer;
    }

    public void setLayer(Integer layer) {
        this.layer = layer;
    }

    public Integer getSt() {
        return st;
    }

    public void setSt(Integer st) {
        this.st = st;
    }

    public Integer getGl() {
        return gl;
    }

    public void setGl(Integer gl) {
        this.gl = gl;
    }

    public Integer getPrj() {
        return prj;
    }

    public void setPrj(Integer prj) {
        this.prj = prj;
    }

    public Integer getReg() {
        return reg;
    }

    public void setReg(Integer reg) {
        this.reg = reg;
    }

    public Integer getZ() {
        return z;
    }

    public void setZ(Integer z) {
        this.z = z;
    }

    public Integer getZtid() {
        return ztid;
    }

    public void setZtid(Integer ztid) {
        this.ztid = ztid;
    }

    public List<Double> getCoor() {
        return coor;
    }

    public void setCoor(List<Double> coor) {
        this.coor = coor;
    }
}
