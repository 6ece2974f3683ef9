package com.jalnorex.zpubbas.constanst;

/**
 * 字段所需（值）
 */
public class CxFldValConstant {

    /**
     * CxFldConstant.FLD_GEO_ST 0:网络下载数据
     */
    public static final String FLD_GEO_ST_0 = "0";
    /**
     * CxFldConstant.FLD_GEO_ST 1:本地手工量测数据或赋值修改的数据
     */
    public static final String FLD_GEO_ST_1 = "1";

    /**
     * CxFldConstant.FLD_GEO_ST 2:本地保存后又上传至服务器的数据
     */
    public static final String FLD_GEO_ST_2 = "2";
}
