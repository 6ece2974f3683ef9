package com.jalnorex.zpubquery.zhquery.model;

import com.jalnorex.zcommon.struct.Layer;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.model.ParentTable;

import java.util.List;

/**
 * @note 综合查询界面的查询条件信息：图层分类（父表及其子表）、图层列表、当前表字段
 */
public class QueryConditionInfo {
    /**
     * 第一个子表的字段
     */
    private List<Fld> fldList;
    /**
     * 父表（图层分类）列表，每个父表含子表列表
     */
    private List<ParentTable> parentTables;
    /**
     * 全部图层
     */
    private List<Layer> layerList;

    public void setFldList(List<Fld> fldList) {
        this.fldList = fldList;
    }

    public List<ParentTable> getParentTables() {
        return parentTables;
    }

    public void setParentTables(List<ParentTable> parentTables) {
        this.parentTables = parentTables;
    }

    public List<Layer> getLayerList() {
        return layerList;
    }

    public void setLayerList(List<Layer> layerList) {
        this.layerList = layerList;
    }
}
