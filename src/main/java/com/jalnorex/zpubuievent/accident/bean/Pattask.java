/*
 * Plain data holder with an Integer completed value and string groups for the kc, cj, yh and wx
 * fields. Each has a getter and setter and no logic. Nothing ties the groups together or checks
 * their values.
 */
package com.jalnorex.zpubuievent.accident.bean;

/**
 * @desc: 异常整修实体类
 */

public class Pattask {
    /**
     * Null until set, and no range of values is enforced. Callers that unbox it must handle null.
     */
    private Integer completed;

    //处理完成同步信息
    private String kcdep;

    private String kcr;

    private String kcrq;

    private String kcsm;

    //创建处理信息
    private String cjr;

    private String cjrdep;

    /**
     * The yh fields reuse names found in PatEvent but are separate values with no link to any
     * PatEvent instance.
     */
    private String yhbh;

    private String yhdh;

    private String yhdz;

    private String yhmc;

    /**
     * The wx group follows the same dep, r, rq and sm suffix pattern as the kc group.
     */
    private String wxdep;

    private String wxr;

    private String wxrq;

    private String wxsm;

    public String getWxdep() {
        return wxdep;
    }

    public void setWxdep(String wxdep) {
        this.wxdep = wxdep;
    }

    public String getWxr() {
        return wxr;
    }

    public void setWxr(String wxr) {
        this.wxr = wxr;
    }

    public String getWxrq() {
        return wxrq;
    }

    public void setWxrq(String wxrq) {
        this.wxrq = wxrq;
    }

    public String getWxsm() {
        return wxsm;
    }

    public void setWxsm(String wxsm) {
        this.wxsm = wxsm;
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

    public String getKcdep() {
        return kcdep;
    }

    public void setKcdep(String kcdep) {
        this.kcdep = kcdep;
    }

    public String getKcr() {
        return kcr;
    }

    public void setKcr(String kcr) {
        this.kcr = kcr;
    }

    public String getKcrq() {
        return kcrq;
    }

    public void setKcrq(String kcrq) {
        this.kcrq = kcrq;
    }

    public String getKcsm() {
        return kcsm;
    }

    public String getCjr() {
        return cjr;
    }

    public void setCjr(String cjr) {
        this.cjr = cjr;
    }

    public String getCjrdep() {
        return cjrdep;
    }

    public void setCjrdep(String cjrdep) {
        this.cjrdep = cjrdep;
    }

    /**
     * setKcsm is placed apart from getKcsm but writes the same kcsm field.
     */
    public void setKcsm(String kcsm) {
        this.kcsm = kcsm;
    }

    public Integer getCompleted() {
        return completed;
    }

    public void setCompleted(Integer completed) {
        this.completed = completed;
    }


}
