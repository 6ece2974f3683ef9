/*
 * Posts status-bar notifications that open a given activity, or, for a service, promote that
 * service to the foreground. Each Context overload wraps the target class in a new-task Intent and
 * turns it into a one-shot immutable PendingIntent with request code 0. It then builds the
 * notification, attaches the shared "channel_notice" channel from Android O on, and posts it; most
 * overloads post under the fixed ID 65536, so each notice replaces the one before. The overloads
 * differ in extras, auto-cancel behaviour, ID choice and where the icon is set, and showNotices
 * uses its own low-importance channel. Errors are not caught here but thrown to the caller.
 */
package com.jalnorex.zpubtrack.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jalnorex.zpub_track.R;

import java.io.Serializable;

/**
 * 功能描述：通知管理
 */
public class NotificationUtil {

    /**
     * 显示通知消息-快速工具
     *
     * @param context
     * @param title
     * @param message
     * @param targetClassh 对应另启动的UI
     */
    public static void showNotice(Context context,
                                  String title,
                                  String message,
                                  Class<?> targetClassh) throws Exception {
        Intent intent = new Intent(context.getApplicationContext(), targetClassh);
        // 当用户点击通知栏的时候，startActivity到TargetActivity，这里需要启动一个新的任务，所以加上这个flag
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //在创建通知时指定Intent
        NotificationManager mn = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_ONE_SHOT lets the PendingIntent fire once; request code 0 and the same target class
        // make these intents match one another.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = null;
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setContentIntent(pendingIntent);
        // Channel setup happens only from Android O on, where a notification without a channel is
        // not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(createNoticeChannel(context));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        }
        // Icon, ticker, sound default and auto-cancel are set on the built Notification object
        // rather than through the builder; -1 equals Notification.STREAM_DEFAULT, the default
        // audio stream.
        notification.icon = R.mipmap.ic_notification;
        notification.tickerText = message;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = -1;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Fixed ID 65536: posting again replaces the previous notice from this overload and from
        // the other overloads that use the same ID.
        mn.notify(65536, notification);
    }

