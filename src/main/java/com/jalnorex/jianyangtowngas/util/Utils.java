/*
 * Gathers app-wide helpers: finding the top activity, starting the tracking and patrol services
 * only when they are not already running, restarting the location client with background location,
 * checking for an app update, and looking up a region number by id. The instance methods keep no
 * state, so the singleton from getInstance just gives callers one shared object to call them on.
 */
package com.jalnorex.jianyangtowngas.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnorex.jianyangtowngas.receiver.FloatActivity;
import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zcommon.activity.ActivityCollector;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Region;
import com.jalnorex.zcommon.upgrade.VersionUpdate;
import com.jalnorex.zpubbas.util.CxDevice;
import com.jalnorex.zpubtrack.magager.LocationManager;
import com.jalnorex.zpubtrack.notification.GDNotification;
import com.jalnorex.zpubtrack.service.KeepProcessService;
import com.jalnorex.zpubtrack.service.TrackPatrolService;
import com.jalnorex.zpubtrack.service.TrackPollingService;

import java.util.List;

public class Utils
{
    public static Utils getInstance()
    {
        return UtilHodel.UTIL;
    }

    /**
     * The holder class creates the instance only when getInstance first touches it, and the JVM's
     * class initialisation makes that creation happen once.
     */
    private static class UtilHodel
    {
        public static final Utils UTIL = new Utils();
    }

    /**
     * The activity collector's list is treated as a stack whose last entry is the newest activity;
     * returns null when no activity is recorded.
     */
    public static Activity getCurrentActivity()
    {
        if (ActivityCollector.m_ListActivity.size() == 0)
        {
            return null;
        }
        return ActivityCollector.m_ListActivity.get(ActivityCollector.m_ListActivity.size() - 1);
    }

    /**
     * 启动定位服务，并判断是否已经启动了该服务
     *
     * @param context 上下文
     */
    public void startPollingServiceIfStopped(Activity context)
    {
        if (!CxDevice.isServiceRunning(context, TrackPollingService.class.getName()))
        {
            startPollingService(context);
        }
    }

    /**
     * 启动定位服务
     *
     * @param context 上下文
     */
    private void startPollingService(Activity context)
    {
        // 启动服务
        context.startService(new Intent(context, TrackPollingService.class));
        // The keep-process service is started with the polling service but is not checked on its
        // own, so it is started again whenever the polling service was found stopped.
        context.startService(new Intent(context, KeepProcessService.class));
    }

    /**
     * 启动巡线服务，并判断是否已经启动了该服务
     *
     * @param context 上下文
     */
    public void startPatrolServiceIfStopped(Activity context)
    {
        if (!CxDevice.isServiceRunning(context, TrackPatrolService.class.getName()))
        {
            startPatrolService(context);
        }
    }

    /**
     * 启动巡线轨迹服务
     *
     * @param context 上下文
     */
    private void startPatrolService(Activity context)
    {
        // 启动服务
        context.startService(new Intent(context, TrackPatrolService.class));
    }

    /**
     * 启动高德定位用的 FloatActivity
     * @param context 上下文
     */
    public void startActivityGDLocation(Activity context)
    {
        Intent intent = new Intent(context, FloatActivity.class);
        // NEW_TASK lets the activity start in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 重启高德定位服务
     * @param context 上下文
     */
    public void startStopGDLocation(Context context)
    {
        // Stopping first ensures the client is restarted rather than started twice; the stop also
        // turns off background location before the start turns it on again with a new
        // notification.
        stopGDLocation();
        startGDLocation(context);
    }

    private void startGDLocation(Context context)
    {
        LocationManager locationManager = LocationManager.getInstance();
        locationManager.startLocation();
        GDNotification notification = GDNotification.getInstance();
        locationManager.getLocationClient().enableBackgroundLocation(2001, notification.buildNotification(context));
    }

    private void stopGDLocation()
    {
        LocationManager locationManager = LocationManager.getInstance();
        locationManager.stopLocation();
        locationManager.getLocationClient().disableBackgroundLocation(true);
    }

    /**
     * 检查更新
     * @param base 当前页面
     */
    public void checkUpdate(ActivityBase base)
    {
        VersionUpdate versionUpdate = new VersionUpdate(base);
        versionUpdate.setAppName("jianyangtowngas");
        // updateVersion runs only when checkUpdate reports that an update is needed.
        if (versionUpdate.checkUpdate())
        {
            versionUpdate.updateVersion();
        }
    }

    /**
     * 获取所属区域
     */
    public String getSsqy(int ssqyID, Activity context)
    {
        // Returns the region's number for the first region whose id matches, or an empty string
        // when none matches; it depends on the application being an ApplicationBase with a loaded
        // region config.
        String ssqy = "";
        List<Region> regionList = ((ApplicationBase)context.getApplication()).getRegionCfg().getRegionList();
        for (Region region:regionList)
        {
            if (region.getId() == ssqyID)
            {
                ssqy = region.getNo();
                break;
            }
        }
        return ssqy;
    }
}
