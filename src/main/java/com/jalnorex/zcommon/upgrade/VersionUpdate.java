package com.jalnorex.zcommon.upgrade;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zcommon.cfg.SysCfg;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.pub.CxFldDef;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zcommon.widget.DialogTool;

/**
 * 功能描述：版本更新。系统配置(syscfg)中 mVersion 为服务端最新版本（整数时对比 versionCode，否则按
 * 点分段对比 versionName），mVerUrl 为安装包地址（目录或完整的 .apk 地址），mAppName 为安装包文件名。
 */
public class VersionUpdate {
	private ActivityBase m_Activity;
	private String m_sAppName;		// 应用名称，mAppName 未配置时以它作安装包文件名
	private String m_sNewVersion;	// 服务端版本

	public VersionUpdate(ActivityBase activity) {
		m_Activity = activity;
	}

	public void setAppName(String sAppName) {
		m_sAppName = sAppName;
	}

	/**
	 * 功能描述：检查服务端是否有更新的版本
	 * @return 服务端版本高于本应用版本时返回true
	 */
	public boolean checkUpdate() {
		try {
			SysCfg sysCfg = ((ApplicationBase) m_Activity.getApplication()).getSysCfg();
			if (sysCfg == null) {
				return false;
			}
			m_sNewVersion = sysCfg.getValue(CxFldDef.SYSCFG_KEYNO_AppVersion);
			if (ValueUtil.isEmpty(m_sNewVersion) || ValueUtil.isEmpty(sysCfg.getValue(CxFldDef.SYSCFG_KEYNO_AppVerUrl))) {
				return false;
			}
			m_sNewVersion = m_sNewVersion.trim();
			PackageInfo info = m_Activity.getPackageManager().getPackageInfo(m_Activity.getPackageName(), 0);
			if (m_sNewVersion.matches("\\d+")) {
				return Long.parseLong(m_sNewVersion) > info.versionCode;
			}
			return compareVersionName(m_sNewVersion, info.versionName) > 0;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 功能描述：提示并更新：确认后交由系统下载安装包
	 */
	public void updateVersion() {
		SysCfg sysCfg = ((ApplicationBase) m_Activity.getApplication()).getSysCfg();
		final String sUrl = getApkUrl(sysCfg.getValue(CxFldDef.SYSCFG_KEYNO_AppVerUrl),
				sysCfg.getValue(CxFldDef.SYSCFG_KEYNO_AppName));
		DialogTool.createTwoButtonDialog(m_Activity, "发现新版本" + m_sNewVersion + "，是否更新？", "版本更新",
				null, null, "更新", "以后再说",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
						m_Activity.startActivity(intent);
					}
				}, null).show();
	}

	/**
	 * 安装包地址：mVerUrl 已是 .apk 地址时直接使用，否则拼上文件名
	 */
	private String getApkUrl(String sVerUrl, String sApkName) {
		if (sVerUrl.toLowerCase().endsWith(".apk")) {
			return sVerUrl;
		}
		if (ValueUtil.isEmpty(sApkName)) {
			sApkName = m_sAppName + ".apk";
		}
		return sVerUrl.endsWith("/") ? sVerUrl + sApkName : sVerUrl + "/" + sApkName;
	}

	/**
	 * 点分段比较版本名，如 1.2.10 > 1.2.9；非数字段按0处理
	 */
	private static int compareVersionName(String sVersion1, String sVersion2) {
		if (sVersion2 == null) {
			return 1;
		}
		String[] arr1 = sVersion1.split("\\.");
		String[] arr2 = sVersion2.trim().split("\\.");
		int iLen = Math.max(arr1.length, arr2.length);
		for (int i = 0; i < iLen; i++) {
			int i1 = i < arr1.length ? toInt(arr1[i]) : 0;
			int i2 = i < arr2.length ? toInt(arr2[i]) : 0;
			if (i1 != i2) {
				return i1 > i2 ? 1 : -1;
			}
		}
		return 0;
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
