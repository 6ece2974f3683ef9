/*
 * A Dialog base whose Activity constructors inflate the layout from getLayoutId, drop the title
 * bar and install that view as content. In onCreate it applies the chosen position and any pixel
 * size overrides to the window. It then runs the initView, initData and initListener hooks in that
 * order. Position, width and height must therefore be set before the dialog is first created.
 * Subclasses override getLayoutId and the hooks, and may keep an adapter here for them.
 */
package com.jalnorex.zpubuibas.view.Dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.jalnorex.zpub_ui_bas.R;

public class CxBaseDialog extends Dialog implements View.OnClickListener, BaseDialogConstant.BaseDialogDelegate {

    protected Activity m_activity;
    protected View m_contentView;

    protected BaseAdapter m_baseAdapter;
    protected DialogPositionEnum m_positionEnum = DialogPositionEnum.CENTER;
    protected int m_iDialogWidth = 0;
    protected int m_iDialogHeight = 0;

    /**
     * Unlike the Activity constructors, this one inflates no layout and leaves m_activity and
     * m_contentView unset.
     */
    protected CxBaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CxBaseDialog(Activity ctx) {
        this(ctx, R.style.dialog_translucent);
        // m_activity is also set by the (Activity, int) constructor before the layout inflates.
        m_activity = ctx;
    }

    public CxBaseDialog(Activity ctx, BaseAdapter adapter) {
        this(ctx, R.style.dialog_translucent);
        m_activity = ctx;
        m_baseAdapter = adapter;
    }

    /**
     * getLayoutId is called here, during construction, so an overriding subclass's own fields are
     * not yet initialised when it runs.
     */
    public CxBaseDialog(Activity context, int theme) {
        super(context, theme);
        m_activity = context;

        m_contentView = getLayoutInflater().inflate(getLayoutId(), null);
        // The no-title feature must be requested before content is set, because Android rejects
        // feature requests after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(m_contentView);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (m_positionEnum == DialogPositionEnum.BOTTOM) {
            getWindow().setGravity(Gravity.BOTTOM);
        } else {
            getWindow().setGravity(Gravity.CENTER);
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Zero means no override: width 0 becomes WRAP_CONTENT, while setiDialogWidth(600) makes
        // the window 600 pixels wide.
        lp.width = m_iDialogWidth == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : m_iDialogWidth;    //设置宽度
        lp.height = m_iDialogHeight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : m_iDialogHeight;
        getWindow().setAttributes(lp);

        // Subclass hooks run after the window is sized, and always in this fixed order.
        initView();
        initData();
        initListener();
    }

    @Override
    public BaseAdapter getBaseAdapter() {
        return m_baseAdapter;
    }

    public void setBaseAdapter(BaseAdapter adapter) {
        this.m_baseAdapter = adapter;
    }

    /**
     * Subclasses return their layout resource here; the base returns 0.
     */
    public int getLayoutId() {
        return 0;
    }

    public DialogPositionEnum getPositionEnum() {
        return m_positionEnum;
    }

    public void setPositionEnum(DialogPositionEnum positionEnum) {
        this.m_positionEnum = positionEnum;
    }

    public int getiDialogWidth() {
        return m_iDialogWidth;
    }

    @Override
    public void setiDialogWidth(int iDialogWidth) {
        this.m_iDialogWidth = iDialogWidth;
    }

    public int getiDialogHeight() {
        return m_iDialogHeight;
    }

    @Override
    public void setiDialogHeight(int iDialogHeight) {
        this.m_iDialogHeight = iDialogHeight;
    }

    public void initView() {

    }

    public void initData() {

    }

    public void initListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
