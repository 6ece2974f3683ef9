package com.jalnorex.zmap.common;

import android.content.Context;

/**
 * 屏幕密度换算工具
 */
public final class DpiTool {

	/**
	 * dp转像素，四舍五入：密度3时10dp为30px
	 *
	 * @param context 上下文
	 * @param dpValue dp值
	 * @return 像素值
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
