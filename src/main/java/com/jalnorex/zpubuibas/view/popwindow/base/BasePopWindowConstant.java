/*
 * Groups the contracts for the popup-window layer. BasePopWindowDelegate lists the show, dismiss
 * and setup operations that BasePopupWindow implements, while IViewDelegate and BaseModel declare
 * no members.
 */
package com.jalnorex.zpubuibas.view.popwindow.base;

import android.view.View;

/**
 * BasePopWindow
 */
public interface BasePopWindowConstant {

    interface IViewDelegate{

    }

    /**
     * BasePopupWindow's constructors call initView, setPopupWindowAttribute, initData and
     * initListener in that order, so an implementation's content view exists before its size is
     * set.
     */
    interface BasePopWindowDelegate {

        /**显示PopupWindow*/
        void showAsDropDown(View view);

        /**显示PopupWindow*/
        void showAsCenter(View view);

        /**显示PopupWindow*/
        void showAsBottom(View view);

        /**显示PopupWindow*/
        void showAsBottomWithDiplay(View view, int positoinX, int positoinY);

        /**显示PopupWindow*/
        void showAsTop(View view, int positoinX, int positoinY);

        /**显示PopupWindow*/
        void showAsTop(View view);

        /**判断对话框是否显示 */
        boolean isShowing();

        /**关闭对话框*/
        void dismiss();

        /**初始化控件*/
        void initView();

        /**初始化数据*/
        void initData();

        /**设置监听*/
        void initListener();

        /**设置布局文件*/
        void setContentView(View view);

        /**设置PopupWindow的属性*/
        void setPopupWindowAttribute(int width,int height, int maxHeight);
    }

    interface BaseModel {

    }
}
