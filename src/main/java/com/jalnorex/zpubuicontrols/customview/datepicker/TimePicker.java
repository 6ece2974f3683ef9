/*
 * Builds a horizontal date-and-time picker from five cyclic WheelView children, each backed by a
 * list of DateObject items created once in init from the current moment. Each getter indexes its
 * list with its wheel's current item, so every list must stay in step with that wheel's adapter.
 * Any wheel move runs a listener that ends in change(), which reads all five getters and passes
 * them to the single OnChangeListener. A move of the year or month wheel also rebuilds the day
 * list first.
 */
package com.jalnorex.zpubuicontrols.customview.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.jalnorex.zpubuicontrols.customview.datepicker.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Row of five wheels (year, month, day, hour, minute) whose item lists are built from the moment
 * this view is constructed; the day list follows the picked year and month.
 */
public class TimePicker extends LinearLayout {

    /**
     * Supplies the starting year, month, day, hour and minute read in init.
     */
    private Calendar calendar = Calendar.getInstance();

    private WheelView yearWheelView;
    private WheelView monthWheelView;
    private WheelView dayWheelView;
    private WheelView hours;
    private WheelView mins;

    private ArrayList<DateObject> yearList;
    private ArrayList<DateObject> monthList;
    private ArrayList<DateObject> dayList;
    private ArrayList<DateObject> hourList;
    private ArrayList<DateObject> minuteList;

    /**
     * Scratch reference reused by every loop in init; after init it holds only the last minute
     * item.
     */
    private DateObject dateObject;

    /**
     * Right margin in pixels, applied only to the year and hour wheels.
     */
    private final int MARGIN_RIGHT = 15;

    private OnChangeListener onChangeListener;

    /**
     * Both constructors build the same five wheels; attributes from layout inflation go only to
     * the LinearLayout superclass.
     */
    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimePicker(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int mins = calendar.get(Calendar.MINUTE);

        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        dayList = new ArrayList<>();
        hourList = new ArrayList<>();
        minuteList = new ArrayList<>();

        // Index 0 is the current year, so the wheel opens on it. With year Y, items 0 to 49 are Y
        // to Y+49 and items 50 to 99 are Y-50 to Y-1. Because the wheel is cyclic, scrolling back
        // from index 0 reaches Y-1.
        for (int i = 0; i < 50; i++) {
            dateObject = new DateObject(year+i, month, day, DateObject.Type_Year);
            yearList.add(dateObject);
        }
        for (int i = -50; i < 0; i++) {
            dateObject = new DateObject(year+i, month, day, DateObject.Type_Year);
            yearList.add(dateObject);
        }
        // Index 0 holds the current month, and later items count up from it.
        for (int i = 0; i < 12; i++) {
            dateObject = new DateObject(year, month+i, day, DateObject.Type_Month);
            monthList.add(dateObject);
        }
        // Entry count is the number of days in the current month, counted from today, so index 0
        // is today. A new year or month rebuilds the list (onMonthChangedListener).
        int maxDay = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < maxDay; i++) {
            dateObject = new DateObject(year, month, day+i, DateObject.Type_Day);
            dayList.add(dateObject);
        }
        // Index 0 holds the current hour, so the wheel starts on the present time. The minute list
        // follows the same pattern.
        for (int i = 0; i < 24; i++) {
            dateObject = new DateObject(hours+i, -1, true);
            hourList.add(dateObject);
        }
        for (int i = 0; i < 60; i++) {
            dateObject = new DateObject(-1, mins+i, false);
            minuteList.add(dateObject);
        }

        yearWheelView = new WheelView(context);
        // LayoutParams sizes are in pixels. Only the year wheel is 120 wide; the other wheels are
        // 80.
        LayoutParams layoutParams = new LayoutParams(120, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, MARGIN_RIGHT, 0);
        yearWheelView.setLayoutParams(layoutParams);
        yearWheelView.setAdapter(new StringWheelAdapter(yearList, 24));
        yearWheelView.setVisibleItems(3); // Number of visible items
        yearWheelView.setCyclic(true);
        // The listener fields are already non-null here because instance field initializers run
        // before the constructor body calls init.
        yearWheelView.addChangingListener(onMonthChangedListener);
        yearWheelView.addChangingListener(onHoursChangedListener);
        addView(yearWheelView);

        monthWheelView = new WheelView(context);
        LayoutParams monthLayoutParams = new LayoutParams(80, LayoutParams.WRAP_CONTENT);
        monthWheelView.setLayoutParams(monthLayoutParams);
        monthWheelView.setAdapter(new StringWheelAdapter(monthList, 60));
        monthWheelView.setVisibleItems(3); // Number of visible items
        monthWheelView.setCyclic(true);
        monthWheelView.addChangingListener(onMonthChangedListener);
        monthWheelView.addChangingListener(onMinsChangedListener);
        addView(monthWheelView);

