/*
 * Builds the notification shown while location runs in the background, through a lazily created
 * shared instance. On Android O and later, the first call fetches the notification manager and
 * registers a channel keyed by the app's package name, and later calls reuse both. Older releases
 * build without a channel. Any exception during the build is printed and yields a null result, so
 * callers must handle null.
 */
package com.jalnorex.zpubtrack.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.jalnorex.zpub_track.R;
import com.jalnorex.zpubbas.util.CxDevice;

/**
 * 功能描述：后台定位通知
 */
public class GDNotification {

    /**
     * Set once the channel exists, so later builds skip registering it again; it lives on the
     * instance, so a new instance would register again.
     */
    boolean isCreateChannel = false;
    private NotificationManager notificationManager = null;
    private static final String NOTIFICATION_CHANNEL_NAME = "BackgroundLocation";
    private static GDNotification m_gdNotification = null;

    public static GDNotification getInstance() {
        if (m_gdNotification == null) {
            m_gdNotification = new GDNotification();
        }
        return m_gdNotification;
    }

    public Notification buildNotification(Context context) {

        Notification notification = null;
        try {
            Notification.Builder builder = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android O
                if (notificationManager == null) {
                    notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                // The package name doubles as the channel ID, so every build on one install uses
                // the same channel.
                String channelId = context.getPackageName();
                if(!isCreateChannel) {
                    NotificationChannel notificationChannel = new NotificationChannel(channelId,
                            NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.enableLights(true);//是否开启指示灯
                    notificationChannel.setLightColor(Color.BLUE); //指示灯颜色
                    notificationChannel.setShowBadge(true); //是否在桌面图标上显示角标
                    notificationManager.createNotificationChannel(notificationChannel);
                    isCreateChannel = true;
                }
                builder = new Notification.Builder(context, channelId);
            } else { // Android ＜ O
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle(CxDevice.getAppName(context))
                    .setContentText("正在进行后台定位")
                    .setWhen(System.currentTimeMillis());

            // Below API 16, Notification.Builder has no build(), so the older getNotification() is
            // used.
            if (Build.VERSION.SDK_INT < 16) {
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return notification;
    }

}
