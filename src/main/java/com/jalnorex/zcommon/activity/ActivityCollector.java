package com.jalnorex.zcommon.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：活动窗口管理，ActivityBase 在 onCreate 时加入，在 onDestroy 时移除；最后一个即当前窗口
 */
public class ActivityCollector {
	public static List<Activity> m_ListActivity = new ArrayList<Activity>();

	/**
	 * 功能描述：关闭所有窗口
	 */
	public static void FinishAll() {
		// 复制一份再遍历，finish 后 onDestroy 会从列表中移除
		for (Activity activity : new ArrayList<Activity>(m_ListActivity)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		m_ListActivity.clear();
	}
}
