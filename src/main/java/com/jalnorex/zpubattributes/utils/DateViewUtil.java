/*
 * Shows a date and time picker in a centered popup and writes the chosen value into an EditText
 * found under a given parent view. One shared instance holds a single selectTime string. Each
 * initView variant seeds it from the current clock when its popup opens, and the picker's change
 * listener then overwrites it with the picked year-month-day hour:minute. The OK button passes it,
 * with a flag, to WidgetInitUtil.updateDateDisplay. A parent tagged "datePickLayout" gets flag
 * false, and in initView its hour and minute columns are also removed. Because selectTime is
 * shared, opening a second popup before confirming the first replaces the value the first popup's
 * OK button will write.
 */
package com.jalnorex.zpubattributes.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnorex.zpubattributes.R;
import com.jalnorex.zpubbas.util.ScreenUtil;
import com.jalnorex.zpubuicontrols.customview.datepicker.TimePicker;

import java.util.Calendar;

public class DateViewUtil {
    private static DateViewUtil instance = null;

    /**
     * Creates the instance on first call without any locking, so every caller shares the same
     * selectTime and listener.
     */
    public static DateViewUtil getInstance() {
        if (instance == null) {
            instance = new DateViewUtil();
        }
        return instance;
    }

    /**
     * Read by every OK handler at click time, not when its popup opened. Seed formats differ by
     * variant: initView gives "yyyy-MM-dd HH:mm:ss", initViewYMD and initViewYMD2 give "yyyy-MM-dd
     * " with a trailing space, and initViewHMS gives "HH:mm:ss".
     */
    private String selectTime;
    /**
     * Registered on every picker this class opens, so whichever picker fired last decides
     * selectTime. It rebuilds the whole string each time, so any seconds from the seed are
     * dropped. For example, month 3, day 7, hour 9 and minute 5 give "-03-07 09:05" after the
     * year. The month is used as passed, while the seeds add 1 to Calendar.MONTH.
     */
    TimePicker.OnChangeListener tp_onchanghelistener = new TimePicker.OnChangeListener() {
        @Override
        public void onChange(int year, int month, int day, int hour, int minute) {
            try {
                selectTime = String.format("%02d", year) + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " ";

                selectTime += String.format("%02d", hour);

                selectTime += ":";
                selectTime += String.format("%02d", minute);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the full date-and-time picker. EditTextID is looked up under parentView only when OK
     * is clicked, not here.
     */
    public void initView(final View parentView, final Context context, final int EditTextID) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null root, so the XML root's layout params are not applied; the
            // popup's size comes from the explicit width and height passed below.
            View contentView = inflater.inflate(R.layout.time_pick_layout, null);

            final TimePicker timePick = (TimePicker) contentView.findViewById(R.id.time_pick_content);
            timePick.setOnChangeListener(tp_onchanghelistener);

            final TextView cancelView = (TextView) contentView.findViewById(R.id.btn_cancel);
            final TextView okView = (TextView) contentView.findViewById(R.id.btn_ok);
            Calendar now = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so adding 1 turns MONTH 0 into "01".
            String month = String.format("%02d", now.get(Calendar.MONTH) + 1);
            String day = String.format("%02d", now.get(Calendar.DAY_OF_MONTH));
            selectTime = now.get(Calendar.YEAR) + "-" + month + "-" + day + " ";
            selectTime += String.format("%02d", now.get(Calendar.HOUR_OF_DAY));

            selectTime += ":";
            selectTime += String.format("%02d", now.get(Calendar.MINUTE));
            selectTime += ":";
            selectTime += String.format("%02d", now.get(Calendar.SECOND));

            DisplayMetrics metric = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
            // getDimension returns pixels as a float, and the int cast truncates the fraction.
            int width = (int) context.getResources().getDimension(R.dimen.time_pick_layout_width);
            int height = (int) context.getResources().getDimension(R.dimen.time_pick_layout_height);

            final PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            String tablname = (String) parentView.getTag();
            // Date-only mode is decided from the same tag the OK handler reads. removeHourMinute
            // changes only the picker, so selectTime keeps the seeded hour, minute and second
            // until the listener first fires.
            if (tablname != null && tablname.equals("datePickLayout")) {
                timePick.removeHourMinute();
            }
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String tablname = (String) parentView.getTag();
                        // If EditTextID is not under parentView, findViewById returns null and
                        // getId throws. The catch below logs it, and because dismiss is skipped,
                        // the popup stays open.
                        EditText editValue = (EditText) parentView.findViewById(EditTextID);
                        boolean flag = true;
                        if (tablname != null && tablname.equals("datePickLayout")) {
                            flag = false;
                        }
                        // flag is false only for a parent tagged "datePickLayout".
                        // editValue.getId() equals EditTextID whenever the lookup succeeded.
                        WidgetInitUtil.updateDateDisplay(parentView, editValue.getId(), selectTime, flag);
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses R.id.edit_dl as the target field.
     */
    public void initView(final View parentView, final Context context) {
        initView(parentView, context, R.id.edit_dl);
    }

    /**
     * Seeds a date-only value, but it never removes the picker's hour and minute columns, so the
     * first change event still appends " HH:mm".
     */
    public void initViewYMD(final View parentView, final Context context, final int EditTextID) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.time_pick_layout, null);

            TimePicker timePick = (TimePicker) contentView.findViewById(R.id.time_pick_content);
            timePick.setOnChangeListener(tp_onchanghelistener);

            final TextView cancelView = (TextView) contentView.findViewById(R.id.btn_cancel);
            final TextView okView = (TextView) contentView.findViewById(R.id.btn_ok);
            Calendar now = Calendar.getInstance();
            String month = String.format("%02d", now.get(Calendar.MONTH) + 1);
            String day = String.format("%02d", now.get(Calendar.DAY_OF_MONTH));
            // The trailing space stays when OK is pressed before any change, giving "yyyy-MM-dd "
            // with nothing after it.
            selectTime = now.get(Calendar.YEAR) + "-" + month + "-" + day + " ";

            // The size comes from dimension resources, the same as in initView; initViewYMD2
            // differs only in how it sizes the popup.
            int width = (int) context.getResources().getDimension(R.dimen.time_pick_layout_width);
            int height = (int) context.getResources().getDimension(R.dimen.time_pick_layout_height);

            final PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String tablname = (String) parentView.getTag();
                        EditText editValue = (EditText) parentView.findViewById(EditTextID);
                        boolean flag = true;
                        if (tablname != null && tablname.equals("datePickLayout")) {
                            flag = false;
                        }
                        WidgetInitUtil.updateDateDisplay(parentView, editValue.getId(), selectTime, flag);
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Behaves like initViewYMD in seeding and in the OK and cancel handling; only the popup size
     * is computed differently.
     */
    public void initViewYMD2(final View parentView, final Context context, final int EditTextID) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.time_pick_layout, null);

            TimePicker timePick = (TimePicker) contentView.findViewById(R.id.time_pick_content);
            timePick.setOnChangeListener(tp_onchanghelistener);

            final TextView cancelView = (TextView) contentView.findViewById(R.id.btn_cancel);
            final TextView okView = (TextView) contentView.findViewById(R.id.btn_ok);
            Calendar now = Calendar.getInstance();
            String month = String.format("%02d", now.get(Calendar.MONTH) + 1);
            String day = String.format("%02d", now.get(Calendar.DAY_OF_MONTH));
            selectTime = now.get(Calendar.YEAR) + "-" + month + "-" + day + " ";

            // popup is sized to half the screen width in both dimensions
            int width = (int)(0.5* ScreenUtil.getScreenWidth(context));
            int height =(int)(0.5* ScreenUtil.getScreenWidth(context));
            final PopupWindow popupWindow = new PopupWindow(contentView, width, height, true);
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String tablname = (String) parentView.getTag();
                        EditText editValue = (EditText) parentView.findViewById(EditTextID);
                        boolean flag = true;
                        if (tablname != null && tablname.equals("datePickLayout")) {
                            flag = false;
                        }
                        WidgetInitUtil.updateDateDisplay(parentView, editValue.getId(), selectTime, flag);
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses R.id.edit_dl as the target field.
     */
    public void initViewYMD(final View parentView, final Context context) {
        initViewYMD(parentView, context, R.id.edit_dl);
    }

    /**
     * Opens the picker in a wrap-content popup and sets selectTime to the current hour, minute and
     * second.
     */
    public void initViewHMS(final View parentView, final Context context, final int EditTextID) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.time_pick_layout, null);

