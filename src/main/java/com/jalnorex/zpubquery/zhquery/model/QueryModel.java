/*
 * Holder passed to the query presenter's row handlers, which read the major, minor and table name
 * from its AttributeItemInfo to locate or delete a row. It also carries a service number, a raw
 * map and a point list. The service number starts as the literal "ServiceNo" until setServiceNo
 * replaces it.
 */
package com.jalnorex.zpubquery.zhquery.model;

import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubdb.bean.gis.Pnt;

import java.util.List;
import java.util.Map;

public class QueryModel {

    /**
     * 服务号
     */
    private String ServiceNo = "ServiceNo";
    /**
     * Raw, untyped map; callers must agree among themselves on its key and value types.
     */
    private Map map;
    private AttributeItemInfo attributeItemInfo;
    private List<Pnt> pntList;

    public String getServiceNo() {
        return ServiceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.ServiceNo = serviceNo;
    }

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public AttributeItemInfo getAttributeItemInfo() {
        return attributeItemInfo;
    }

    public void setAttributeItemInfo(AttributeItemInfo attributeItemInfo) {
        this.attributeItemInfo = attributeItemInfo;
    }

    public List<Pnt> getPntList() {
        return pntList;
    }

    public void setPntList(List<Pnt> pntList) {
        this.pntList = pntList;
    }
}
