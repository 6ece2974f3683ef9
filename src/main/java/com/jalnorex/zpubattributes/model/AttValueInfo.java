/*
 * Carries one attribute form's column values alongside the field definitions, field-value lists,
 * item rows and media that describe them. setMap is the only member with logic: in state 1 it
 * fills every column missing from the map with that field's default, so state and the field list
 * must be set before the map.
 */
package com.jalnorex.zpubattributes.model;

import com.jalnorex.zpubdb.bean.business.Media;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *@note 各类TypeControl中到属性值和属性值数据信息类
 */
public class AttValueInfo {

    /**
     * 表字段值集合
     */
    private Map<String, String> map;
    /**
     * 表字段集合
     */
    private List<Fld> fldColumList;
    /**
     * 字段值集合
     */
    private List<Fldvalue> fldValueColumFldVal;
    /**
     * item属性值集合（item字段，值）
     */
    private List<Map> listItems = new ArrayList();
    /**
     * 图片集合
     */
    private List<Media> mediaList;

    /**
     * 属性编辑的状态，
     * 1为新增状态，0为修改状态
     */
    private int state;

    public Map<String, String> getMap() {
        return map;
    }

    /**
     * The given map is stored and then changed in place, so the caller sees the filled defaults.
     * Example: a numeric field (isnum 1) with no default and no entry gets "0", a text field gets
     * "", and a field whose default is "A" gets "A".
     */
    public void setMap(Map<String, String> map) {
        this.map = map;
        // Any other state leaves the map untouched; entries already present, even empty strings,
        // are never overwritten.
        if (1 == state) {
            for (Fld item : fldColumList) {
                //map值空+有默认值，设置为默认值
                if (null == map.get(item.getColName())) {
                    if (null == item.getDefVal()) {
                        //无默认值：数值型填0，字符型填空串
                        map.put(item.getColName(), 1 == item.getIsnum() ? String.valueOf(0) : "");
                    } else {
                        //有默认值
                        map.put(item.getColName(), item.getDefVal());
                    }
                }
            }
        }
    }

    public List<Fld> getFldColumList() {
        return fldColumList;
    }

    public void setFldColumList(List<Fld> fldColumList) {
        this.fldColumList = fldColumList;
    }

    public List<Fldvalue> getFldValueColumFldVal() {
        return fldValueColumFldVal;
    }

    public void setFldValueColumFldVal(List<Fldvalue> fldValueColumFldVal) {
        this.fldValueColumFldVal = fldValueColumFldVal;
    }

    public List<Map> getListItems() {
        return listItems;
    }

    public void setListItems(List<Map> listItems) {
        this.listItems = listItems;
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<Media> mediaList) {
        this.mediaList = mediaList;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
