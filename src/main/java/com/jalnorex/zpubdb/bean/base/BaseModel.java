package com.jalnorex.zpubdb.bean.base;

import java.io.Serializable;

/**
 * 服务端应答的公共部分：ret 为 0 表示成功，失败时 msg/errcode 说明原因，id 为新建或操作的记录号。
 * 由 FastJson 解析应答得到，子类在此之上加自己的字段。
 */
public class BaseModel implements Serializable {
    private Long id;
    private int ret;        //协议规范：0 成功
    private String msg;     //提示信息
    private String errcode; //错误码，如 errPsw、errNoUser、errImei

    public BaseModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public boolean isSucess() {
        return getRet() == 0;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getErrcode() {
        return errcode;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }
}
