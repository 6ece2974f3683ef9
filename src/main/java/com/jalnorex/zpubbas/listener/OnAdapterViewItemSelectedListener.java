/*
 * Spinner item-selection listener whose two callbacks are both empty, so subclasses override only
 * the one they need.
 */
package com.jalnorex.zpubbas.listener;

import android.view.View;
import android.widget.AdapterView;

/**
  * ClassName OnAdapterViewItemSelectedListener
  * Describe: 当前是用于下拉列表的单个列表单击事件
 */
public class OnAdapterViewItemSelectedListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
