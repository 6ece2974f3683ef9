/*
 * Holds one stored value for a column together with its display texts dispc and dispe and a
 * disporder position, carrying the same sys, tabname and colname fields that Fld carries. It is a
 * plain mutable holder with no logic; as in Fld, each property is reachable through up to three
 * accessor families (short, M_-prefixed, lowercase) that all read and write one underlying field.
 */
package com.jalnorex.zpubdb.bean.sys;

public class Fldvalue {

    /**
     * Boxed id stays null on the no-arg path until setId runs, while the primitive disporder below
     * starts at 0.
     */
    private Long id;

    private String sys;

    private String tabname;

    private String colname;

    private int disporder;

    private String dbvalue;

    private String dispc;

    private String dispe;

    /**
     * Parameters run in declaration order and six of them are String, so swapping adjacent strings
     * such as dbvalue and dispc compiles without complaint and stores them in the wrong fields.
     */
    public Fldvalue(Long id, String sys, String tabname, String colname, int disporder, String dbvalue, String dispc, String dispe) {
        this.id = id;
        this.sys = sys;
        this.tabname = tabname;
        this.colname = colname;
        this.disporder = disporder;
        this.dbvalue = dbvalue;
        this.dispc = dispc;
        this.dispe = dispe;
    }

    public Fldvalue() {
    }

    public void setSys(String p) {
        sys = p;
    }

    public void setTabName(String p) {
        tabname = p;
    }

    public void setColName(String p) {
        colname = p;
    }

    public void setDispOrder(int p) {
        disporder = p;
    }

    /**
     * setDbValue, setM_sDbValue and setDbvalue all write dbvalue, so the last call through any of
     * them wins.
     */
    public void setDbValue(String p) {
        dbvalue = p;
    }

    public void setDispc(String p) {
        dispc = p;
    }

    public void setDispe(String p) {
        dispe = p;
    }

    public String getSys() {
        return sys;
    }

    public String getTabName() {
        return tabname;
    }

    public String getColName() {
        return colname;
    }

    public int getDispOrder() {
        return disporder;
    }

    public String getDbValue() {
        return dbvalue;
    }

    public String getDispc() {
        return dispc;
    }

    public String getDispe() {
        return dispe;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * M_-prefixed mirrors of the accessors above; getM_sSysNo, for example, returns the same sys
     * that getSys returns.
     */
    public String getM_sSysNo() {
        return sys;
    }

    public void setM_sSysNo(String m_sSysNo) {
        sys = m_sSysNo;
    }

    public String getM_sTabName() {
        return tabname;
    }

    public void setM_sTabName(String m_sTabName) {
        tabname = m_sTabName;
    }

    public String getM_sColName() {
        return colname;
    }

    public void setM_sColName(String m_sColName) {
        colname = m_sColName;
    }

    public int getM_iDispOrder() {
        return disporder;
    }

    public void setM_iDispOrder(int m_iDispOrder) {
        disporder = m_iDispOrder;
    }

    public String getM_sDbValue() {
        return dbvalue;
    }

    public void setM_sDbValue(String m_sDbValue) {
        dbvalue = m_sDbValue;
    }

    public String getM_sDispc() {
        return dispc;
    }

    public void setM_sDispc(String m_sDispc) {
        dispc = m_sDispc;
    }

    public String getM_sDispe() {
        return dispe;
    }

    public void setM_sDispe(String m_sDispe) {
        dispe = m_sDispe;
    }

    /**
     * Lowercase variants exist only for tabname, colname, disporder and dbvalue; sys, dispc and
     * dispe have no lowercase pair.
     */
    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }

    public String getColname() {
        return colname;
    }

    public void setColname(String colname) {
        this.colname = colname;
    }

    public int getDisporder() {
        return disporder;
    }

    public void setDisporder(int disporder) {
        this.disporder = disporder;
    }

    public String getDbvalue() {
        return dbvalue;
    }

    public void setDbvalue(String dbvalue) {
        this.dbvalue = dbvalue;
    }
}
