package com.jalnorex.zpubbas.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.presenter.CommonContract;

import org.greenrobot.eventbus.EventBus;

/**
 * 服务基类：按 useEventBus() 在 onCreate 注册、onDestroy 注销事件总线；
 * 服务没有界面，CommonView 的显示方法默认不做处理，子类按需覆盖。
 */
public abstract class ServiceBase extends Service implements CommonContract.CommonView
{
    @Override
    public void onCreate() {
        super.onCreate();
        if (useEventBus())
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        if (useEventBus())
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 子类覆盖之
     */
    public boolean useEventBus(){return false;}

    /**Toast显示提示，可在任意线程调用*/
    public void showToast(final String tip)
    {
        if(ValueUtil.isEmpty(tip))
        {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showDbSucceedData(String method, Object obj) {}

    @Override
    public void showFaildDbData(String method, Object obj) {}

    @Override
    public void showOtherSucceedData(String method, Object obj) {}

    @Override
    public void showFaildOtherData(String method, Object obj) {}

    @Override
    public void showEmptyView(ViewGroup vg) {}

    @Override
    public void showEmptyView(ViewGroup vg, String emptyTip) {}

    /**服务没有控件，返回null*/
    @Override
    public <V extends View> V findView(int resid) {
        return null;
    }

    @Override
    public void showProgressBar() {}

    @Override
    public void hideProgressBar() {}

    @Override
    public void setProgressBarText(String content) {}

    @Override
    public void resetProgressBarText() {}
}
