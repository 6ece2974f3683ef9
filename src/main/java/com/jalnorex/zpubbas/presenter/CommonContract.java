package com.jalnorex.zpubbas.presenter;

import android.view.View;
import android.view.ViewGroup;

/**
 * MVP contracts: presenters implement IPresenter and views implement CommonView. Both share
 * CommonFunction's widget lookup and progress-bar calls, which lets a presenter forward those
 * calls to its view.
 */
public interface CommonContract
{
    interface BaseModel
    {
    }

    /**
     * init is expected to drive the three steps below; CommonPresenterBase.init runs initView,
     * initData and initListener in that order.
     */
    interface IPresenter extends CommonFunction
    {
        /**初始化*/
        void init();
        /**初始化视图*/
        void initView();
        /**初始化数据*/
        void initData();
        /**初始化监听*/
        void initListener();
        /**重写的点击事件*/
        void onClick(View v);
    }

    /**
     * Each of the four show*Data callbacks receives the method name the request was made for and
     * its result object, as routed by CommonPresenterBase.getHandler.
     */
    interface CommonView extends CommonFunction
    {
        /*-----------------基本显示方法-----------------*/
        /**数据库查询成功展示*/
        void showDbSucceedData(String method,Object obj);
        /**数据库查询失败展示*/
        void showFaildDbData(String method,Object obj);
        /**其他服务查询成功展示*/
        void showOtherSucceedData(String method,Object obj);
        /**其他服务查询失败展示*/
        void showFaildOtherData(String method,Object obj);
        /**显示预加载布局*/
        void showEmptyView(ViewGroup vg);
        /**显示预加载布局*/
        void showEmptyView(ViewGroup vg,String emptyTip);
    }

    interface CommonFunction
    {
        /**寻回控件：此方法名称为统一规范指定方法，此处修改的话，请修改子类对应的方法*/
        <V extends View>V findView(int resid);
        /**显示加载进度条*/
        void showProgressBar();
        /**隐藏加载进度条*/
        void hideProgressBar();
        /**设置加载提示*/
        void setProgressBarText(String content);
        /**重置加载内容*/
        void resetProgressBarText();
    }
}
