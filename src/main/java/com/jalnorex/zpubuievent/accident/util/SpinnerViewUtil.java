/*
 * Fills a Spinner from a list, building its adapter once and reusing it afterwards.
 */
package com.jalnorex.zpubuievent.accident.util;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jalnorex.zpubuievent.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerViewUtil {


        public static void setSpaceViewData(Spinner spinner, List listSpinner,int position) {
            // The first call wraps a copy of the list in a new adapter; later calls replace its
            // contents, so later edits to the caller's list do not reach the spinner. setSelection
            // with false skips the animation.
            ArrayAdapter<String> arrayAdapter = (ArrayAdapter<String>) spinner.getAdapter();
            if (arrayAdapter == null) {
                //默认条目句柄
                arrayAdapter = new ArrayAdapter(spinner.getContext(),
                        R.layout.spinner_item_repairorder,
                        new ArrayList(listSpinner));
                spinner.setAdapter(arrayAdapter);
                //下拉文本的句柄
                arrayAdapter.setDropDownViewResource(R.layout.spnner_droped_down_item_repairorder);
            } else {
                arrayAdapter.clear();
                arrayAdapter.addAll(listSpinner);
                arrayAdapter.notifyDataSetChanged();
            }
            spinner.setSelection(position, false);
        }

}
