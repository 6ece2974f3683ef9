package com.jalnorex.zpubquery.zhquery.util;

import com.jalnorex.zpubquery.zhquery.model.QueryModel;

import java.util.List;
import java.util.Map;

/**
 * @note 调查点列表信息：列表每一行的数据（mapList）与对应的查询模型（queryModelList，下标相同）
 */
public class QueryPointListInfo {
    /**
     * 列表数据，每行一个字段名-值Map
     */
    private List<Map> mapList;
    /**
     * 每行数据对应的查询模型（调查项）
     */
    private List<QueryModel> queryModelList;

    public List<Map> getMapList() {
        return mapList;
    }

    public List<QueryModel> getQueryModelList() {
        return queryModelList;
    }
}
