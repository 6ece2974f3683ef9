/*
 * Shows one shared loading dialog: a spinning indicator from the AVLoadingIndicatorView library,
 * with optional hint text. Each showLoadingDialog overload follows the same steps. It checks the
 * Context, builds a new AlertDialog if the static one is missing or hidden, then inflates
 * dialog_loading, applies that overload's text and indicator options, shows the dialog and
 * installs the inflated view. While a dialog is showing, any further show call does nothing, so
 * its message and options are dropped. closeLoadingDialog dismisses the dialog and clears the
 * static reference, so the next show starts fresh.
 */
package com.jalnorex.zpubuicontrols.progressbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.wang.avi.AVLoadingIndicatorView;
import com.jalnorex.zpubuicontrols.R;

/**
 * Shows one shared loading dialog at a time. The dialog is held statically, built with the Context
 * of the show call that finds none showing, and reused while it shows.
 */
public class LoadingDialogUtil {

    /**
     * Null or not showing means the next show call builds a new dialog from that caller's Context.
     */
    private static AlertDialog m_dialog;
    /**
     * Points at the indicator view in the layout inflated by the latest show call that built a
     * dialog. It is replaced each time a new dialog is built.
     */
    private static  AVLoadingIndicatorView m_avLoadingView;
    /**
     * Defaults a caller can pass for the indicatorName and indicatorColor parameters. The forward
     * reference to BALLPULSEINDICATOR compiles because that field is a compile-time string
     * constant.
     */
    public static final String INDICATORNAME_DEFAULT = LoadingDialogUtil.BALLPULSEINDICATOR;
    public static final int INDICATORCOLOR_DEFAULT = Color.parseColor("#23ddff");

