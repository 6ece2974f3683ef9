package com.jalnorex.zpubdb.bean.sys;

/**
 * 要素（实体）配置行，表 ENTITY。major/minor 为大小类，tabatt 为属性表名，
 * glmaj/glmin 为关联的大小类。与服务端的 zcommon.struct.Entity 对应。
 */
public class Entity {
    private Long id;
    private String name;
    private String namee;    //英文名
    private String namec;    //中文名
    private int major;
    private int minor;
    private int domain;
    private String tabgrp;    //图形表
    private String tabatt;    //属性表
    private int glmaj;    //关联大类
    private int glmin;    //关联小类

    public Entity(Long id, String name, String namee, String namec, int major, int minor, int domain, String tabgrp, String tabatt, int glmaj, int glmin) {
        this.id = id;
        this.name = name;
        this.namee = namee;
        this.namec = namec;
        this.major = major;
        this.minor = minor;
        this.domain = domain;
        this.tabgrp = tabgrp;
        this.tabatt = tabatt;
        this.glmaj = glmaj;
        this.glmin = glmin;
    }

    public Entity() {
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

    public int getDomain() {
        return domain;
    }

    public void setDomain(int domain) {
        this.domain = domain;
    }

    public String getTabgrp() {
        return tabgrp;
    }

    public void setTabgrp(String tabgrp) {
        this.tabgrp = tabgrp;
    }

    public String getTabatt() {
        return tabatt;
    }

    public void setTabatt(String tabatt) {
        this.tabatt = tabatt;
    }

    public int getGlmaj() {
        return glmaj;
    }

    public void setGlmaj(int glmaj) {
        this.glmaj = glmaj;
    }

    public int getGlmin() {
        return glmin;
    }

    public void setGlmin(int glmin) {
        this.glmin = glmin;
    }
}
