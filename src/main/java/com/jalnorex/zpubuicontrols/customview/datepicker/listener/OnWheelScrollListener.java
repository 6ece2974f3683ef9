package com.jalnorex.zpubuicontrols.customview.datepicker.listener;

import com.jalnorex.zpubuicontrols.customview.datepicker.WheelView;

/**
 * TimePicker never registers this listener; it reacts only to item changes through
 * OnWheelChangedListener.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);

}
