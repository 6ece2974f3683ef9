/*
 * Data model for one reported event, extending BaseModel with string fields and a getter and
 * setter for each. Beyond plain accessors, it maps a status code to a display label and derives
 * the event type name from etype. All values, codes and dates included, are kept as strings, and
 * no setter checks or converts its input.
 */
package com.jalnorex.zpubuievent.accident.bean;

import com.jalnorex.zpubdb.bean.base.BaseModel;
import com.jalnorex.zpubuievent.accident.util.AccidentUtil;

public  class PatEvent extends BaseModel {
    private String clfs;
    private String title;
    private String sjqy;
    private String no;
    private String sjdx;
    /**
     * Raw JSON text stored as given; nothing in this class parses it.
     */
    private String entityjson;
    private String etype2;
    private String fkyj;
    private String address;
    private String cjr;
    private String cjrid;
    /**
     * Kept as a string and shown as-is by AccidentLVAdapter, so its format is whatever the source
     * supplied.
     */
    private String cjrq;
    private String department;
    private String econtent;
    /**
     * This is the code that getEtypeName passes to AccidentUtil for lookup.
     */
    private String etype;
    /**
     * Holds its own value separately from getStateName, which maps only the code passed to it as
     * an argument.
     */
    private String ismedia;
    private String planid;
    private String stat;
    private String tel;
    private String yhbh;
    private String yhdh;
    private String yhdz;
    private String yhmc;
    private String verifylev;
    private String sjlb;
    private String shyj;


    public String getClfs() {
        return clfs;
    }

    public void setClfs(String clfs) {
        this.clfs = clfs;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVerifylev() {
        return verifylev;
    }

    public void setVerifylev(String verifylev) {
        this.verifylev = verifylev;
    }

    public String getSjqy() {
        return sjqy;
    }

    public void setSjqy(String sjqy) {
        this.sjqy = sjqy;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getSjdx() {
        return sjdx;
    }

    public void setSjdx(String sjdx) {
        this.sjdx = sjdx;
    }

    public String getEntityjson() {
        return entityjson;
    }

    public void setEntityjson(String entityjson) {
        this.entityjson = entityjson;
    }

    public String getEtype2() {
        return etype2;
    }

    public void setEtype2(String etype2) {
        this.etype2 = etype2;
    }

    public String getFkyj() {
        return fkyj;
    }

    public void setFkyj(String fkyj) {
        this.fkyj = fkyj;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCjr() {
        return cjr;
    }

    public void setCjr(String cjr) {
        this.cjr = cjr;
    }

    public String getCjrid() {
        return cjrid;
    }

    public void setCjrid(String cjrid) {
        this.cjrid = cjrid;
    }

    public String getCjrq() {
        return cjrq;
    }

    public void setCjrq(String cjrq) {
        this.cjrq = cjrq;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getEcontent() {
        return econtent;
    }

    public void setEcontent(String econtent) {
        this.econtent = econtent;
    }

    public String getEtype() {
        return etype;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public String getIsmedia() {
        return ismedia;
    }

    public void setIsmedia(String ismedia) {
        this.ismedia = ismedia;
    }

    public String getPlanid() {
        return planid;
    }

    public void setPlanid(String planid) {
        this.planid = planid;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getYhbh() {
        return yhbh;
    }

    public void setYhbh(String yhbh) {
        this.yhbh = yhbh;
    }

    public String getYhdh() {
        return yhdh;
    }

    public void setYhdh(String yhdh) {
        this.yhdh = yhdh;
    }

    public String getYhdz() {
        return yhdz;
    }

    public void setYhdz(String yhdz) {
        this.yhdz = yhdz;
    }

    public String getYhmc() {
        return yhmc;
    }

    public void setYhmc(String yhmc) {
        this.yhmc = yhmc;
    }

    /**
     * Maps the argument, not the ismedia field. "0", "1", "2" and "3" each give their own label,
     * and any other value keeps the default label assigned first. The first comparison calls
     * equals on the argument, so the argument must not be null; the later comparisons start from
     * the literal. For example, getStateName("2") takes the third branch.
     */
    public String getStateName(String ismedia) {

        String state = "未知";
        if (ismedia.equals("0")) {
            state = "已完结";
        } else if ("1".equals(ismedia)) {
            state = "未审核";
        } else if ("2".equals(ismedia)) {
            state = "已审核";
        } else if ("3".equals(ismedia)) {
            state = "已派单";
        }

        return state;

    }

    /**
     * Written by setEtypeName but not read by getEtypeName.
     */
    private String etypeName;

    /**
     * Derives the name from the current etype through AccidentUtil on each call. It therefore
     * follows later setEtype changes and ignores any value given to setEtypeName.
     */
    public String getEtypeName() {
        return AccidentUtil.queryETypeByDbvalue(getEtype());
    }

    public void setEtypeName(String etypeName) {
        this.etypeName = etypeName;
    }

    public String getSjlb() {
        return sjlb;
    }

    public void setSjlb(String sjlb) {
        this.sjlb = sjlb;
    }

    public String getShyj() {
        return shyj;
    }

    public void setShyj(String shyj) {
        this.shyj = shyj;
    }
}
