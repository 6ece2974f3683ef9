package com.jalnorex.jianyangtowngas.fragment.main.method;

import android.view.View;

import com.jalnorex.zcommon.activity.CxCallBack;

/**
 * 设备在线状态切换Constant
 */

public interface PatdevOnlineMethodConstant {
    //图片点击事件
    void doClickImgOnline(View view, CxCallBack callBack);

    //改变设备在线/离线状态
    void dealUpdatePatdevOnLineOrOffLine(String url_ret);
}
