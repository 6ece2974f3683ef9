/*
 * Holds one category entry of a range query result as plain strings, filled field by field from
 * the JSON keys count, layer, maj, major, minor, name and querycon.
 */
package com.jalnorex.zpubquery.rangequery.bean;

/**
 * 范围查询
 *
 */
public class RangeQueryBean {
    private String m_sMaj;          //主类
    /**
     * Kept as text, not a number; the adapter puts it straight into a TextView.
     */
    private String m_iCount;        //个数
    /**
     * The presenter parses this with Integer.parseInt to check it against the project's configured
     * layers.
     */
    private String m_sLayer;          //层级
    private String m_sMajor;      //major
    private String m_sMinor;      // minor
    private String m_sName;         //类名
    private String m_sQuerycon;

    public String getMaj() {
        return m_sMaj;
    }

    public void setMaj(String m_sMaj) {
        this.m_sMaj = m_sMaj;
    }

    public String getCount() {
        return m_iCount;
    }

    public void setCount(String m_iCount) {
        this.m_iCount = m_iCount;
    }

    public String getLayer() {
        return m_sLayer;
    }

    public void setLayer(String m_sLayer) {
        this.m_sLayer = m_sLayer;
    }

    public String getMajor() {
        return m_sMajor;
    }

    public void setMajor(String m_sMajor) {
        this.m_sMajor = m_sMajor;
    }

    public String getMinor() {
        return m_sMinor;
    }

    public void setMinor(String m_sMinor) {
        this.m_sMinor = m_sMinor;
    }

    public String getName() {
        return m_sName;
    }

    public void setName(String m_sName) {
        this.m_sName = m_sName;
    }

    public String getQuerycon() {
        return m_sQuerycon;
    }

    public void setQuerycon(String m_sQuerycon) {
        this.m_sQuerycon = m_sQuerycon;
    }
}
