package com.jalnorex.jianyangtowngas.model;

/**
 * 常见问题列表的一项
 */
public class Fruit {
    private String name;

    public Fruit(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
