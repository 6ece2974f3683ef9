/*
 * Supplies field definitions (Fld) per table name, loading them into the m_AllFlds cache on the
 * first queryAllFld call. When m_DataSource is true, the definitions are copied from the FldCfg
 * passed to the constructor; otherwise they are read through GreenDaoMethod.queryForAll. Every
 * filter method goes through queryAllFld and then matches on tabName. So they all share the same
 * cached list and the same Fld objects.
 */
package com.jalnorex.zpubdb.manager;

import com.jalnorex.zcommon.cfg.FldCfg;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.method.GreenDaoMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FldManager implements FldManagerConstant{
    private FldCfg m_fldCfg;
    private Boolean m_DataSource;
    /**
     * Starts empty, and an empty cache is what triggers a load, so a source that yields no fields
     * is read again on every call.
     */
    private List<Fld> m_AllFlds = null;
    public FldManager(FldCfg fldCfg, Boolean dataSource){
        m_fldCfg = fldCfg;
        m_DataSource = dataSource;
        m_AllFlds = new ArrayList<>();
    }

    public List<Fld> queryAllFld() throws Exception{

        if(m_AllFlds .size() == 0){
            // m_DataSource is a Boolean unboxed here, so a null passed to the constructor throws
            // NullPointerException on the first load.
            if(m_DataSource){
                // Copies property by property, so any Fld property not set below keeps its default
                // from new Fld().
                for(int i = 0;i<m_fldCfg.getFldList().size();i++) {

                    com.jalnorex.zcommon.struct.Fld _Infld = m_fldCfg.getFldList().get(i);
                    Fld _pdaFld = new Fld();
                    _pdaFld.setSys(_Infld.getSys());
                    _pdaFld.setTabName(_Infld.getTabName());
                    _pdaFld.setColName(_Infld.getColName());
                    _pdaFld.setNamec(_Infld.getNamec());
                    _pdaFld.setNamee(_Infld.getNamee());
                    _pdaFld.setDefVal(_Infld.getDefVal());
                    _pdaFld.setIsNum(_Infld.getIsNum());
                    _pdaFld.setDispOrder(_Infld.getDispOrder());
                    _pdaFld.setDispType(_Infld.getDispType());
                    _pdaFld.setNewEdit(_Infld.getNewEdit());
                    _pdaFld.setEditable(_Infld.getEditable());
                    _pdaFld.setNullable(_Infld.getNullable());
                    _pdaFld.setDisprows(_Infld.getDisprows());
                    _pdaFld.setIsMCard(_Infld.getIsMCard());
                    _pdaFld.setM_Minval(_Infld.getMinVal());
                    _pdaFld.setM_Maxval(_Infld.getMaxVal());
                    _pdaFld.setGroupe(_Infld.getGroupe());
                    _pdaFld.setGroupc(_Infld.getGroupc());

                    m_AllFlds.add(_pdaFld);
                }
            }else{
                // Replaces the cache with the list returned by queryForAll rather than adding to
                // it.
                m_AllFlds = GreenDaoMethod.getInstance().queryForAll(Fld.class);
            }
        }
        // Returns the cache itself, so a caller that modifies this list changes what every later
        // call sees.
        return  m_AllFlds;
    }

    /**
     * The returned list is new, but its Fld objects are the cached ones. A cached Fld with a null
     * tabName throws NullPointerException here.
     */
    public List<Fld> queryCurrFldList(String TabName) throws Exception {
        List<Fld> o_flds = new ArrayList<>();
        List<Fld> _allFlds = queryAllFld();
        for (Fld _fldItem : _allFlds) {
            if (_fldItem.getTabName().equals(TabName)) {
                o_flds.add(_fldItem);
            }
        }

        return o_flds;
    }

    public List<Fld> queryCurrFldListSort(String TabName) throws Exception {
        List<Fld> o_flds = new ArrayList<>();
        List<Fld> _allFlds = queryAllFld();
        for (Fld _fldItem : _allFlds) {
            if (_fldItem.getTabName().equals(TabName)) {
                o_flds.add(_fldItem);
            }
        }

        // Subtracting display orders sorts ascending: with dispOrder 5 and 2 the result is 3, so
        // the second Fld sorts first. Collections.sort is stable, so fields with equal dispOrder
        // keep their load order.
        Collections.sort(o_flds, new Comparator<Fld>() {
            @Override
            public int compare(Fld o1, Fld o2) {
                return o1.getDispOrder() - o2.getDispOrder();

            }
        });

        return o_flds;
    }

    public List<String> queryCurrFldColNameList(String TabName) throws Exception {
        List<String> o_flds = new ArrayList<>();
        List<Fld> _allFlds = queryAllFld();
        for (Fld _fldItem : _allFlds) {
            if (_fldItem.getTabName().equals(TabName)) {
                String _colName = _fldItem.getColName();

                o_flds.add(_colName);
            }
        }

        return o_flds;
    }

    /**
     * Appends matches to the caller's o_flds without clearing it, so calling twice with the same
     * list duplicates its entries.
     */
    public void queryCurrFldList(List<Fld> o_flds, String TabName) throws Exception{
        List<Fld> _allFlds = queryAllFld();

        queryCurrFldList(_allFlds, o_flds, TabName);
    }

    /**
     * Filters a caller-supplied list instead of the cache, so one loaded list can be reused for
     * several tables.
     */
    public void queryCurrFldList(List<Fld> _allFlds, List<Fld> o_flds, String TabName) throws Exception{
        for (Fld _fldItem : _allFlds) {
            if (_fldItem.getTabName().equals(TabName)) {
                o_flds.add(_fldItem);
            }
        }
    }

    public List<Fld> queryIsMcardFldList(String TabName) throws Exception {
        List<Fld> o_flds = new ArrayList<>();
        List<Fld> _allFlds = queryAllFld();
        for (Fld _fldItem : _allFlds) {
            // A field counts only when isMCard equals 1; every other value is left out.
            if (_fldItem.getTabName().equals(TabName) && _fldItem.getIsMCard() == 1) {
                o_flds.add(_fldItem);
            }
        }

        return o_flds;
    }

    public Fld queryFld(String TabName, String ColName) throws Exception {
        List<Fld> _allFlds = queryAllFld();
        for (Fld _fldItem : _allFlds) {
            if (_fldItem.getTabName().equals(TabName)
                    && _fldItem.getColName().equals(ColName)) {
                return _fldItem;
            }
        }

        // Returns an empty new Fld instead of null when nothing matches, so callers cannot use a
        // null check to detect a miss.
        return new Fld();
    }
}
