/*
 * Extends BaseFragment to serve as the view side of the presenter contract. Result callbacks show
 * toasts built from objlot, a single lazily created progress dialog is reused, and empty
 * placeholders are shown. The back callback pops this fragment through FragmentStack. It also
 * finds the nth view with a given id and stores two keyed tags on the content view. When the
 * fragment is shown again after being hidden, initData runs again to refresh its data.
 */
package com.jalnorex.zpubuibas.fragment.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpub_ui_bas.R;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubbas.presenter.CommonContract;
import com.jalnorex.zpubuibas.util.AdapterViewUtil;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;

import java.util.concurrent.atomic.AtomicInteger;

public class FunctionFragment extends BaseFragment implements CommonContract.CommonView, DialogInterface.OnClickListener, View.OnClickListener, OnBackClickListener {
    /**
     * Created on first use by showProgressBar or setProgressBarText, then reused for the life of
     * the fragment.
     */
    public ProgressDialog m_PDialog;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again, not when it is hidden.
        if (hidden==false)
        {
            initData();
        }
    }

    @Override
    public void onClick(View v) {

    }



    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    @Override
    public void showDbSucceedData(String msg, Object objlot) {
        // msg is ignored. The toast text is objlot.toString(), which is called outside any try, so
        // objlot must not be null.
        showToast(objlot.toString());
    }

    @Override
    public void showFaildDbData(String msg, Object objlot) {
        showToast(objlot.toString());
    }

    @Override
    public void hideProgressBar() {
        if (m_PDialog!=null)
        {
            m_PDialog.dismiss();
        }
    }

    @Override
    public void showProgressBar() {
        // Default loading message, not cancelable.
        showProgressBar("正在加载...");
    }
    public void showProgressBar(String strMsg) {
        showProgressBar(strMsg,false);
    }


    public void showProgressBar(boolean bCanelable) {
        showProgressBar("正在加载...",bCanelable);
    }
    /**
     * 显示进度条
     */
    public void showProgressBar(String strMsg, boolean bCanelable)
    {
        if (m_PDialog == null)
        {
            m_PDialog = new ProgressDialog(getActivity());
            m_PDialog.setIndeterminate(false);
        }
        // Cancelability and message are reset on every call, so earlier settings do not carry
        // over.
        m_PDialog.setCancelable(bCanelable);
        m_PDialog.setMessage(strMsg);
        m_PDialog.show();
    }
    @Override
    public <V extends View> V findView(int id)
    {
        // The result type is inferred at the call site, so a wrong type fails with a
        // ClassCastException there.
        return m_ContentView.findViewById(id);
    }

    @Override
    public void setProgressBarText(String msg) {
        // Creates the dialog without showing it. A later showProgressBar call shows it but
        // replaces this message with its own argument.
        if (m_PDialog ==null)
        {
            m_PDialog = new ProgressDialog(getActivity());
            m_PDialog.setIndeterminate(false);
            m_PDialog.setCancelable(false);
        }
        m_PDialog.setMessage(msg);
    }

    @Override
    public void resetProgressBarText() {

    }

    @Override
    public void showOtherSucceedData(String msg, Object objlot) {
        showToast(objlot.toString());
    }

    @Override
    public void showFaildOtherData(String msg, Object objlot) {
        showToast(objlot.toString());
    }
    /**
     * 将空页面显示在viewgroup上
     * @param root
     */
    @Override
    public void showEmptyView(ViewGroup root)
    {
        try
        {
            // Failures are printed and swallowed.
            AdapterViewUtil.showEmptyView(root);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * 将空页面显示在viewgroup上
     * @param root
     * @param text
     */
    @Override
    public void showEmptyView(ViewGroup root, String text)
    {
        try
        {
            AdapterViewUtil.showEmptyView(root,text);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void callback() {
        // Reached as the back action when initListenerFromApp finds no back listener registered.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentStack.getInstance().removeFragment(fragmentManager);
    }
    /**
     * 显示空提示
     * @param text
     */
    public void showEmptyView(String text)
    {
        try
        {
            // Needs tv_empty and emptyParentView in the layout. If tv_empty is missing, the method
            // returns silently; if emptyParentView is missing, the null parent fails and the
            // exception is caught below.
            TextView mTextView =  m_ContentView.findViewById(R.id.tv_empty);
            if (mTextView==null) return;
            mTextView.setText(text);
            ViewGroup parent = m_ContentView.findViewById(R.id.emptyParentView);
            View child = parent.getChildAt(0);
            // The text becomes the AdapterView's empty view, so it shows only while the adapter is
            // empty.
            if (child instanceof AdapterView)
            {
                ((AdapterView) child).setEmptyView(mTextView);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * 显示Toast，去掉文字的内边距
     *@param text
     */
    public void showToast(String text)
    {
        try
        {
            FragmentActivity activity = getActivity();
            // Empty text or a detached fragment shows nothing.
            if (ValueUtil.isEmpty(text) || activity ==null)
            {
                return;
            }
            Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
            // Assumes the toast view is a LinearLayout whose first child is the TextView. Text
            // toasts have no view from API 30 (getView() is null): they are shown as they are.
            LinearLayout toastLayout = ( LinearLayout ) toast.getView();
            if (toastLayout != null) {
                TextView toastTV = ( TextView ) toastLayout.getChildAt( 0 );
                // Removing the padding is what separates this from a plain toast.
                toastTV.setPadding(0,0,0,0);
            }
            toast.show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
	
    /**
     * order is 1-based. For example, with three views sharing id X, order 2 returns the second one
     * in traversal order.
     */
    public <V extends View> V findView(int id,int order)
    {
        return findView((ViewGroup) m_ContentView, id, order,new AtomicInteger(0));
    }

    public <V extends View> V findView(ViewGroup v, int id,int order)
    {
        return findView(v, id, order,new AtomicInteger(0));
    }


    /**
     * Depth-first pre-order search. One AtomicInteger carries the match count through every level
     * of recursion, so a match inside a nested group counts toward the same order. An order of 0
     * or less never matches, and the method returns null.
     */
    private <V extends View> V findView(ViewGroup v, int id,int order,AtomicInteger kk )
    {

        try
        {
            for (int k=0,count=v.getChildCount();k<count;k++)
            {
                View view = v.getChildAt(k);
                if (view.getId() == id)
                {
                    // The counter only increases on an id match.
                    if (kk.incrementAndGet() == order)
                        return (V) view;
                }

                if (view instanceof ViewGroup)
                {
                    // A view whose id matched but was not the requested occurrence is still
                    // searched into.
                    V out = findView((ViewGroup) view, id, order, kk);
                    if (out !=null)
                        return out;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    /**
     * 以tag_key_1为key，将对象设为内容视图的tag
     *
     * @param o
     */
    public void setFirstTag(Object o)
    {
        // The keyed tag does not touch the view's plain setTag(Object) tag.
        m_ContentView.setTag(R.id.tag_key_1,o);
    }

    /**
     * 以tag_key_2为key，将对象设为内容视图的tag
     *
     * @param o
     */
    public void setSecondTag(Object o)
    {
        m_ContentView.setTag(R.id.tag_key_2,o);
    }

    /**
     * 获取内容视图上以tag_key_1为key的tag
     * @return
     */
    public Object getFirstTag()
    {
        return m_ContentView.getTag(R.id.tag_key_1);
    }

    /**
     * 获取内容视图上以tag_key_2为key的tag
     * @return
     */
    public Object getSecondTag()
    {
        return m_ContentView.getTag(R.id.tag_key_2);
    }
}
