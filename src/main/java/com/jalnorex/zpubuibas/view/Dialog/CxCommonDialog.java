/*
 * Builds a modal dialog from values stored by the chained setters, so nothing is drawn until
 * onCreate calls init, which inflates the common_dialog layout and applies those fields once.
 * Setters called after the dialog has been created do not change it, since init reads the fields
 * only at that point. The title, message, top-right icon and search icon are each hidden when left
 * unset, and an optional custom view is appended to the layout's container. The confirm, cancel,
 * top-right and search views all share one click handler that first dismisses through
 * onBackPressed and then calls the matching listener. The window is sized from the screen's
 * display metrics.
 */
package com.jalnorex.zpubuibas.view.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnorex.zpub_ui_bas.R;

public class CxCommonDialog extends Dialog {
    /**
     * Starts as an empty string because init calls isEmpty on it without a null check, so setTitle
     * must not be given null; the same holds for m_Message and setMessage.
     */
    private String m_Title = "";
    private String m_Message = "";
    /**
     * Both button texts stay null until their setter runs, and init applies them only as a pair;
     * the layout's default texts are kept otherwise.
     */
    private String m_ConfirmBtnText;
    private String m_CancelBtnText;
    private OnConfirmClickListener onConfirmClickListener;
    private OnCancelClickListener onCancelClickListener;
    private OnTopRightClickListener onTopRightClickListener;
    private OnSearchClickListener onSearchClickListener;
    /**
     * 注意保存Context不要内存泄漏
     */
    private Context m_Context;
    private View m_CustomView;
    /**
     * 工具栏右侧图标资源ID
     */
    private int m_TopRightResID;
    /**
     * 搜索栏图标资源ID
     */
    private int m_SearchResID;

    /**
     * Read only by init: above 10 the window height is set to two thirds of the screen height; it
     * stays 0 when the one-argument setView is used.
     */
    private int m_ItemNumbs;


    /**
     * 搜索输入框
     */
    public EditText tvSearch;

    /**
     * The context is kept because init needs it for inflating the layout and for reading screen
     * metrics.
     */
    public CxCommonDialog(Context context) {
        super(context, R.style.dialog_translucent);
        m_Context = context;
    }

    public CxCommonDialog setTitle(String title) {
        m_Title = title;
        return this;
    }

    public CxCommonDialog setMessage(String message) {
        m_Message = message;
        return this;
    }

    /**
     * 设置CustomView
     *
     * @param view CustomView
     */
    public CxCommonDialog setView(View view) {
        m_CustomView = view;
        return this;
    }

    /**
     * itemNumbs has no effect on the view itself; it only decides whether init fixes the window
     * height.
     */
    public CxCommonDialog setView(View view, int itemNumbs) {
        m_CustomView = view;
        m_ItemNumbs = itemNumbs;
        return this;
    }

    public CxCommonDialog setConfirmButton(String confirmButtonText,
                                           OnConfirmClickListener onConfirmClickListener) {
        m_ConfirmBtnText = confirmButtonText;
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }

    public CxCommonDialog setCancelButton(String cancelButtonText,
                                          OnCancelClickListener onCancelClickListener) {
        m_CancelBtnText = cancelButtonText;
        this.onCancelClickListener = onCancelClickListener;
        return this;
    }

    /**
     * 设置对话框进行工具栏设置
     *
     * @param topImgResId           工具栏图片资源ID
     * @param onTopRightClickListener 右侧图标点击监听事件
     */
    public CxCommonDialog setTopRightButton(int topImgResId,
                                            OnTopRightClickListener onTopRightClickListener) {
        m_TopRightResID = topImgResId;
        this.onTopRightClickListener = onTopRightClickListener;
        return this;
    }

