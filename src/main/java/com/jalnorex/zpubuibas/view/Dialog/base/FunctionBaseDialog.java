/*
 * Extends the base dialog with a toolbar back button and title, an empty-list message, short
 * toasts and view lookup by id, and fills the presenter view and callback contracts. onCreate
 * first finds the toolbar views, then lets the base size the window and run the subclass hooks, so
 * those hooks can use the back button and title. Presenter success and failure results are shown
 * as toasts of their data's text. The progress, callback and other empty-view methods do nothing
 * here.
 */
package com.jalnorex.zpubuibas.view.Dialog.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpub_ui_bas.R;
import com.jalnorex.zpubbas.presenter.CommonContract;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * dialog基础类
 * 封装了页面导航栏和其他功能
 */

public abstract class FunctionBaseDialog extends CxBaseDialog implements CommonContract.CommonView, CxCallBack {

    protected ImageView m_btnBack;
    private TextView m_tvTitle;

    public FunctionBaseDialog(Activity activity) {
        super(activity);
    }

    public FunctionBaseDialog(Activity activity, BaseAdapter adapter) {
        super(activity, adapter);
    }

    /**
     * The context must be an Activity; any other Context makes the cast throw ClassCastException.
     */
    public FunctionBaseDialog(Context context, int theme) {
        super((Activity)context, theme);
    }

    protected FunctionBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception here, including one from a subclass hook, is printed and swallowed, and
        // the hooks after the failing one do not run.
        try {
            findRootView();
            super.onCreate(savedInstanceState);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 查找跟布局中各个控件
     */
    public void findRootView()
    {
        try {
            // 查找导航条返回按钮和标题
            m_btnBack = m_contentView.findViewById(R.id.toolbar_back);
            m_tvTitle = m_contentView.findViewById(R.id.toolbar_context);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * 关闭当前页
     */
    protected void doClickLeftButton(View source) {
        this.dismiss();
    }

    /**
     * 设置返回按钮图片
     *
     * @param drawableId 图片id
     */

    public void setBackButtonResource(int drawableId) {
        m_btnBack.setImageResource(drawableId);
    }

    /**
     * 增加单击事件
     *
     * @param listener 监听器
     */
    public void setBackButtonClickListener(View.OnClickListener listener) {
        m_btnBack.setOnClickListener(listener);
    }

    public void showBackButton() {
        m_btnBack.setVisibility(View.VISIBLE);
    }

    public void hideBackButton() {
        m_btnBack.setVisibility(View.GONE);
    }
    public void setTitle(String title) {
        m_tvTitle.setText(title);
    }
    public void showEmptyView(String noDataInfo) {
        TextView tv_empty = null;
        try {
            // The empty message only applies if the layout has tv_empty; without it the method
            // returns quietly.
            tv_empty = (TextView) m_contentView.findViewById(R.id.tv_empty);
            if (tv_empty == null)
                return;
            tv_empty.setText(noDataInfo);
            ViewGroup vg = (ViewGroup) m_contentView.findViewById(R.id.emptyParentView);
            // Only the first child of emptyParentView is considered; when it is a list or other
            // AdapterView, tv_empty becomes its empty view and shows whenever the adapter has no
            // items.
            View childView = vg.getChildAt(0);
            if (childView instanceof AdapterView) {
                ((AdapterView) childView).setEmptyView(tv_empty);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 弹出短暂提示信息
     * @param message 消息
     */
    public void showToast(String message){
        try{
            // Empty messages are skipped, and so is the constructor path that leaves m_activity
            // null.
            if(ValueUtil.isEmpty(message) || m_activity ==null) return;
            Toast toast = Toast.makeText(m_activity,message, Toast.LENGTH_SHORT);
            // Text toasts have no view from API 30 (getView() is null): they are shown as they
            // are. A different layout throws, and the exception is caught.
            LinearLayout toastView = (LinearLayout) toast.getView();
            if (toastView != null) {
                // The first child is taken as the message text and its padding is cleared.
                android.widget.TextView textView = (android.widget.TextView) toastView.getChildAt(0);
                textView.setPadding(0,0,0,0);
            }
            toast.show();
            return;
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    public void setTitleBarBackground(int resourceId)
    {

    }

    /**
     * 隐藏标题
     */
    public void hideTitleBar()
    {

    }

    /**
     * 显示标题
     */
    public void showTitleBar()
    {

    }

    @Override
    public  <V extends View> V findView(int id) {
        // Searches all of m_contentView's descendants; the cast is unchecked, so asking for the
        // wrong view type fails at the caller's assignment.
        return (V) m_contentView.findViewById(id);
    }

    public <V extends View> V findView(int id, int which) {
        // Returns the which-th view with this id, counting from 1 in depth-first order; which 0,
        // or which beyond the number of matches, gives null.
        return findView((ViewGroup) m_contentView, id, which, new AtomicInteger(0));
    }

    public <V extends View> V findView(ViewGroup v, int id, int which) {
        return findView(v, id, which, new AtomicInteger(0));
    }


    /**
     * One AtomicInteger is shared by every recursive call, so matches are counted across the whole
     * tree rather than per level. Each child is tested before its own descendants: with the id on
     * A and on A's child B, which=1 returns A and which=2 returns B. The starting group itself is
     * never compared.
     */
    private <V extends View> V findView(ViewGroup v, int id, int which, AtomicInteger counter) {
        int cnt = v.getChildCount();
        for (int i = 0; i < cnt; i++) {
            View cView = v.getChildAt(i);
            int cId = cView.getId();
            if (cId == id) {
                if (counter.incrementAndGet() == which) {
                    return (V) cView;
                }
            }
            if (cView instanceof ViewGroup) {
                View result = findView((ViewGroup) cView, id, which, counter);
                if (result != null) {
                    return (V) result;
                }
            }
        }
        return null;
    }

    @Override
    public void showDbSucceedData(String TAG, Object data) {
        // data must not be null; its toString text is shown through showToast, which ignores empty
        // text.
        showToast(data.toString());
    }

    @Override
    public void showFaildDbData(String TAG, Object data) {
        showToast(data.toString());
    }

    @Override
    public void showEmptyView(ViewGroup emptyLayout) {

    }

    @Override
    public void showEmptyView(ViewGroup emptyLayout, String noDataInfo) {

    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgressBar() {

    }

    /**
     * 隐藏进度条
     */
    @Override
    public void hideProgressBar() {

    }

    /**
     * 设置进度条文字，进度条中间显示的文字，一般显示加载等信息
     * @param text
     */
    @Override
    public void setProgressBarText(String text) {

    }

    /**
     * 重置进度条显示的内容
     */
    @Override
    public void resetProgressBarText() {

    }

    @Override
    public void showOtherSucceedData(String TAG,Object data) {
        showToast(data.toString());
    }

    @Override
    public void showFaildOtherData(String TAG,Object data) {
        showToast(data.toString());
    }

    /**
     * 处理异步回调方法
     *
     * @param method 事件方法
     * @param args   参数
     */
    @Override
    public void doCallBack(String method, Object[] args) {

    }

    @Override
    public void doAsyncTask(String action,Object data,String sql) {

    }

    protected void doClickRightButton(View source) {

    }
    protected void doClickBorderView(View source) {

    }
}
