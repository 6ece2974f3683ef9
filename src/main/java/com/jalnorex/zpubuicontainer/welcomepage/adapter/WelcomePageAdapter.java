package com.jalnorex.zpubuicontainer.welcomepage.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 引导页适配器：每页为列表中的一个 View
 */
public class WelcomePageAdapter extends PagerAdapter {

    private List<View> m_PageList;

    public WelcomePageAdapter(List<View> pageList) {
        this.m_PageList = pageList;
    }

    @Override
    public int getCount() {
        return m_PageList == null ? 0 : m_PageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = m_PageList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
