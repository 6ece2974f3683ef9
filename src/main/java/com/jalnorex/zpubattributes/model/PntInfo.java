/*
 * Pairs a point with a type string telling whether it was newly added or imported; the type starts
 * as Type_add.
 */
package com.jalnorex.zpubattributes.model;

import com.jalnorex.zpubdb.bean.gis.Pnt;

/**
 * 类描述 导入或新增点的相关属性
 *
 */

public class PntInfo {

    //新增类型点
    public static final String Type_add = "Type_add";
    //导入状态点
    public static final String Type_import = "Type_import";

    //点
    private Pnt pnt;
    //点的状态
    private String type = Type_add;

    public Pnt getPnt() {
        return pnt;
    }

    public void setPnt(Pnt pnt) {
        this.pnt = pnt;
    }

    public String getType() {
        return type;
    }

    /**
     * Any string is accepted; only the two constants above have a defined meaning in this class.
     */
    public void setType(String type) {
        this.type = type;
    }
}
