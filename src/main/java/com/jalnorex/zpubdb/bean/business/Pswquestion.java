package com.jalnorex.zpubdb.bean.business;

/**
 * 密码问题，表 PSWQUESTION。
 */
public class Pswquestion {
    private Long id;

    public Pswquestion(Long id) {
        this.id = id;
    }

    public Pswquestion() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
