package com.jalnorex.jianyangtowngas.fragment.zhquery.bean;

/**
 * 综合查询列表的一行（10200010 返回的 id 与名称 mc）
 */
public class CommonBean {
    private int id;
    private String mc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMc() {
        return mc;
    }

    public void setMc(String mc) {
        this.mc = mc;
    }
}
