package com.jalnorex.jianyangtowngas.constant;

/**
 * @ClassName: ServerUrlConstant
 */

public interface ServerUrlConstant {

    //网络权限地址url
    String SERVER_RUL_NETWORK_PERMSSION= "http://aivip.10010sh.cn:10067/phoneset/imgteach.html";
}
