package com.jalnorex.zpubdb.bean.business;

/**
 * 路线，表 ROUTE。
 */
public class Route {
    private Long id;

    public Route(Long id) {
        this.id = id;
    }

    public Route() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
