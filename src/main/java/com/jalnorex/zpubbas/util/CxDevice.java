package com.jalnorex.zpubbas.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubbas.constanst.IntentRequestCodeConstant;

import java.util.List;

/**
 * 设备与应用信息；无参方法使用 ApplicationBase.getContext()
 */
public class CxDevice {

    /**
     * 设备标识：IMEI；系统不允许读取（Android 10 起）或没有时取 ANDROID_ID
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI() {
        Context context = ApplicationBase.getContext();
        String sImei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                sImei = tm.getDeviceId();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (sImei == null || sImei.length() == 0) {
            sImei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return sImei;
    }

    private static PackageInfo getPackageInfo() throws PackageManager.NameNotFoundException {
        Context context = ApplicationBase.getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    /**
     * 应用版本号，取不到时为0
     */
    public static int getVersionCode() {
        try {
            return getPackageInfo().versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 应用版本名，取不到时为""
     */
    public static String getVersionName() {
        try {
            return getPackageInfo().versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 本应用的某个服务是否正在运行
     * @param sClassName 服务类的完整类名
     */
    public static boolean isServiceRunning(Context context, String sClassName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : list) {
            if (info.service.getClassName().equals(sClassName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开本应用的系统设置页（权限设置）
     */
    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 录制视频，结果以请求码 ACTION_VIDEO(102) 返回，视频地址在返回 Intent 的 data 中
     * @param iSeconds 最长录制时长（秒）
     */
    public static void startVideo(Activity activity, int iSeconds) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, iSeconds);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        activity.startActivityForResult(intent, IntentRequestCodeConstant.ACTION_VIDEO);
    }
}
