/*
 * Base presenter that plays the view role itself and also delegates to a real view. Widget lookup,
 * progress-bar and empty-view calls forward to m_View, while the four result callbacks show the
 * result as a toast. Construction runs init, which calls initView, initData and initListener in
 * that order. getHandler builds a Handler that turns background results, tagged by msg.what, into
 * those result callbacks on a given view. The Activity is held weakly, so toasts are skipped once
 * it has been collected.
 */
package com.jalnorex.zpubbas.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.ValueUtil;

import java.lang.ref.WeakReference;

/**
 * ClassName CommonPresenterBase
 * Describe: 当前是所有控制层需要继承的基类
 */

public class CommonPresenterBase<V extends CommonContract.CommonView>
        implements CommonContract.IPresenter,CommonContract.CommonView,DialogInterface.OnClickListener
{
    /**视图对象，禁止释放*/
    protected V m_View;
    /**禁止释放*/
    protected WeakReference<Activity> m_weakRefActivity=null;

    /**构造函数*/
    public CommonPresenterBase(Activity activity)
    {
        // Because init runs from the constructor, subclass overrides of initView, initData and
        // initListener execute before the subclass's own field initializers and constructor body;
        // with this constructor m_View is also still null at that point.
        m_weakRefActivity=new WeakReference<>(activity);
        init();
    }

    public CommonPresenterBase(Activity activity,V commonView)
    {
        m_weakRefActivity=new WeakReference<>(activity);
        // m_View is set before init so that the init steps can already forward calls to the view.
        m_View=commonView;
        init();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {

    }

    /*-----------------初始化部份-----------------*/
    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void init()
    {
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView()
    {

    }

    @Override
    public void initData()
    {

    }

    @Override
    public void initListener()
    {

    }


    /*-----------------基本显示方法-----------------*/
    @Override
    public void showDbSucceedData(String method,Object obj)
    {
        // obj must be non-null, since toString is called on it; the method name is ignored here.
        showToast(obj.toString());
    }

    @Override
    public void showFaildDbData(String method,Object obj)
    {
        showToast(obj.toString());
    }

    @Override
    public void showOtherSucceedData(String method,Object obj)
    {
        showToast(obj.toString());
    }

    @Override
    public void showFaildOtherData(String method,Object obj)
    {
        showToast(obj.toString());
    }

    @Override
    public void showEmptyView(ViewGroup vg)
    {
        m_View.showEmptyView(vg);
    }

    @Override
    public void showEmptyView(ViewGroup vg, String emptyTip)
    {
        m_View.showEmptyView(vg,emptyTip);
    }

    /*-----------------基本方法-----------------*/
    /**类名返回函数*/
    protected static String getClassName(Class<? extends CommonPresenterBase> pb)
    {
        // Returns the same string as pb.getName(), which is the fully qualified name of the given
        // class.
        class Temp{public String getClassName(){return pb.getName();}}
        return new Temp().getClassName();
    }
    /**创建消息显示句柄，处理后台返回信息*/
    protected Handler getHandler(final String methodName, final CommonContract.CommonView activityBase)
    {
        // The no-argument Handler binds to the Looper of the thread that calls getHandler, so this
        // must be called on the thread that should update the UI.
        Handler handler=new Handler(){@Override public void handleMessage(Message msg)
        {
            // 隐藏加载对话框
            activityBase.hideProgressBar();

            // The progress bar is hidden for every message; a what value other than these four
            // triggers no further callback.
            switch (msg.what)
            {
                // 数据库查询成功
                case 512:
                    activityBase.showDbSucceedData(methodName,msg.obj);
                    break;
                // 数据库查询失败
                case 513:
                    activityBase.showFaildDbData(methodName,msg.obj);
                    break;
                // 其他查询成功
                case 768:
                    activityBase.showOtherSucceedData(methodName,msg.obj);
                    break;
                // 其他查询失败
                case 769:
                    activityBase.showFaildOtherData(methodName,msg.obj);
                    break;
            }
        }};
        return handler;
    }

    /**输出消息的输出*/
    protected void outputMessageInfo(String url, JSONObject jo, String className, String method)
    {
        Log.e("zbcx", "jo=====" + jo);
        Log.e("zbcx", "className=====" + className);
        Log.e("zbcx", "method=====" + method);
        Log.e("zbcx", "url=====" + url);
    }

    /**重新设置控制器对应的view，当前主要用于懒加载*/
    public void setView(V view)
    {
        // Must be called when the presenter was built with the Activity-only constructor, before
        // any forwarding method is used.
        m_View=view;
    }

    /*-----------------方法实现-----------------*/
    /**寻回控件*/
    @Override
    public <W extends View> W findView(int resid)
    {
        return m_View.findView(resid);
    }

    /**隐藏加载进度条*/
    @Override
    public void hideProgressBar()
    {
        m_View.hideProgressBar();
    }
    /**显示加载进度条*/
    @Override
    public void showProgressBar()
    {
        m_View.showProgressBar();
    }
    /**设置加载提示*/
    @Override
    public void setProgressBarText(String content)
    {
        m_View.setProgressBarText(content);
    }
    /**重置加载提示*/
    @Override
    public void resetProgressBarText()
    {
        m_View.resetProgressBarText();
    }
    /**Toast显示提示*/
    public void showToast(String tip)
    {
        Activity outerActivity=m_weakRefActivity.get();
        // Skips the toast when the tip is judged empty or the Activity has already been
        // garbage-collected.
        if(ValueUtil.isEmpty(tip)||outerActivity==null)
        {
            return;
        }
        Toast toast = Toast.makeText(outerActivity, tip, Toast.LENGTH_SHORT);
        // Reaches into the default toast layout to strip padding from its message text. Text
        // toasts have no view from API 30 (getView() is null): they are shown as they are.
        LinearLayout toastView = (LinearLayout) toast.getView();
        if (toastView != null) {
            TextView messageTextView = (TextView) toastView.getChildAt(0);
            messageTextView.setPadding(0, 0, 0, 0);
        }
        toast.show();
    }

    public WeakReference<Activity> getWeakRefActivity()
    {
        return m_weakRefActivity;
    }
}
