/*
 * Plain string holder for an SQL text and five further named values, each null until set and
 * exposed through a getter and setter that store the value as given.
 */
package com.jalnorex.zpubattributes.model;

/**
 * 类描述 app端表字段扩展实体
 */

public class FldString {
    /**
     * Stored verbatim; nothing in this class builds, checks or runs the SQL.
     */
    private String sql;

    private String shr;
    private String dcr;
    private String jlr;
    private String dcdtybh;
    private String ywbh;

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

    public String getShr() {
        return shr;
    }

    public void setShr(String shr) {
        this.shr = shr;
    }

    public String getDcr() {
        return dcr;
    }

    public void setDcr(String dcr) {
        this.dcr = dcr;
    }

    public String getJlr() {
        return jlr;
    }

    public void setJlr(String jlr) {
        this.jlr = jlr;
    }

    public String getDcdtybh() {
        return dcdtybh;
    }

    public void setDcdtybh(String dcdtybh) {
        this.dcdtybh = dcdtybh;
    }

    public String getYwbh() {
        return ywbh;
    }

    public void setYwbh(String ywbh) {
        this.ywbh = ywbh;
    }
}
