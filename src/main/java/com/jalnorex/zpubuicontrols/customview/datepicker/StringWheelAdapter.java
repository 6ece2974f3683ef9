package com.jalnorex.zpubuicontrols.customview.datepicker;

import com.jalnorex.zpubuicontrols.customview.datepicker.listener.WheelAdapter;

import java.util.ArrayList;

/**
 * 以 DateObject 列表为项的轮适配器，项文字为 DateObject 的显示文字
 */
public class StringWheelAdapter implements WheelAdapter {

    private ArrayList<DateObject> list;
    private int length;

    /**
     * @param list   轮的项
     * @param length 项的最大长度（getMaximumLength 返回）
     */
    public StringWheelAdapter(ArrayList<DateObject> list, int length) {
        this.list = list;
        this.length = length;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index).getListItem();
    }

    @Override
    public int getMaximumLength() {
        return length;
    }
}
