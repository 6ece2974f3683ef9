package com.jalnorex.zpubuibas.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * No-op ViewPager page-change adapter: subclasses override only the callbacks they need, and the
 * rest do nothing.
 */
public class OnPageChangeListener implements ViewPager.OnPageChangeListener {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
    @Override
    public void onPageSelected(int position) {

    }
}
