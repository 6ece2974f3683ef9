package com.jalnorex.jianyangtowngas.constant;

/**
 * @ClassName: AppConstant
 * @Description: App常量
 */

public class AppConstant{
    //app程序名
    public final static  String App_Name_Value="com.jalnorex.jianyangtowngas";

}
