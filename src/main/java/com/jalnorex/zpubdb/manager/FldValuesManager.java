/*
 * Serves field-value lookup entries (table, column, stored value, display texts, display order)
 * and translates between stored values and display texts. queryAllFldvalues builds a cached list
 * once, either by copying every entry of the FldValCfg list or by loading all Fldvalue rows
 * through GreenDaoMethod, and most other methods filter that cache by table and/or column name.
 * Overloads that take a data list search the caller's list instead of the cache. Single-value
 * lookups return the first match in list order, or an empty string when nothing matches.
 */
package com.jalnorex.zpubdb.manager;

import com.jalnorex.zcommon.cfg.FldValCfg;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubdb.method.GreenDaoMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FldValuesManager implements FldValuesManagerConstant {

    private FldValCfg m_fldValCfg;
    /**
     * Chooses the source used when the cache is filled: true reads the config list, false reads
     * the database. It is unboxed, so it must be non-null when queryAllFldvalues loads.
     */
    private Boolean m_DataSource; //true:从配置文件取  false:从数据库取
    /**
     * Cache shared by all lookups and handed to callers as the same list, so changes a caller
     * makes to the returned list are seen by later lookups.
     */
    private List<Fldvalue> m_AllFldVals;

    public FldValuesManager(FldValCfg fldValCfg,Boolean source) {
        m_fldValCfg = fldValCfg;
        m_DataSource = source;
        m_AllFldVals = new ArrayList<>();
    }

    @Override
    public List<Fldvalue> queryAllFldvalues() throws Exception {
        //列表为空时才读取
        if(m_AllFldVals.size() == 0){
            if (m_DataSource) {
                //从配置文件取
                for (int i = 0; i < m_fldValCfg.getFldValList().size(); i++) {
                    // Each config entry is copied field by field into a new Fldvalue, so the cache
                    // holds objects separate from the config list.
                    Fldvalue fld = new Fldvalue();
                    fld.setSys(m_fldValCfg.getFldValList().get(i).getSys());
                    fld.setTabName(m_fldValCfg.getFldValList().get(i).getTabName());
                    fld.setColName(m_fldValCfg.getFldValList().get(i).getColName());
                    fld.setDispOrder(m_fldValCfg.getFldValList().get(i).getDispOrder());
                    fld.setDbValue(m_fldValCfg.getFldValList().get(i).getDbValue());
                    fld.setDispc(m_fldValCfg.getFldValList().get(i).getDispc());
                    fld.setDispe(m_fldValCfg.getFldValList().get(i).getDispe());
                    m_AllFldVals.add(fld);
                }
            } else {
                //从数据库取
                m_AllFldVals = GreenDaoMethod.getInstance().queryForAll(Fldvalue.class);
            }
        }
        return m_AllFldVals;
    }

    @Override
    public void queryCurrFldValList(List<Fldvalue> oldList,List<Fldvalue> newList,String tabName) throws Exception {
        String fldTabName;
        for(Fldvalue fldval: oldList) {
            fldTabName = fldval.getTabName();
            if(!ValueUtil.isEmpty(fldTabName)&&fldTabName.equals(tabName)){
                newList.add(fldval);
            }
        }
    }

    @Override
    public List<HashMap<String, Object>> queryFldValueMap(List<Fldvalue> data, String tabName, String colName) throws Exception {
        List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
        for(Fldvalue fldvalue : data){
            if(fldvalue.getTabName().equals(tabName)&&fldvalue.getColName().equals(colName)){
                HashMap<String, Object> map = new HashMap<String ,Object>();
                map.put("fldValue", fldvalue);
                map.put("DbValue", fldvalue.getDbValue());
                map.put("dispe", fldvalue.getDispe());
                mapList.add(map);
            }
        }
        return mapList;
    }

    @Override
    public List<Fldvalue> queryFldValueList(List<Fldvalue> data, String tabName, String colName) throws Exception {
        List<Fldvalue> newList = new ArrayList<Fldvalue>();
        for(Fldvalue v:data){
            if(v.getTabName().equals(tabName)&&v.getColName().equals(colName)){
                newList.add(v);
            }
        }
        return newList;
    }

    @Override
    public List<Fldvalue> queryFldValueList(String tabName, String colName) throws Exception {
        List<Fldvalue> data = this.queryAllFldvalues();
        List<Fldvalue> newList = new ArrayList<Fldvalue>();
        for(Fldvalue v:data){
            if(v.getTabName().equals(tabName)&&v.getColName().equals(colName)){
                newList.add(v);
            }
        }
        return newList;
    }

    @Override
    public List<Fldvalue> queryFldValueListByTabName(String tabName) throws Exception {
        List<Fldvalue> data = this.queryAllFldvalues();
        List<Fldvalue> newList = new ArrayList<Fldvalue>();
        for(Fldvalue v:data){
            if(v.getTabName().equals(tabName)){
                newList.add(v);
            }
        }
        return newList;
    }

    @Override
    public List<Fldvalue> queryFldValueListByColname(String colname) throws Exception {
        List<Fldvalue> data = this.queryAllFldvalues();
        List<Fldvalue> newList = new ArrayList<Fldvalue>();
        for(Fldvalue v:data){
            if(v.getColName().equals(colname)){
                newList.add(v);
            }
        }
        return newList;
    }

    @Override
    public String queryDispcByDbvalue(List<Fldvalue> data, String tabName, String colName, String dbValue) throws Exception {
        for(Fldvalue v:data){
            if(v.getTabName().equals(tabName)&&v.getColName().equals(colName)&&v.getDbValue().equals(dbValue)){
                return v.getDispc();
            }
        }
        return "";
    }

    @Override
    public String queryDispcByDbvalue(String tabName, String colName, String dbValue) throws Exception {
        List<Fldvalue> data = this.queryAllFldvalues();
        for(Fldvalue v:data){
            if(v.getTabName().equals(tabName)&&v.getColName().equals(colName)&&v.getDbValue().equals(dbValue)){
                return v.getDispc();
            }
        }
        return "";
    }

    @Override
    public String queryDispcByDbvalue(String colName, String dbValue) throws Exception {
        List<Fldvalue> data = this.queryAllFldvalues();
        for(Fldvalue v:data){
            if(v.getColName().equals(colName)&&v.getDbValue().equals(dbValue)){
                return v.getDispc();
            }
        }
        return "";
    }

    @Override
    public List<String> queryDispcListInOrder(String tabName, String colName) throws Exception {
        List<String> dispcList = new ArrayList<String>();
        // data is a new list built by the filter, so sorting it below leaves the cache order
        // unchanged.
        List<Fldvalue> data = this.queryFldValueList(this.queryAllFldvalues(), tabName, colName);
        //按 dispOrder 升序
        Collections.sort(data, new Comparator<Fldvalue>() {
            @Override
            public int compare(Fldvalue lhs, Fldvalue rhs) {
                if(lhs.getDispOrder()<rhs.getDispOrder())
                    return lhs.getDispOrder()-rhs.getDispOrder();
                else
                    return lhs.getDispOrder()-rhs.getDispOrder();
            }
        });
        for(Fldvalue v:data){
            dispcList.add(v.getDispc());
        }
        return dispcList;
    }

    @Override
    public List<String> queryDispcList(String tabName, String colName) throws Exception {
        List<String> dispcList = new ArrayList<String>();
        List<Fldvalue> data = this.queryFldValueList(this.queryAllFldvalues(),tabName, colName);
        for(Fldvalue v:data){
            dispcList.add(v.getDispc());
        }
        return dispcList;
    }

    @Override
    public List<String> queryDispcList(String colName) throws Exception {
        List<String> dispcList = new ArrayList<String>();
        List<Fldvalue> data = this.queryFldValueListByColname(colName);
        for(Fldvalue v:data){
            dispcList.add(v.getDispc());
        }
        return dispcList;
    }

    @Override
    public String queryDbvalueByDispc(List<Fldvalue> data, String tabName, String colName, String dispc) throws Exception {
        for(Fldvalue v:data){
            if(v.getTabName().equals(tabName)&&v.getColName().equals(colName)&&v.getDispc().equals(dispc)){
                return v.getDbValue();
            }
        }
        return "";
    }

    @Override
    public String queryDbvalueByDispc(String tabName, String colName, String dispc) throws Exception {
        List<Fldvalue> data = this.queryAllFldvalues();
        for(Fldvalue v:data){
            if(v.getTabName().equals(tabName)&&v.getColName().equals(colName)&&v.getDispc().equals(dispc)){
                return v.getDbValue();
            }
        }
        return "";
    }

}