    /**
     * 设置对话框出现搜索框
     *
     * @param srarchImgResId           搜索图片资源ID
     * @param onSearchClickListener 放大镜点击监听事件
     */
    public CxCommonDialog setSearchButton(int srarchImgResId,
                                          OnSearchClickListener onSearchClickListener) {
        m_SearchResID = srarchImgResId;
        this.onSearchClickListener = onSearchClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Inflated with a null parent, so the root element's layout attributes are not applied by
        // the inflation itself.
        View customView = LayoutInflater.from(m_Context).inflate(R.layout.common_dialog, null);
        setContentView(customView);

        LinearLayout linearLayout = customView.findViewById(R.id.llcontainer);
        TextView titleTv = customView.findViewById(R.id.title);
        TextView messageTv = customView.findViewById(R.id.message);
        tvSearch = customView.findViewById(R.id.search);
        Button confirmBtn = customView.findViewById(R.id.confirm);
        Button cancelBtn = customView.findViewById(R.id.cancel);
        ImageView topRightBtn = customView.findViewById(R.id.top_right_img_view);
        ImageView searchBtn = customView.findViewById(R.id.top_right_search_view);
        if (!m_Title.isEmpty()) {
            titleTv.setText(m_Title);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // If only one of the two button setters was called, neither text is applied, but that
        // setter's listener still fires on click.
        if (m_ConfirmBtnText != null && !m_ConfirmBtnText.isEmpty()
                && m_CancelBtnText != null && !m_CancelBtnText.isEmpty()) {
            confirmBtn.setText(m_ConfirmBtnText);
            cancelBtn.setText(m_CancelBtnText);
        }

        // Resource ID 0 means no icon was set, so the view is hidden rather than left showing an
        // empty image.
        if (m_TopRightResID != 0) {
            topRightBtn.setImageResource(m_TopRightResID);
        } else {
            topRightBtn.setVisibility(View.GONE);
        }


        if (m_SearchResID != 0) {
            searchBtn.setImageResource(m_SearchResID);
        } else {
            searchBtn.setVisibility(View.GONE);
        }


        // addView throws IllegalStateException if the view already has a parent, so one custom
        // view cannot be placed in two dialogs that are open at once.
        if (m_CustomView != null) {
            linearLayout.addView(m_CustomView);
        }
        if (!m_Message.isEmpty()) {
            messageTv.setText(m_Message);
        } else {
            messageTv.setVisibility(View.GONE);
        }

        // Each view gets its own listener instance, but the instances hold no state and choose
        // their action by view ID.
        confirmBtn.setOnClickListener(new CustomDialogClickListener());
        cancelBtn.setOnClickListener(new CustomDialogClickListener());
        topRightBtn.setOnClickListener(new CustomDialogClickListener());
        searchBtn.setOnClickListener(new CustomDialogClickListener());


        DisplayMetrics displayMetrics = m_Context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        android.view.WindowManager.LayoutParams params =
                getWindow().getAttributes();
        // For a 1080x1920 screen the width becomes 864; with more than 10 items the height becomes
        // 1280, otherwise the height keeps the window's value.
        params.width = width * 4 / 5;
        if (m_ItemNumbs > 10) {
            params.height = height * 2 / 3;
        }
        getWindow().setAttributes(params);
    }

    public interface OnConfirmClickListener {
        void doConfirm();
    }

    public interface OnCancelClickListener {
        void doCancel();
    }

    /**
     * 工具栏右侧图标点击监听事件接口
     */
    public interface OnTopRightClickListener {
        void doTopRightClicked();
    }

    /**
     * 搜索放大镜点击监听事件接口
     */
    public interface OnSearchClickListener {
        void doSearchClicked();
    }

    /**
     * Every branch calls onBackPressed before the listener; Dialog.onBackPressed cancels only when
     * the dialog is cancelable, so with setCancelable(false) the dialog stays open while the
     * callback still runs.
     */
    private class CustomDialogClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            int i = v.getId();
            if (i == R.id.confirm) {
                onBackPressed();
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.doConfirm();
                }

            } else if (i == R.id.cancel) {
                onBackPressed();
                if (onCancelClickListener != null) {
                    onCancelClickListener.doCancel();
                }

            } else if (i == R.id.top_right_img_view) {
                onBackPressed();
                if (onTopRightClickListener != null) {
                    onTopRightClickListener.doTopRightClicked();
                }

            } else if (i == R.id.top_right_search_view) {
                onBackPressed();
                if (onSearchClickListener != null) {
                    onSearchClickListener.doSearchClicked();
                }

            }
        }
    }
}
