package com.jalnorex.zpubdb.model;

import com.jalnorex.zpubdb.bean.sys.Fld;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询目录树的子节点（小类图层）：major/minor 为大小类，glid 为上级图层号，
 * namee 为表名，namec 为显示名，icon 为图标；childTableList 为下级节点（无下级时为空表），
 * fldList 为该表的字段。
 */
public class ChildTable {
    private int major;
    private int minor;
    private int glid;
    private String namee;
    private String namec;
    private String icon;
    private List<ChildTable> childTableList = new ArrayList<>();
    private List<Fld> fldList;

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

    public int getGlid() {
        return glid;
    }

    public void setGlid(int glid) {
        this.glid = glid;
    }

    public String getNamee() {
        return namee;
    }

    public void setNamee(String namee) {
        this.namee = namee;
    }

    public String getNamec() {
        return namec;
    }

    public void setNamec(String namec) {
        this.namec = namec;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<ChildTable> getChildTableList() {
        return childTableList;
    }

    public List<Fld> getFldList() {
        return fldList;
    }

    public void setFldList(List<Fld> fldList) {
        this.fldList = fldList;
    }
}
