/*
 * Shows a date picker that starts at today's date and writes the chosen date into the edit text
 * with the stored id inside the stored parent view, using WidgetInitUtil. setViewAndId must be
 * called before a date is picked, because the listener reads the parent's tag.
 */
package com.jalnorex.zpubattributes.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.NonNull;

import com.jalnorex.zpubattributes.utils.WidgetInitUtil;

import java.util.Calendar;

public class DateDialogFragment extends DialogFragment {
    private View m_dateParentView;
    private int m_iEditTextId;
    private int m_iYear;
    private int m_iMonth;
    private int m_iDay;

    public void setViewAndId(View view, int id) {
        m_dateParentView = view;
        m_iEditTextId = id;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceStatus) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects. The listener
        // passes that same zero-based month on to WidgetInitUtil.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), m_DateSetListener, year, month, day);
    }

    private DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            try {
                String tag = (String) m_dateParentView.getTag();
                m_iYear = year;
                m_iMonth = month;
                m_iDay = dayOfMonth;
                // A parent tagged "datePickLayout" passes false as the final flag. Any other or
                // missing tag passes true.
                if (tag != null && tag.equals("datePickLayout")) {
                    WidgetInitUtil.updateDateDisplay(m_dateParentView, m_iEditTextId, m_iYear, m_iMonth, m_iDay, false);
                } else {
                    WidgetInitUtil.updateDateDisplay(m_dateParentView, m_iEditTextId, m_iYear, m_iMonth, m_iDay, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
