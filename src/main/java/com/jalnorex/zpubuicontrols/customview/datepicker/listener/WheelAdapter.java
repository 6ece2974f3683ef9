package com.jalnorex.zpubuicontrols.customview.datepicker.listener;

/**
 * Supplies each wheel item's text by index. Valid indices run from 0 to getItemsCount() - 1.
 */
public interface WheelAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();

    /**
     * Gets a wheel item by index.
     *
     * @param index
     *            the item index
     * @return the wheel item text
     */
    String getItem(int index);

    /**
     * Gets wheel maximum width. In order to fit maximum possible item
     * @return the maximum width
     */
    int getMaximumLength();
}
