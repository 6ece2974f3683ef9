package com.jalnorex.zmap.mapapi.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * 定位权限检查
 */
public final class PermissionTool {

	/**
	 * @return 是否已授予精确定位权限(ACCESS_FINE_LOCATION)
	 */
	public static boolean checkLocationPermission(Context context) {
		return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	/**
	 * @return 是否已授予粗略定位权限(ACCESS_COARSE_LOCATION)
	 */
	public static boolean checkCoarseLocationPermission(Context context) {
		return isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	private static boolean isGranted(Context context, String permission) {
		return context.checkPermission(permission, Process.myPid(), Process.myUid())
				== PackageManager.PERMISSION_GRANTED;
	}
}