    /**
     * 显示加载框
     *
     * @Desc 默认的菊花效果,不显示提示文字
     */
    public static void showLoadingDialog(Context context, boolean m_bool, boolean outCanceal) {
        // A null Context can neither build the dialog nor inflate its layout, so the call is
        // ignored.
        if (context == null) {
            return;
        }
        // Example: if the previous dialog was dismissed or closed, it is rebuilt with this
        // caller's Context. If it is still showing, it is kept, and the next check skips all
        // setup.
        if (m_dialog == null || !m_dialog.isShowing()) {
            m_dialog = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog).create();
        }
        // Guards the whole setup, so a second call while the dialog is visible changes neither its
        // text, nor its indicator, nor its cancel flags.
        if (!m_dialog.isShowing()) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView m_hintText = (TextView) inflate.findViewById(R.id.dialog_loading_text);
            m_avLoadingView= (AVLoadingIndicatorView) inflate.findViewById(R.id.avLoadingView);
            // This overload takes no hint message, so the text view is hidden and only the
            // indicator shows.
            m_hintText.setVisibility(View.GONE);
            Window window = m_dialog.getWindow();
            if (window != null) {
                // Clears the themed dialog background, so only the inflated layout's own drawing
                // is visible.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // The content view is installed after show(), because AlertDialog fills in its own
            // content when it is first shown. Content set before show() would be replaced.
            m_dialog.show();
            // m_bool controls cancelling with the back key; outCanceal controls cancelling by a
            // touch outside the dialog.
            m_dialog.setCancelable(m_bool);
            m_dialog.setCanceledOnTouchOutside(outCanceal);
            m_dialog.setContentView(inflate);
        }
    }


    /**
     * 显示加载框
     *
     * @Desc 默认的菊花效果
     */
    public static void showLoadingDialog(Context context, boolean m_bool, boolean outCanceal,String m_hintMsg) {
        // Also skips showing for an Activity that is finishing, since a dialog cannot be shown in
        // a window that is going away.
        if (context == null||((Activity)context).isFinishing()) {
            return;
        }
        if (m_dialog == null || !m_dialog.isShowing()) {
            m_dialog = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog).create();
        }
        if (!m_dialog.isShowing()) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);

            TextView m_hintText = (TextView) inflate.findViewById(R.id.dialog_loading_text);
            m_avLoadingView= (AVLoadingIndicatorView) inflate.findViewById(R.id.avLoadingView);
            m_hintText.setText(m_hintMsg);

            Window window = m_dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            m_dialog.show();
            m_dialog.setCancelable(m_bool);
            m_dialog.setCanceledOnTouchOutside(outCanceal);
            m_dialog.setContentView(inflate);
        }
    }



    /**
     * 显示加载框
     *
     * @Desc 指定指示器颜色
     */
    public static void showLoadingDialog(Context context, boolean m_bool, boolean outCanceal, String m_hintMsg,int indicatorColor,boolean isWhiteText) {
        if (context == null||((Activity)context).isFinishing()) {
            return;
        }
        if (m_dialog == null || !m_dialog.isShowing()) {
            m_dialog = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog).create();
        }
        if (!m_dialog.isShowing()) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView m_hintText = (TextView) inflate.findViewById(R.id.dialog_loading_text);
            // When isWhiteText is false, the text keeps the colour defined in the layout.
            if (isWhiteText) {
                m_hintText.setTextColor(Color.WHITE);
            }
            m_avLoadingView= (AVLoadingIndicatorView) inflate.findViewById(R.id.avLoadingView);
            // Only the colour changes here; the indicator style stays the layout's default.
            m_avLoadingView.setIndicatorColor(indicatorColor);
            m_hintText.setText(m_hintMsg);

            Window window = m_dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            m_dialog.show();
            m_dialog.setCancelable(m_bool);
            m_dialog.setCanceledOnTouchOutside(outCanceal);
            m_dialog.setContentView(inflate);
        }
    }


    /**
     * 显示加载框
     *
     * @Desc 指定指示器样式
     */
    public static void showLoadingDialog(Context context, boolean m_bool, boolean outCanceal, String m_hintMsg,String indicatorName,boolean isWhiteText) {
        if (context == null||((Activity)context).isFinishing()) {
            return;
        }
        if (m_dialog == null || !m_dialog.isShowing()) {
            m_dialog = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog).create();
        }
        if (!m_dialog.isShowing()) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView m_hintText = (TextView) inflate.findViewById(R.id.dialog_loading_text);
            if (isWhiteText) {
                m_hintText.setTextColor(Color.WHITE);
            }
            m_avLoadingView= (AVLoadingIndicatorView) inflate.findViewById(R.id.avLoadingView);
            // indicatorName is meant to be one of the name constants at the end of this class. It
            // is passed to the library without any check.
            m_avLoadingView.setIndicator(indicatorName);
            m_hintText.setText(m_hintMsg);

            Window window = m_dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            m_dialog.show();
            m_dialog.setCancelable(m_bool);
            m_dialog.setCanceledOnTouchOutside(outCanceal);
            m_dialog.setContentView(inflate);
        }
    }

    /**
     * 显示加载框
     *
     * @Desc 指定指示器颜色和样式
     */
    public static void showLoadingDialog(Context context, boolean m_bool, boolean outCanceal, String m_hintMsg,int indicatorColor,String indicatorName,boolean isWhiteText) {
        if (context == null||((Activity)context).isFinishing()) {
            return;
        }
        if (m_dialog == null || !m_dialog.isShowing()) {
            m_dialog = new AlertDialog.Builder(context,R.style.Theme_AppCompat_Light_Dialog).create();
        }
        if (!m_dialog.isShowing()) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView m_hintText = (TextView) inflate.findViewById(R.id.dialog_loading_text);
            if (isWhiteText) {
                m_hintText.setTextColor(Color.WHITE);
            }
            m_avLoadingView= (AVLoadingIndicatorView) inflate.findViewById(R.id.avLoadingView);
            // Sets the colour before the style, so both apply to the new indicator.
            m_avLoadingView.setIndicatorColor(indicatorColor);
            m_avLoadingView.setIndicator(indicatorName);
            m_hintText.setText(m_hintMsg);

            Window window = m_dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            m_dialog.show();
            m_dialog.setCancelable(m_bool);
            m_dialog.setCanceledOnTouchOutside(outCanceal);
            m_dialog.setContentView(inflate);
        }
    }


    /**
     * Dismisses and drops the shared dialog, so the next show builds a fresh one with the caller's
     * Context. If dismiss throws, the error is swallowed and the reference is still dropped.
     */
    public static void closeLoadingDialog() {
        // With no dialog held, for example after an earlier close, the call does nothing.
        if (m_dialog != null) {
            try {
                m_dialog.dismiss();
                m_dialog = null;
            } catch (Throwable throwable) {
                m_dialog = null;
            }
        }
    }

    /**
     * Callback interface whose single method receives an int named which.
     */
    public static interface PressCallBack {
        public void onPressButton(int which);
    }


    //设置加载指示器名字


    public static final String BALLPULSEINDICATOR = "BallPulseIndicator";
    /**
     * Like BALLPULSEINDICATOR above, each of these strings is a value for the indicatorName
     * parameter of the show overloads.
     */
    public static final String BALLGRIDPULSEINDICATOR = "BallGridPulseIndicator";
    public static final String BALLCLIPROTATEINDICATOR = "BallClipRotateIndicator";
    public static final String BALLCLIPROTATEPULSEINDICATOR = "BallClipRotatePulseIndicator";
    public static final String SQUARESPININDICATOR = "SquareSpinIndicator";
    public static final String BALLCLIPROTATEMULTIPLEINDICATOR = "BallClipRotateMultipleIndicator";
    public static final String BALLPULSERISEINDICATOR = "BallPulseRiseIndicator";
    public static final String BALLROTATEINDICATOR = "BallRotateIndicator";
    public static final String CUBETRANSITIONINDICATOR = "CubeTransitionIndicator";
    public static final String BALLZIGZAGINDICATOR = "BallZigZagIndicator";
    public static final String BALLZIGZAGDEFLECTINDICATOR = "BallZigZagDeflectIndicator";
    public static final String BALLTRIANGLEPATHINDICATOR = "BallTrianglePathIndicator";
    public static final String BALLSCALEINDICATOR = "BallScaleIndicator";
    public static final String LINESCALEINDICATOR = "LineScaleIndicator";
    public static final String LINESCALEPARTYINDICATOR = "LineScalePartyIndicator";
    public static final String BALLSCALEMULTIPLEINDICATOR = "BallScaleMultipleIndicator";
    public static final String BALLPULSESYNCINDICATOR = "BallPulseSyncIndicator";
    public static final String BALLBEATINDICATOR = "BallBeatIndicator";
    public static final String LINESCALEPULSEOUTINDICATOR = "LineScalePulseOutIndicator";
    public static final String LINESCALEPULSEOUTRAPIDINDICATOR = "LineScalePulseOutRapidIndicator";
    public static final String BALLSCALERIPPLEINDICATOR = "BallScaleRippleIndicator";
    public static final String BALLSCALERIPPLEMULTIPLEINDICATOR = "BallScaleRippleMultipleIndicator";
    public static final String BALLSPINFADELOADERINDICATOR = "BallSpinFadeLoaderIndicator";
    public static final String LINESPINFADELOADERINDICATOR = "LineSpinFadeLoaderIndicator";
    public static final String TRIANGLESKEWSPININDICATOR = "TriangleSkewSpinIndicator";
    public static final String PACMANINDICATOR = "PacmanIndicator";
    public static final String BALLGRIDBEATINDICATOR = "BallGridBeatIndicator";
    public static final String SEMICIRCLESPININDICATOR = "SemiCircleSpinIndicator";
}
