/*
 * Drives a four-icon popup menu for map queries. init loads the icons into the given PopupMenuView
 * and attaches listeners, so init must run before the menu is used. When the click listener
 * reports true, the menu is passed to MainFragment.mutualView; when it reports false, the menu is
 * reset through finish. Choosing an icon maps it to a query type from 1 to 4, opens a ZhQueryPop
 * centred on the activity window, then resets through finish.
 */
package com.jalnorex.jianyangtowngas.util;

import android.app.Activity;
import android.view.Gravity;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.jianyangtowngas.view.pop.ZhQueryPop;
import com.jalnorex.zpubuibas.view.PopupMenuView;

import java.util.ArrayList;
import java.util.List;

public class ZhQueryTool {
    private Activity m_Activity;

    /** 查询类型(1.位置  2.地名  3.道路  4.路口) **/
    private int m_ClickType;

    /** 查询按钮 **/
    private PopupMenuView m_MenuView;

    public ZhQueryTool(Activity activity, PopupMenuView popupMenu) {
        m_MenuView = popupMenu;
        this.m_Activity = activity;
    }

    public void init() {
        // The order of these resource ids is the order the menu shows them. The same ids are
        // matched in the item listener, so an icon added here needs a matching case there.
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.ic_coorq_normal);
        list.add(R.mipmap.ic_pnq_normal);
        list.add(R.mipmap.ic_roadq_normal);
        list.add(R.mipmap.ic_crosq_normal);

        m_MenuView.setMenuItems(list);
        initListener();
    }

    private void initListener() {
        m_MenuView.setClickListener(aBoolean -> {
            if (!aBoolean) finish();
            else {
                MainFragment.getInstance().mutualView(m_MenuView);
            }
        });
        m_MenuView.setClickItemListener(itemId -> {
            MainFragment.getInstance().mutualView(m_MenuView);
            // An id with no matching case leaves m_ClickType at 0, because finish clears it after
            // every selection, and ZhQueryPop then matches none of its cases.
            switch (itemId) {
                case R.mipmap.ic_coorq_normal:
                    m_ClickType = 1;
                    break;
                case R.mipmap.ic_pnq_normal:
                    m_ClickType = 2;
                    break;
                case R.mipmap.ic_roadq_normal:
                    m_ClickType = 3;
                    break;
                case R.mipmap.ic_crosq_normal:
                    m_ClickType = 4;
                    break;
            }
            ZhQueryPop iconMenuPopup = new ZhQueryPop(m_Activity, m_ClickType);
            iconMenuPopup.showAtLocation(m_Activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            finish();
        });
    }

    /**
     * Resets the menu items and clears the query type to 0, so each selection starts with no type
     * set.
     */
    public void finish() {
        m_MenuView.notifyItems();
        m_ClickType = 0;
    }

    public PopupMenuView getPopupMenu() {
        return m_MenuView;
    }
}
