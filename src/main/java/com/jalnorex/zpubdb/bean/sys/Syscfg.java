package com.jalnorex.zpubdb.bean.sys;

/**
 * 系统配置项，表 SYSCFG：keyno 为配置键，value 为配置值。
 */
public class Syscfg {
    private Long id;
    private String keyno;
    private String value;

    public Syscfg(Long id, String keyno, String value) {
        this.id = id;
        this.keyno = keyno;
        this.value = value;
    }

    public Syscfg() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyno() {
        return keyno;
    }

    public void setKeyno(String keyno) {
        this.keyno = keyno;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
