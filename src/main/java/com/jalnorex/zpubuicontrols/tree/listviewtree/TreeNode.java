package com.jalnorex.zpubuicontrols.tree.listviewtree;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的一个结点：id、父结点 id、显示名、是否可点击，以及展开状态、图标、父子关系
 */
public class TreeNode {

    private String id;
    //父结点 id（根结点的父结点不存在）
    private String pId;
    private String name;
    private boolean clickable;

    //图标资源，-1 表示无图标
    private int icon = -1;
    private boolean isExpand = false;

    private TreeNode parent;
    private List<TreeNode> children = new ArrayList<>();

    public TreeNode(String id, String pId, String name, boolean clickable) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.clickable = clickable;
    }

    public String getId() {
        return id;
    }

    public String getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isClickable() {
        return clickable;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * 父结点是否展开（根结点返回 false）
     */
    public boolean isParentExpand() {
        return parent != null && parent.isExpand();
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时同时收起所有子孙结点
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        if (!isExpand) {
            for (TreeNode node : children) {
                node.setExpand(false);
            }
        }
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * 层级，根结点为 0
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
