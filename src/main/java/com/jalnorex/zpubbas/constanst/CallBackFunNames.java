/*
 * Holds the string name of the map-operation receive callback.
 */
package com.jalnorex.zpubbas.constanst;

public class CallBackFunNames {

    // 地图操作消息接收
    public static final String FUN_MAP_OPERATE_RECEIVE = "onMapOperateReceive";
}
