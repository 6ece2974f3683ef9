/*
 * Declares the field-definition lookups FldManager implements. The two void queryCurrFldList
 * overloads fill a list the caller passes in instead of returning one, and queryFld returns a
 * single Fld for a table and column pair.
 */
package com.jalnorex.zpubdb.manager;

import com.jalnorex.zpubdb.bean.sys.Fld;

import java.util.List;

public interface FldManagerConstant {
    public List<Fld> queryAllFld() throws Exception;

    public List<Fld> queryCurrFldList(String TabName) throws Exception;

    public List<Fld> queryCurrFldListSort(String TabName) throws Exception;
    public List<String> queryCurrFldColNameList(String TabName) throws Exception;

    public void queryCurrFldList( List<Fld> o_flds, String TabName) throws Exception;

    public void queryCurrFldList(List<Fld> _allFlds, List<Fld> o_flds, String TabName) throws Exception;

    public List<Fld> queryIsMcardFldList(String TabName) throws Exception;

    public Fld queryFld(String TabName, String ColName) throws Exception;

}
