/*
 * Popup window base that also acts as a CommonContract.CommonView, so presenter results can be
 * shown directly by the popup. Success and failure callbacks for database and other sources each
 * show the payload's toString() as a styled toast, showEmptyView(String) attaches an empty-state
 * message to a list in the content, and two tag slots are stored on the content view. The
 * progress-bar callbacks and the ViewGroup showEmptyView overloads do nothing, and findView always
 * returns null.
 */
package com.jalnorex.zpubuibas.view.popwindow.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpub_ui_bas.R;
import com.jalnorex.zpubbas.presenter.CommonContract;

/**
 * FunctionPopWindow
 */
public abstract class FunctionPopWindow extends BasePopupWindow implements CommonContract.CommonView {


    public FunctionPopWindow(Activity activity) {
        super(activity);
    }

    public FunctionPopWindow(Activity activity, int width) {
        super(activity, width);
    }


    public FunctionPopWindow(Activity activity, int width, int height, int maxHeight) {
        super(activity, width, height, maxHeight);
    }

    public FunctionPopWindow(Activity activity, int width, int height) {
        super(activity, width, height);
    }



    /**
     * 从DB内更新成功数据
     *
     * @param tag
     * @param newsBeans
     */
    @Override
    public void showDbSucceedData(String tag, Object newsBeans) {
        // The payload must be non-null: its toString() is called directly, and a null throws
        // NullPointerException.
        showToast(newsBeans.toString());
    }

    /**
     * 从DB更新失败数据
     *
     * @param tag
     * @param massage
     */
    @Override
    public void showFaildDbData(String tag, Object massage) {
        showToast(massage.toString());
    }

    /**
     * 从其他来源更新成功数据
     *
     * @param tag
     * @param newsBeans
     */
    @Override
    public void showOtherSucceedData(String tag, Object newsBeans) {
        showToast(newsBeans.toString());
    }

    /**
     * 从其他来源更新失败数据
     *
     * @param tag
     * @param massage
     */
    @Override
    public void showFaildOtherData(String tag, Object massage) {
        showToast(massage.toString());
    }

    public void showEmptyView(String emptyMsg) {
        try {
            // The layout must contain tv_empty and an emptyParentView whose first child is the
            // list; without tv_empty the call returns quietly, and without the parent the
            // resulting exception is caught and printed.
            TextView view = m_contentView.findViewById(R.id.tv_empty);
            if (view == null) {
                return;
            }
            view.setText(emptyMsg);
            ViewGroup parents = m_contentView.findViewById(R.id.emptyParentView);
            View child = parents.getChildAt(0);
            // Only an AdapterView, such as a ListView, gets the empty view; any other first child
            // leaves the text set but unattached.
            if (child instanceof AdapterView) {
                ((AdapterView) child).setEmptyView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showEmptyView(ViewGroup parents) {

    }

    @Override
    public void showEmptyView(ViewGroup parents, String emptyMsg) {

    }

    public void showToast(String strShow) {
        // Nothing is shown when ValueUtil.isEmpty accepts the text or the popup has no activity.
        if (ValueUtil.isEmpty(strShow)) {
            return;
        }

        if (m_activity == null) {
            return;
        }

        Toast toast=Toast.makeText(m_activity, strShow, Toast.LENGTH_SHORT);
        // This depends on the default toast view being a LinearLayout whose first child is the
        // message TextView. Text toasts have no view from API 30 (getView() is null).
        LinearLayout linearLayout=(LinearLayout)toast.getView();
        if (linearLayout != null) {
            // When the view exists, its background is replaced and the message padding cleared so
            // the text sits on the custom background.
            linearLayout.setBackgroundResource(R.drawable.common_bg_toast);
            TextView messageTextView=(TextView)linearLayout.getChildAt(0);
            messageTextView.setPadding(0, 0, 0, 0);
        }
        toast.show();
    }

    @Override
    public void showProgressBar() {

    }

    @Override
    public void setProgressBarText(String message) {

    }

    @Override
    public void hideProgressBar() {

    }

    @Override
    public void resetProgressBarText() {

    }

    @Override
    public <V extends View> V findView(int id) {
        return null;
    }

    public void setFirstTag(Object tag){
        // Tags live on the content view under two resource keys, so they stay with this popup's
        // layout and are read back by getFirstTag and getSecondTag.
        m_contentView.setTag(R.id.tag_key_1,tag);
    }

    public void setSecondTag(Object tag){
        m_contentView.setTag(R.id.tag_key_2,tag);
    }

    public Object getFirstTag(){
        return m_contentView.getTag(R.id.tag_key_1);
    }

    public Object getSecondTag(){
        return m_contentView.getTag(R.id.tag_key_2);
    }
}
