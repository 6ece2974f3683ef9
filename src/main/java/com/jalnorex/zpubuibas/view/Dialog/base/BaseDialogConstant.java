/*
 * Groups empty marker interfaces for view and model delegates with the dialog contract that
 * CxBaseDialog implements: cancel behaviour, dismissal, the list adapter, pixel size overrides and
 * show.
 */
package com.jalnorex.zpubuibas.view.Dialog.base;

import android.widget.BaseAdapter;

public interface BaseDialogConstant {

    /**
     * 视图代理
     */
    public interface IViewDelegate {
    }

    /**
     * 数据模型代理
     */
    public interface BaseModel {
    }

    /**
     * Dialog代理
     */
    public interface BaseDialogDelegate {
        void setCancelable(boolean flag);

        void setCanceledOnTouchOutside(boolean cancel);

        void dismiss();

        BaseAdapter getBaseAdapter();

        void setiDialogWidth(int iDialogWidth);

        void setiDialogHeight(int iDialogHeight);

        void show();

    }
}
