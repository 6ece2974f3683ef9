/*
 * The concrete query result screen. It uses the query_list_fragment layout, inserts a toolbar
 * titled 查询结果 whose back button calls callback, and creates an AttributePresenter as
 * m_AttributeView before base setup runs. Its empty initData replaces the base version, so the
 * attribute view reset and preference write there never happen.
 */
package com.jalnorex.zpubquery.zhquery.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalnorex.zpub_query.R;
import com.jalnorex.zpubattributes.presenter.AttributePresenter;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;

public class QueryListFragment extends QueryBaseFragment implements IViewStack {

    @Override
    public void callback() {
        super.callback();
    }

    @Override
    public int getLayoutId() {
        return R.layout.query_list_fragment;
    }

    @Override
    protected void initView() {
        try {
            setQueryListFragment(this);
            // 头部工具条
            final FragmentActivity context = getActivity();
            ViewGroup scrollView = (ViewGroup) m_ContentView.findViewById(R.id.query_list_scrollview);
            View view = LayoutInflater.from(context).inflate(R.layout.common_toolbar_layout, scrollView, false);
            TextView titleText = view.findViewById(R.id.toolbar_context);
            titleText.setText("查询结果");

            ImageView  back = view.findViewById(R.id.toolbar_back);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback();
                }
            });

            // Index 0 puts the toolbar above the scroll view's existing children.
            scrollView.addView(view, 0);
            // Receives m_ViewStack as it stands now; it is null unless setIViewStack was called
            // before initView.
            this.m_AttributeView = new AttributePresenter(getActivity(), getFragmentManager(), null, m_ViewStack);
            this.m_AttributeView.initData();
            super.initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {

    }

}