            TimePicker timePick = (TimePicker) contentView.findViewById(R.id.time_pick_content);
            timePick.setOnChangeListener(tp_onchanghelistener);

            final TextView cancelView = (TextView) contentView.findViewById(R.id.btn_cancel);
            final TextView okView = (TextView) contentView.findViewById(R.id.btn_ok);
            Calendar now = Calendar.getInstance();

            // Time only, with no date part. A change event replaces it with the listener's
            // date-and-time format, so the written text depends on whether the picker was touched.
            selectTime = String.format("%02d", now.get(Calendar.HOUR_OF_DAY));

            selectTime += ":";
            selectTime += String.format("%02d", now.get(Calendar.MINUTE));
            selectTime += ":";
            selectTime += String.format("%02d", now.get(Calendar.SECOND));

            final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });

            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String tablname = (String) parentView.getTag();
                        EditText editValue = (EditText) parentView.findViewById(EditTextID);
                        boolean flag = true;
                        if (tablname != null && tablname.equals("datePickLayout")) {
                            flag = false;
                        }
                        // Same flag rule as the other variants: a parent tagged "datePickLayout"
                        // gets false even though this value has no date.
                        WidgetInitUtil.updateDateDisplay(parentView, editValue.getId(), selectTime, flag);
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses R.id.edit_dl as the target field.
     */
    public void initViewHMS(final View parentView, final Context context) {
        initViewHMS(parentView, context, R.id.edit_dl);
    }

}
