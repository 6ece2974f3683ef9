/*
 * Builds Android system dialogs: AlertDialog builders with zero, one or two buttons, and two
 * shared ProgressDialogs, one spinning and one horizontal. The button builders start from
 * createNobuttonDialog, which sets the title, message, custom view and icon. They then add
 * buttons, using default captions and no-op listeners where none are given, and callers still call
 * show or create on the returned builder. The progress dialogs live in static fields: each create
 * call shows that shared instance, setHorizontalProgress updates the horizontal one, and the
 * matching cancel method closes it and clears the field so the next create call builds a fresh
 * dialog.
 */
package com.jalnorex.zcommon.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.jalnorex.zcommon.util.ValueUtil;

/***
 * 构建系统Dialog对话框界面
 */
public final class DialogTool {

    /**
     * Shared spinner dialog, created by the first createProgressDialog call with that call's
     * Activity and reused by later calls until cancelProgressDialog sets it back to null.
     */
    public static ProgressDialog m_ProgressDlg;
    /**
     * Shared horizontal dialog with the same lifecycle as m_ProgressDlg, driven by
     * createHorizontalProgressDialog, setHorizontalProgress and cancelHorizontalProgressDialog.
     */
    public static ProgressDialog m_HProgressDlg;

    /***
     * 提示信息框
     * 需要有一个按钮事件
     */
    public static AlertDialog.Builder createOneButtonDialog(Activity hact, String message, String title, View messageView, Drawable icon,
                                                            String oktext, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = createNobuttonDialog(hact, message, title, messageView, icon);
        if (ValueUtil.isEmpty(oktext)) oktext = "确定";
        // A no-op listener is installed when none is given, so the button then only closes the
        // dialog.
        if (okListener == null) {
            builder.setPositiveButton(oktext, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            builder.setPositiveButton(oktext, okListener);
        }
        // Not cancelable, so neither the back key nor a touch outside closes it and the user
        // leaves through the button.
        builder.setCancelable(false);
        return builder;
    }

    /***
     * 询问，确定，取消对话框
     * 需要有两个按钮事件
     *
     * @return AlertDialog.Builder
     */
    public static AlertDialog.Builder createTwoButtonDialog(Activity hact, String message, String title, View messageView, Drawable icon,
                                                            String oktext, String cantext, DialogInterface.OnClickListener okListener,
                                                            DialogInterface.OnClickListener noListener) {
        AlertDialog.Builder builder = createNobuttonDialog(hact, message, title, messageView, icon);
        if (ValueUtil.isEmpty(oktext)) oktext = "确定";
        // Each caption and listener defaults on its own; for example, passing only noListener
        // keeps the caller's cancel action and gives the confirm button the default caption and a
        // no-op listener.
        if (ValueUtil.isEmpty(cantext)) cantext = "取消";
        if (okListener == null) {
            builder.setPositiveButton(oktext, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            builder.setPositiveButton(oktext, okListener);
        }
        if (noListener == null) {
            builder.setNegativeButton(cantext, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        } else {
            builder.setNegativeButton(cantext, noListener);
        }
        builder.setCancelable(false);
        return builder;
    }

    /***
     * 不带按钮的对话框
     * 需要由自定义按钮事件
     */
    public static AlertDialog.Builder createNobuttonDialog(Activity hact, String message, String title, View messageView, Drawable icon) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hact);
        // A null title leaves the dialog untitled, while a non-null title that ValueUtil.isEmpty
        // rejects is replaced by the default prompt text.
        if (title != null) {
            if (ValueUtil.isEmpty(title)) title = "温馨提示：";
            builder.setTitle(title);
        }
        if (message != null) builder.setMessage(message);
        if (messageView != null) builder.setView(messageView);
        if (icon != null) builder.setIcon(icon);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * 创建不带进度的ProgressDialog对象
     */
    public static void createProgressDialog(Activity act, String msg, String title) {
        // When a dialog already exists it is reused and act is ignored, but the title and message
        // are still replaced on every call.
        if (m_ProgressDlg == null) {
            m_ProgressDlg = new ProgressDialog(act);
        }
        if (ValueUtil.isEmpty(title)) title = "温馨提示：";
        m_ProgressDlg.setTitle(title);
        if (ValueUtil.isEmpty(msg)) msg = "正在执行，请稍后...";
        m_ProgressDlg.setMessage(msg);
        // The dialog stays on screen until cancelProgressDialog closes it.
        m_ProgressDlg.setCanceledOnTouchOutside(false);
        m_ProgressDlg.setCancelable(false);
        m_ProgressDlg.show();
    }

    /***
     * 创建带进度的ProgressDialog对象
     */
    public static void createHorizontalProgressDialog(Activity act, int max, int progress, String title) {
        if (m_HProgressDlg == null) {
            m_HProgressDlg = new ProgressDialog(act);
        }
        if (ValueUtil.isEmpty(title)) title = "温馨提示：";
        m_HProgressDlg.setTitle(title);
        m_HProgressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        m_HProgressDlg.setIndeterminate(false);
        // Max is set before progress because the bar clamps progress to the current max; setting
        // progress 150 while max is still 100 and only then raising max to 200 would leave the bar
        // at 100.
        m_HProgressDlg.setMax(max);
        m_HProgressDlg.setProgress(progress);
        m_HProgressDlg.setCanceledOnTouchOutside(false);
        m_HProgressDlg.setCancelable(false);
        m_HProgressDlg.show();
    }

    /***
     * 进度对话框进度设置
     */
    public static void setHorizontalProgress(int max, int progress) {
        // Does nothing unless createHorizontalProgressDialog has run and the dialog has not been
        // cancelled since.
        if (m_HProgressDlg != null) {
            m_HProgressDlg.setMax(max);
            m_HProgressDlg.setProgress(progress);
        }
    }

    /**
     * 关闭ProgressDialog
     */
    public static void cancelProgressDialog() {
        // The field is cleared only while the dialog is showing, so a dialog that exists but is
        // hidden stays in the field and is reused by the next create call.
        if (m_ProgressDlg != null && m_ProgressDlg.isShowing()) {
            m_ProgressDlg.cancel();
            m_ProgressDlg = null;
        }
        if (m_ProgressDlg != null && m_ProgressDlg.isShowing()) {
            m_ProgressDlg.dismiss();
            m_ProgressDlg = null;
        }
    }

    /***
     * 关闭带进度条的
     */
    public static void cancelHorizontalProgressDialog() {
        if (m_HProgressDlg != null && m_HProgressDlg.isShowing()) {
            m_HProgressDlg.cancel();
            m_HProgressDlg = null;
        }
        if (m_HProgressDlg != null && m_HProgressDlg.isShowing()) {
            m_HProgressDlg.dismiss();
            m_HProgressDlg = null;
        }
    }

}
