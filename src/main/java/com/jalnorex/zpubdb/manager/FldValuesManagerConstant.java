/*
 * Declares the field-value lookup contract implemented by FldValuesManager: loading all entries,
 * filtering them by table and column, and converting between stored values and display texts.
 * Overloads that take a data list work on the list given; the others work on the full set from
 * queryAllFldvalues.
 */
package com.jalnorex.zpubdb.manager;

import com.jalnorex.zpubdb.bean.sys.Fldvalue;

import java.util.HashMap;
import java.util.List;

public interface FldValuesManagerConstant {

    /**
     * 获取所有字段值
     * @return
     * @throws Exception
     */
    List<Fldvalue> queryAllFldvalues() throws Exception;

    /**
     * Adds matching entries to the second list rather than returning a new one, so the caller
     * supplies and owns the result list.
     */
    void queryCurrFldValList(List<Fldvalue> oldList,List<Fldvalue> fldVals,String tabName) throws Exception;

    List<HashMap<String, Object>> queryFldValueMap(List<Fldvalue> data, String tabName, String colName) throws Exception;

    /**
     * 获取tabName，colName相等的字段值
     * @param data
     * @param tabName
     * @param colName
     * @return
     * @throws Exception
     */
    List<Fldvalue> queryFldValueList(List<Fldvalue> data, String tabName, String colName) throws Exception;
    List<Fldvalue> queryFldValueList(String tabName, String colName) throws Exception;
    List<Fldvalue> queryFldValueListByTabName(String tabName) throws Exception;
    List<Fldvalue> queryFldValueListByColname(String colname) throws Exception;
    /**
     * In FldValuesManager, these String lookups return an empty string, not null, when no entry
     * matches.
     */
    String queryDispcByDbvalue(List<Fldvalue> data,String tabName, String colName, String dbValue) throws Exception;
    String queryDispcByDbvalue(String tabName, String colName, String dbValue) throws Exception;
    String queryDispcByDbvalue(String colName, String dbValue) throws Exception;
    List<String> queryDispcListInOrder(String tabName, String colName) throws Exception;
    List<String> queryDispcList(String tabName, String colName) throws Exception;
    List<String> queryDispcList(String colName) throws Exception;
    String queryDbvalueByDispc(List<Fldvalue> data, String tabName, String colName, String dispc) throws Exception;
    String queryDbvalueByDispc(String tabName, String colName, String dispc) throws Exception;
}