    /**
     * 显示通知消息-快速工具
     *
     * @param context
     * @param title
     * @param message
     * @param targetClassh 对应另启动的UI
     */
    public static void showNotice(Context context,
                                  String title,
                                  String message,
                                  Class<?> targetClassh,
                                  Serializable serializable) throws Exception {
        Intent intent = new Intent(context.getApplicationContext(), targetClassh);
        // The Serializable payload travels under the "data" key for the opened activity to read.
        intent.putExtra("data", serializable);
        // 当用户点击通知栏的时候，startActivity到TargetActivity，这里需要启动一个新的任务，所以加上这个flag
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //在创建通知时指定Intent
        NotificationManager mn = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this call's extras, so
        // the opened activity sees the latest "data" rather than an older payload.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = null;
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(createNoticeChannel(context));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        }
        notification.icon = R.mipmap.ic_notification;
        notification.tickerText = message;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = -1;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mn.notify(65536, notification);
    }

    /**
     * 显示通知消息-快速工具
     *
     * @param context
     * @param title   标题
     * @param text    通知内容
     * @param cls     通知消息点击后打开的Activity
     * @param holdOn  是否点击后自动清除通知消息
     */
    public static void showNotice(Context context, String title, String text,
                                  Class<?> cls, boolean holdOn) throws Exception {
        Intent intent = new Intent(context.getApplicationContext(), cls);
        // The opened activity receives the title under the "title" key.
        intent.putExtra("title", title);
        //在创建通知时指定Intent
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = null;
        Notification.Builder builder = new Notification.Builder(context);
        // Unlike the two overloads above, this one sets the icon and ticker through the builder.
        builder.setSmallIcon(R.mipmap.ic_notification);//小图标，需为透明底
        builder.setTicker(text); //提示内容
        builder.setContentTitle(title);//标题
        builder.setContentText(text);//内容
        builder.setContentIntent(pendingIntent);//点击事件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(createNoticeChannel(context));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        }

        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = -1;//通知声音
        // Auto-cancel is added only when holdOn is true; with false, the notice stays after it is
        // tapped.
        if (holdOn)
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

        //通知ID不能重复
        notificationManager.notify(65536, notification);
    }


    /**
     * 显示通知消息-快速工具
     *
     * @param context
     * @param title
     * @param message
     * @param targetClassh 对应另启动的UI
     * @param ID           消息命令号
     */
    public static void showNotice(Context context,
                                  String title,
                                  String message,
                                  Class<?> targetClassh,
                                  int ID) throws Exception {
        Intent intent = new Intent(context.getApplicationContext(), targetClassh);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //在创建通知时指定Intent
        NotificationManager mn = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification = null;
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setContentIntent(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(createNoticeChannel(context));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        }
        notification.icon = R.mipmap.ic_notification;
        notification.tickerText = message;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = -1;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The caller's ID is used, so notices with different IDs coexist, while a repeated ID
        // replaces the earlier one.
        mn.notify(ID, notification);
    }

    /**
     * 显示消息到状态栏，前台服务
     *
     * @param context
     * @param title
     * @param message
     * @param targetIntent 对应另启动的UI
     * @param ID           消息命令号
     */
    public static void showNotice(Service context,
                                  String title,
                                  String message,
                                  Intent targetIntent,
                                  int ID) throws Exception {

        //在创建通知时指定Intent
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                targetIntent, PendingIntent.FLAG_IMMUTABLE);

        // Tapping sends targetIntent to a service through PendingIntent.getService rather than
        // opening an activity. NotificationCompat takes the channel ID in its constructor, and
        // createNoticeChannel returns that ID on every release but registers the channel only on
        // Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, createNoticeChannel(context)); // 获取Notification实例
        builder.setSmallIcon(R.mipmap.ic_notification);

        builder.setTicker(message);                        //设置TickerText
        builder.setContentIntent(pendingIntent);           //设置通知跳转
        builder.setContentTitle(title);                    //设置通知标题
        builder.setAutoCancel(true);                       //设置点击后自动消失
        builder.setContentText(message);                   //设置通知内容
        builder.setWhen(System.currentTimeMillis());       //设置通知时间
        // startForeground both posts the notice under ID and marks the calling service as
        // foreground, which makes the system less likely to stop it.
        context.startForeground(ID, builder.build());
    }

    /**
     * Android O 起通知须有渠道：建立（已存在则不变）并返回通知渠道ID
     */
    private static String createNoticeChannel(Context context) {
        // The ID is returned even below Android O, where no channel is created, so callers can
        // pass it without a version check.
        String channelId = "channel_notice";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, "通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return channelId;
    }

    /**
     * 显示通知消息-快速工具
     *
     * @param context
     * @param title
     * @param message
     * @param targetClassh 对应另启动的UI
     */
    public static void showNotices(Context context, String title, String message,
                                   Class<?> targetClassh) throws Exception {
        Intent intent = new Intent(context.getApplicationContext(), targetClassh);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // As in the other overloads, tapping opens the target UI.
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A separate channel, "channel_001", is used here instead of createNoticeChannel; from
            // Android O on, that channel's low importance governs sound rather than setDefaults.
            NotificationChannel mChannel = new NotificationChannel("channel_001", "nmae", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(mChannel);
            notification = new Notification.Builder(context)
                    .setChannelId("channel_001")
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setDefaults(Notification.DEFAULT_SOUND)//通知声音
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
        } else {
            // Before Android O, the compat builder is created without a channel, and
            // setOngoing(false) leaves the notice swipeable.
            notification = new NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setOngoing(false)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build();
        }
        // Shares ID 65536 with the first three overloads, so it replaces whichever of their
        // notices is showing.
        manager.notify(65536, notification);
    }

}