        dayWheelView = new WheelView(context);
        LayoutParams dayLayoutParams = new LayoutParams(80, LayoutParams.WRAP_CONTENT);
        dayWheelView.setLayoutParams(dayLayoutParams);
        dayWheelView.setAdapter(new StringWheelAdapter(dayList, 60));
        dayWheelView.setVisibleItems(3); // Number of visible items
        dayWheelView.setCyclic(true);
        dayWheelView.addChangingListener(onMinsChangedListener);
        addView(dayWheelView);

        this.hours = new WheelView(context);
        LayoutParams layoutParams1 = new LayoutParams(80, LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, 0, MARGIN_RIGHT, 0);
        this.hours.setLayoutParams(layoutParams1);
        this.hours.setAdapter(new StringWheelAdapter(hourList, 24));
        this.hours.setVisibleItems(3); // Number of visible items
        this.hours.setCyclic(true);
        this.hours.addChangingListener(onHoursChangedListener);
        addView(this.hours);

        this.mins = new WheelView(context);
        LayoutParams minLayoutParams = new LayoutParams(80, LayoutParams.WRAP_CONTENT);
        this.mins.setLayoutParams(minLayoutParams);
        this.mins.setAdapter(new StringWheelAdapter(minuteList, 60));
        this.mins.setVisibleItems(3); // Number of visible items
        this.mins.setCyclic(true);
        this.mins.addChangingListener(onMinsChangedListener);
        addView(this.mins);
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Reads every wheel at call time, so the listener always gets a full snapshot. It does nothing
     * while no listener is set.
     */
    private void change() {
        if (this.onChangeListener != null) {
            this.onChangeListener.onChange(getYear(), getMonth(), getDay(), getHourOfDay(), getMinute());
        }
    }

    /**
     * Attached to the year and hour wheels. It ends in change(), so a move on either wheel reports
     * all five values, not only the hour.
     */
    private OnWheelChangedListener onHoursChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            calendar.set(Calendar.HOUR_OF_DAY, newValue);
            change();
        }
    };

    /**
     * Attached to the month, day and minute wheels, each of which reports through change().
     */
    private OnWheelChangedListener onMinsChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            calendar.set(Calendar.MINUTE, newValue);
            change();
        }
    };

    /**
     * Rebuilds the day list with the days of the picked year and month, starting from the picked
     * day, or from the month's last day when it has fewer. Added before the wheels' other
     * listener, so change() then reports the rebuilt day.
     */
    private OnWheelChangedListener onMonthChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // Reads both wheels live, so the same code serves a move on either the year or the
            // month wheel.
            int year = getYear();
            int month = getMonth();
            Calendar firstDay = Calendar.getInstance();
            // Clearing resets the time and other fields, and setting day 1 avoids a spill into the
            // next month. The result is that getActualMaximum depends only on year and month. The
            // minus one is there because the month values built in init are 1-based, while
            // Calendar months start at 0.
            firstDay.clear();
            firstDay.set(year, month - 1, 1);
            int maxDay = firstDay.getActualMaximum(Calendar.DAY_OF_MONTH);
            // getDay must run before dayList.clear(), because it indexes the old list. Example:
            // with day 31 picked and a switch to a 30-day month, maxDay is 30, so day becomes 30
            // and the list runs 30, 31, …, 59.
            int day = Math.min(getDay(), maxDay);
            dayList.clear();
            for (int i = 0; i < maxDay; i++) {
                dayList.add(new DateObject(year, month, day + i, DateObject.Type_Day));
            }
            // A new adapter is set so the wheel sees the new count. Index 0 is the computed day,
            // so the wheel lands on it.
            dayWheelView.setAdapter(new StringWheelAdapter(dayList, 60));
            dayWheelView.setCurrentItem(0);
        }
    };

    public int getYear() {
        // The wheel index is used directly as a list index. This works only while the adapter was
        // built from this same list.
        DateObject dateObjectYear = yearList.get(yearWheelView.getCurrentItem());
        return dateObjectYear.getYear();
    }

    public int getMonth() {
        DateObject dateObjectMonth = monthList.get(monthWheelView.getCurrentItem());
        return dateObjectMonth.getMonth();
    }

    public int getDay() {
        DateObject dateObjectDay = dayList.get(dayWheelView.getCurrentItem());
        return dateObjectDay.getDay();
    }

    public int getHourOfDay() {
        DateObject dateObjectHours = hourList.get(hours.getCurrentItem());
        return dateObjectHours.getHour();
    }

    public int getMinute() {
        DateObject dateObjectMin = minuteList.get(mins.getCurrentItem());
        return dateObjectMin.getMinute();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Only detaches the time wheels; getHourOfDay and getMinute still read their last positions,
     * and change() still reports them.
     */
    public void removeHourMinute() {
        removeView(hours);
        removeView(mins);
    }

    /**
     * Receives the values exactly as the getters return them, with the month as stored in the
     * month items.
     */
    public interface OnChangeListener {
        void onChange(int year, int month, int day, int hourOfDay, int minute);
    }
}
