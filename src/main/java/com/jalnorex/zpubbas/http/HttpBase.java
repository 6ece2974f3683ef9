/*
 * Builds Android Handlers that carry a background result back to a CommonContract.CommonView,
 * tagged with the caller's method name, and gives subclasses a class-name helper. Each message
 * first hides the view's progress bar, and then msg.what picks the show method. The WhatConstant
 * database and other success and failure codes each map to one method, which receives the method
 * name and msg.obj. Any other code, such as the network ones, only hides the bar.
 */
package com.jalnorex.zpubbas.http;

import android.os.Handler;
import android.os.Message;

import com.jalnorex.zpubbas.constanst.WhatConstant;
import com.jalnorex.zpubbas.presenter.CommonContract;

/**
 * <p>
 *
 * @description 网络请求活动基类
 */
public class HttpBase {

    /**
     * 消息接收
     *
     * @param method       当前界面方法名
     * @param activityBase 当前界面
     * @return
     */
    protected static Handler getHandler(final String method, final CommonContract.CommonView activityBase) {
        // Handler() binds to the creating thread's Looper, so getHandler must run on a thread that
        // has one.
        Handler msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 隐藏进度条
                activityBase.hideProgressBar();
                switch (msg.what) {
                    case WhatConstant.WHAT_DB_DATA_SUCCESS:
                        activityBase.showDbSucceedData(method, msg.obj);
                        break;
                    case WhatConstant.WHAT_DB_DATA_FAIL:
                        activityBase.showFaildDbData(method, msg.obj);
                        break;
                    case WhatConstant.WHAT_OTHER_DATA_SUCCESS:
                        activityBase.showOtherSucceedData(method, msg.obj);
                        break;
                    case WhatConstant.WHAT_OTHER_DATA_FAIL:
                        activityBase.showFaildOtherData(method, msg.obj);
                        break;
                    default:
                        break;
                }
            }
        };
        return msgHandler;
    }

    /**
     * 获取类的名称
     *
     * @param destClass 类
     * @return 结果
     */
    protected static String getClassName(Class<? extends HttpBase> destClass) {

        String className = new Object() {
            public String getClassName() {
                return destClass.getName();
            }
        }.getClassName();
        return className;
    }
}
