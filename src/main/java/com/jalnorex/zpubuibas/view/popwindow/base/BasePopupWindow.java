/*
 * Base popup window that builds its content from a layout resource, sizes itself, and shows or
 * hides itself relative to a reference view. Every constructor runs the same setup sequence:
 * initView inflates getLayoutId() and installs it as content, setPopupWindowAttribute sizes the
 * window and can measure that content to apply a height cap, then initData and initListener let
 * subclasses fill in data and handlers. These overridable steps run inside the superclass
 * constructor, so a subclass's own field initializers have not run yet when its overrides execute.
 * All show methods except showAsBottomWithDiplay toggle: a call while the popup is visible
 * dismisses it instead.
 */
package com.jalnorex.zpubuibas.view.popwindow.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.jalnorex.zpub_ui_bas.R;

/**
 * 文件描述：PopupWindow基类
 */
public abstract class BasePopupWindow extends PopupWindow implements BasePopWindowConstant.BasePopWindowDelegate,
        View.OnClickListener, DialogInterface.OnClickListener {

    /**
     * Supplies the inflater, the input-method service and the focused view used to hide the
     * keyboard; it is assigned before initView runs and must not be null.
     */
    protected Activity m_activity;
    /**
     * Inflated root set by initView; subclasses look up their child views from it.
     */
    protected View m_contentView;

    /**
     * Width 0 and height 0 map to MATCH_PARENT width and WRAP_CONTENT height, with no height cap.
     */
    public BasePopupWindow(Activity activity) {
        this.m_activity = activity;
        outputCreatePopupWindowInfo();
        /***
         * 初始化控件
         */
        initView();
        /**
         * 设置PopupWindow的属性
         */
        setPopupWindowAttribute(0, 0, 0);


        /**
         * 初始化数据
         */
        initData();
        /**
         * 初始化事件
         */
        initListener();
    }

    /**
     * 默认高度自适应高度
     * @param activity
     * @param width
     */
    public BasePopupWindow(Activity activity, int width) {
        this.m_activity = activity;
        /***
         * 初始化控件
         */
        initView();
        /**
         * 设置PopupWindow的属性
         */
        setPopupWindowAttribute(width, 0, 0);


        /**
         * 初始化数据
         */
        initData();
        /**
         * 初始化事件
         */
        initListener();
    }

    public BasePopupWindow(Activity activity, int width, int height, int maxHeight) {
        this.m_activity = activity;
        /***
         * 初始化控件
         */
        initView();
        /**
         * 设置PopupWindow的属性
         */
        setPopupWindowAttribute(width, height, maxHeight);


        /**
         * 初始化数据
         */
        initData();
        /**
         * 初始化事件
         */
        initListener();
    }

    public BasePopupWindow(Activity activity, int width, int height) {
        this.m_activity = activity;
        /***
         * 初始化控件
         */
        initView();
        /**
         * 设置PopupWindow的属性
         */
        setPopupWindowAttribute(width, height, 0);


        /**
         * 初始化数据
         */
        initData();
        /**
         * 初始化事件
         */
        initListener();
    }

    private void outputCreatePopupWindowInfo() {
    }

    @Override
    public void initView() {

        LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout_ attributes are not applied; the
        // popup's width and height come from setPopupWindowAttribute instead.
        m_contentView = inflater.inflate(getLayoutId(), null);

        setContentView(m_contentView);
    }


    /**
     * 获取灵活布局
     * 可进行覆写
     *
     * @return
     */
    protected int getLayoutId() {
        // Default layout used when a subclass does not override this; an override runs during
        // construction.
        return R.layout.common_toolbar_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    /**
     * 设置PopupWindow的基本属性
     *
     * @param width
     * @param height
     * @param maxHeight
     */
    @Override
    public void setPopupWindowAttribute(int width, int height, int maxHeight) {
        // 0 means no width was given, so the popup spans its parent; any other value, including
        // the negative LayoutParams constants, is used as passed.
        setWidth(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width);
        int popupHeight = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        // A cap applies only when maxHeight is positive. For WRAP_CONTENT the content is measured
        // first: height 0, maxHeight 600 and content measuring 900 gives 600, while content
        // measuring 400 keeps WRAP_CONTENT. An explicit height is clamped directly, so 800 with
        // maxHeight 600 gives 600.
        if (maxHeight > 0) {
            // In the constructors getContentView() is non-null here because initView has already
            // installed the inflated layout.
            if (popupHeight == ViewGroup.LayoutParams.WRAP_CONTENT && getContentView() != null) {
                // The content is measured at the requested width when it is positive; for 0 or a
                // LayoutParams constant the width is left unconstrained.
                int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                getContentView().measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                if (getContentView().getMeasuredHeight() > maxHeight) {
                    popupHeight = maxHeight;
                }
            } else if (popupHeight > maxHeight) {
                popupHeight = maxHeight;
            }
        }
        setHeight(popupHeight);
        setAnimationStyle(R.style.poupwindow_anim_style);
        // Focusable lets the popup receive key input, such as back, while it is shown.
        setFocusable(true);
        setOutsideTouchable(isSubOutsideTouchable()); // 允许外部点击
    }

    /**
     * Hook for subclasses; returning false keeps touches outside the popup from being enabled.
     */
    protected boolean isSubOutsideTouchable() {
        return true;
    }

    /**
     * 显示在参照View的下方
     *
     * @param view
     */
    @Override
    public void showAsDropDown(View view) {
        hideSoftInput();
        // A second call while visible dismisses, so one click handler can both open and close the
        // popup.
        if (isShowing()) {
            dismiss();
        } else {
            super.showAsDropDown(view);
        }
    }

    /**
     * 居中显示
     *
     * @param view
     */
    @Override
    public void showAsCenter(View view) {
        hideSoftInput();
        if (isShowing()) {
            dismiss();
        } else {
            showAtLocation(view, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 在参照View的底部
     * 默认margin
     *
     * @param view
     */
    @Override
    public void showAsBottom(View view) {
        hideSoftInput();
        if (isShowing()) {
            dismiss();
        } else {
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 在参照View的底部
     * 可以调整偏移
     *
     * @param view
     */
    @Override
    public void showAsBottomWithDiplay(View view, int positionX, int positionY) {
        hideSoftInput();
        if (isShowing()) {
            dismiss();
        }
        // This does not toggle: a visible popup is dismissed and immediately shown again at the
        // new offset.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, positionX, positionY);
    }


    /**
     * PopupWindow显示在参照物的上方
     *
     * @param view
     */
    @Override
    public void showAsTop(View view, int positionX, int positionY) {
        hideSoftInput();
        if (isShowing()) {
            dismiss();
        } else {
            // Same placement as showAsBottomWithDiplay but toggling; with BOTTOM gravity positionY
            // is measured up from the bottom of the reference view's window.
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, positionX, positionY);
        }
    }

    /**
     * PopupWindow显示在参照物的上方
     *
     * @param view
     */
    @Override
    public void showAsTop(View view) {
        hideSoftInput();
        if (isShowing()) {
            dismiss();
        } else {
            // The reference view supplies only its window token and its height: a 120-pixel view
            // places the popup's bottom edge 120 pixels above the bottom of that window, centred
            // horizontally.
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0 + view.getHeight());
        }
    }

    /**
     * 在view的上方偏移
     *
     * @param view    参照view
     * @param offsetY 偏移量
     */
    public void showAsTopOffsetY(View view, int offsetY) {
        hideSoftInput();
        if (isShowing()) {
            dismiss();
        } else {
            // offsetY is added to the view height, so a 120-pixel view with offset 30 lifts the
            // popup's bottom edge 150 pixels above the window bottom.
            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offsetY + view.getHeight());
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void onClick(View v) {

    }

    /***
     * 隐藏键盘
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) m_activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With nothing focused there is no window token to hide the keyboard from, so the step is
        // skipped.
        if (m_activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(m_activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public Activity getActivity() {
        return m_activity;
    }
}
