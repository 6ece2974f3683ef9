package com.jalnorex.zpubattributes.presenter;

import java.util.HashMap;

/**
 * @note 交互界面的监听接口 主要用与各类Control与交互对话框通信，传递信息
 */
public interface AttButtonCallBack {

    /**
     * @param flag 按钮的文本信息，用于在不同的对话框中判定哪个按钮被点击
     * @param val  回传的值
     * @param map  字段名与字段改变后的值
     * @note 按钮的点击事件回调
     */
    void callBack(String flag, String val, HashMap<String, String> map);
}
