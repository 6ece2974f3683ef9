package com.jalnorex.jianyangtowngas.fragment.login.constant;

//自定义 字段
public interface DBFldConstant {
    String DB_FLD_SXSTAT = "sxstat";//online status  online:1 offline:2
    String DB_FLD_SXSDATE = "sxdate";
}
