package com.jalnorex.zpubuicontrols.customview.datepicker;

import java.util.Calendar;

/**
 * 时间轮的一项：年、月、日（按类型）或时、分。
 * 传入的月、日、时、分可越界（TimePicker 以 当前值+i 生成列表），这里折回有效范围：
 * 月 1..12，日 1..该年该月的天数，时 0..23，分 0..59。
 */
public class DateObject {

    public static final int Type_Year = 1;
    public static final int Type_Month = 2;
    public static final int Type_Day = 3;

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    //轮上显示的文字
    private String listItem;

    /**
     * 日期项
     * @param type Type_Year / Type_Month / Type_Day，决定显示年、月或日
     */
    public DateObject(int year, int month, int day, int type) {
        this.year = year;
        this.month = ((month - 1) % 12 + 12) % 12 + 1;
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, this.year);
        calendar.set(Calendar.MONTH, this.month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        this.day = ((day - 1) % maxDay + maxDay) % maxDay + 1;
        this.hour = -1;
        this.minute = -1;
        switch (type) {
            case Type_Year:
                this.listItem = this.year + "年";
                break;
            case Type_Month:
                this.listItem = this.month + "月";
                break;
            case Type_Day:
            default:
                this.listItem = this.day + "日";
                break;
        }
    }

    /**
     * 时间项
     * @param isHourType true 为时（minute 不用），false 为分（hour 不用）
     */
    public DateObject(int hour, int minute, boolean isHourType) {
        this.year = -1;
        this.month = -1;
        this.day = -1;
        if (isHourType) {
            this.hour = (hour % 24 + 24) % 24;
            this.minute = -1;
            this.listItem = String.format("%02d时", this.hour);
        } else {
            this.hour = -1;
            this.minute = (minute % 60 + 60) % 60;
            this.listItem = String.format("%02d分", this.minute);
        }
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getListItem() {
        return listItem;
    }
}
