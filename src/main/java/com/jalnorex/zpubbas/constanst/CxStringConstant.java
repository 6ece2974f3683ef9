package com.jalnorex.zpubbas.constanst;

public class CxStringConstant {

    /**
     *  公共 ; 分隔符
     */
    public static final String CX_STRING_COMMON_SEMICOLON = ";";

    /**
     *  公共 _ 分隔符
     */
    public static final String CX_STRING_COMMON_UNDERLINE = "_";

    /**
     *  公共 , 分隔符
     */
    public static final String CX_STRING_COMMON_COMMA = ",";

    /**
     * 公共 失败
     */
    public static final String CX_STRING_RET_0 = "\"ret\":0";

    /**
     *  公共  成功
     */
    public static final String CX_STRING_RET_1 = "\"ret\":1";
}
