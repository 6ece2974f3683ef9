package com.jalnorex.zpubuibas.viewmanager;

import androidx.fragment.app.Fragment;

/**
 * 文件描述：IViewStack.java的实现类，用于IViewStack管理
 */
public interface IViewStack {

    /**
     * 返回
     */
    void onBack();

    /**
     * 显示Fragment
     *
     * @param show
     * @param b
     */
    void showFragment(Fragment show, Object b);

    /**
     * 移除指定Fragment
     *
     * @param remove
     */
    void removeFrgament(Fragment remove);

    /**
     * 移除当前Fragment
     */
    void removeFrgament();

    /**
     * Returns the fragment below the current one; the method name differs from
     * FragmentStack.gerPreFragment.
     */
    Fragment getPreFragment();
}
