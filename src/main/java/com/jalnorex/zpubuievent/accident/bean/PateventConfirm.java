/*
 * Data holder for an event confirmation record. It holds econtent, the glmajor and glminor
 * strings, the glid, userid and id values as Long, and the username, department and qrrq strings,
 * with plain accessors only.
 */
package com.jalnorex.zpubuievent.accident.bean;

/**
 * @desc: 事件核实
 */

public class PateventConfirm {

    private String econtent;

    private String glmajor;

    private String glminor;

    /**
     * The Long fields are null until set, so callers that unbox glid, userid or id must check for
     * null first.
     */
    private Long glid;

    private Long userid;

    private String username;

    private String department;

    /**
     * Stored as a plain string; no format is parsed or enforced here.
     */
    private String qrrq;

    private Long id;

    public String getEcontent() {
        return econtent;
    }

    public void setEcontent(String econtent) {
        this.econtent = econtent;
    }

    public String getGlmajor() {
        return glmajor;
    }

    public void setGlmajor(String glmajor) {
        this.glmajor = glmajor;
    }

    public String getGlminor() {
        return glminor;
    }

    public void setGlminor(String glminor) {
        this.glminor = glminor;
    }

    public Long getGlid() {
        return glid;
    }

    public void setGlid(Long glid) {
        this.glid = glid;
    }

    public Long getUserid() {
        return userid;
    }

    public void setUserid(Long userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getQrrq() {
        return qrrq;
    }

    public void setQrrq(String qrrq) {
        this.qrrq = qrrq;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
