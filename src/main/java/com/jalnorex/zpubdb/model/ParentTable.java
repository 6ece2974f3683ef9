package com.jalnorex.zpubdb.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询目录树的一级节点（大类图层）：name 为显示名，layer 为图层号（用于排序），
 * childTableList 为其下的小类。
 */
public class ParentTable {
    private String name;
    private int layer;
    private List<ChildTable> childTableList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    public List<ChildTable> getChildTableList() {
        return childTableList;
    }

    public void setChildTableList(List<ChildTable> childTableList) {
        this.childTableList = childTableList;
    }
}
