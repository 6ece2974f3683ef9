/*
 * Wraps one SlidingUpPanelLayout and toggles its panel between expanded and either collapsed or
 * hidden, so a single click handler can open and close it.
 */
package com.jalnorex.zpubuibas.view.third.slidinguppanel;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * 文件描述：第三方
 */
public class SlidingUpPanelLayoutUtil {

    private SlidingUpPanelLayout m_slidingUpPanelLayout;

    public SlidingUpPanelLayoutUtil(SlidingUpPanelLayout slidingUpPanelLayout) {
        this.m_slidingUpPanelLayout = slidingUpPanelLayout;
    }

    /**
     * 状态为折叠时，则展开；如果为展开时，则折叠
     */
    public void slidingUpPanelLayoutCollapsedOrExpanded() {
        // Only COLLAPSED leads to EXPANDED; every other state, including HIDDEN, ANCHORED or
        // DRAGGING, collapses the panel.
        if (m_slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            //当最提层布局处于收缩状态时，点击itemView展开
            m_slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            //当最提层布局处于展开状态时，点击itemView收缩
            m_slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * 状态为隐藏时，则展开；如果为展开时，则隐藏
     */
    public void slidingUpPanelLayoutHiddenOrExpanded() {
        // Only HIDDEN leads to EXPANDED; a collapsed panel is hidden here rather than opened.
        if (m_slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.HIDDEN) {
            //当最提层布局处于隐藏状态时，点击itemView展开
            m_slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        } else {
            //当最提层布局处于展开状态时，点击itemView隐藏
            m_slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    }

    /**
     * Exposes the wrapped layout for calls this helper does not cover.
     */
    public SlidingUpPanelLayout getSlidingUpPanelLayout() {
        return m_slidingUpPanelLayout;
    }
}
