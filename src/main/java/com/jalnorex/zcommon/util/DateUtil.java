package com.jalnorex.zcommon.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 功能描述：日期工具
 */
public class DateUtil {

	/**
	 * 功能描述：格式化日期时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDatetime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	/**
	 * 功能描述：当前日期时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String currentDate() {
		return formatDatetime(new Date());
	}
}
