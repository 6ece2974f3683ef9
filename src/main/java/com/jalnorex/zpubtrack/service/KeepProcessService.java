/*
 * Keeps a companion service alive. Each start binds TrackPatrolService with BIND_IMPORTANT through
 * a connection created in onCreate. It then promotes itself to the foreground with a notice whose
 * tap sends the start intent back, and it asks the system to restart it if it is killed.
 */
package com.jalnorex.zpubtrack.service;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.jalnorex.zpubbas.service.ServiceBase;
import com.jalnorex.zpubtrack.notification.NotificationUtil;
import com.jalnorex.zpubtrack.service.connection.KeepProcessConnection;

/**
 * 功能描述：保持进程活跃服务
 */
public class KeepProcessService extends ServiceBase {

    protected KeepProcessConnection m_keepProcessConnection;

    @Override
    public void onCreate() {
        super.onCreate();
        m_keepProcessConnection = new KeepProcessConnection(this, TrackPatrolService.class);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Intent trackPatrolServiceIntent = new Intent(this, TrackPatrolService.class);
            bindService(trackPatrolServiceIntent, m_keepProcessConnection, Context.BIND_IMPORTANT);

            // The start ID doubles as the foreground notification ID, and the incoming intent
            // becomes the tap action.
            NotificationUtil.showNotice(this, "正在运行", "触摸即可了解详情或停止应用", intent, startId);
        }catch (Exception e){
            e.printStackTrace();
        }

        return START_STICKY;
    }
}
