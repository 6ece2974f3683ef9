package com.jalnorex.zpubdb.bean.business;

/**
 * 区域，表 REGION。
 */
public class Region {
    private Long id;

    public Region(Long id) {
        this.id = id;
    }

    public Region() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
