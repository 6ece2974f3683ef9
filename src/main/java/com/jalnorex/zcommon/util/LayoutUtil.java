/*
 * Converts dp to pixels and hands out view ids, using the platform generator on API 17 and later
 * and a local counter below that.
 */
package com.jalnorex.zcommon.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能描述：页面布局通用功能
 * <br/>
 *
 */

public class LayoutUtil {
	private static final AtomicInteger m_nextGeneratedId = new AtomicInteger(1);

	/**
	 * 功能描述：DP转化为像素
	 *
	 * @param context
	 * @param dpValue  DP值
	 * @return
	 */
	@SuppressWarnings("Duplicates")
	public static int dpToPi(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel, e.g. 10.6 px
		// becomes 11.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics()) + 0.5);
	}

	/**
	 * 功能描述：构造viewid，保证唯一性
	 * @return
	 */
	@SuppressLint("NewApi")
	public static int generateId() {
		return Build.VERSION.SDK_INT < 17 ? generateViewId() : View.generateViewId();
	}

	private static int generateViewId() {
		int result;
		// The compare-and-set loop retries when another thread moves the counter first, so each id
		// is returned once until the counter wraps. After 0x00FFFFFF the next value is 1, never 0.
		do {
			result = m_nextGeneratedId.get();
			int newValue = result + 1;
			if (newValue > 0x00ffffff) newValue = 1;
			// Roll over to 1, not 0.
			if (m_nextGeneratedId.compareAndSet(result, newValue)) {
				return result;
			}
		} while (true);
	}
}
