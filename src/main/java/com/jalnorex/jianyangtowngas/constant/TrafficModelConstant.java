package com.jalnorex.jianyangtowngas.constant;

/**
 * @ClassName: TrafficModelConstant
 * @Description: 交通规划模型内部参数常量
 */

public interface TrafficModelConstant {

    // 半径模型常量
    int MODEL_CFG_BX = 5;// 半径
    // 圆饼图模型常量
    int MODEL_CFG_DPC = 15;
    // 渠㙟
    int MODEL_CFG_QX = 10;
    // 井盖
    int MODEL_CFG_JDC = 30;
}
