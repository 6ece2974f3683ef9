package com.jalnorex.zpubbas.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtil {
    private static final String FORMAT_YMD = "yyyy-MM-dd";
    private static final String FORMAT_YMDHMS = "yyyy-MM-dd HH:mm:ss";
    private static final String FORMAT_YMDHMS_NO_LINE = "yyyyMMddHHmmss";

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 当天日期 yyyy-MM-dd
     */
    public static String getNowYMD() {
        return format(new Date(), FORMAT_YMD);
    }

    /**
     * 当天往后（负数往前）iDays 天的日期 yyyy-MM-dd
     */
    public static String getNowYMD(int iDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, iDays);
        return format(calendar.getTime(), FORMAT_YMD);
    }

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getNowYMDHMSTime() {
        return format(new Date(), FORMAT_YMDHMS);
    }

    /**
     * 当前时间（无分隔符）yyyyMMddHHmmss
     */
    public static String getNowYMDHMSNoLineTime() {
        return format(new Date(), FORMAT_YMDHMS_NO_LINE);
    }

    /**
     * 取时间文本的日期部分 yyyy-MM-dd，如 "2021-05-01 08:00:00" 得 "2021-05-01"；不能解析时原样返回
     */
    public static String getDataFromatTime(String sTime) {
        if (sTime == null) {
            return null;
        }
        try {
            return format(new SimpleDateFormat(FORMAT_YMD, Locale.CHINA).parse(sTime.trim()), FORMAT_YMD);
        } catch (ParseException e) {
            return sTime;
        }
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss 格式的时间
     */
    public static Date toDate(String sTime) throws ParseException {
        return new SimpleDateFormat(FORMAT_YMDHMS, Locale.CHINA).parse(sTime);
    }

    /**
     * 比较两个 yyyy-MM-dd 日期：time1 不早于 time2 时返回true（相同日期为true）；不能解析时返回false
     */
    public static boolean compareTime1WithTime2(String time1, String time2) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_YMD, Locale.CHINA);
        sdf.setLenient(false);
        try {
            Date date1 = sdf.parse(time1);
            Date date2 = sdf.parse(time2);
            return !date1.before(date2);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
