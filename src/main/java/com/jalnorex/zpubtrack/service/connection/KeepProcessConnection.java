/*
 * Keeps a service alive by rebinding it. When the connection to the target class drops, the owning
 * ServiceBase starts that service again and binds with BIND_IMPORTANT. It reuses this same object
 * as the connection, so each later disconnect repeats the cycle. A successful connect does
 * nothing, and a failed restart or rebind is only printed.
 */
package com.jalnorex.zpubtrack.service.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jalnorex.zpubbas.service.ServiceBase;

/**
 * 守护进程连接,用于防止服务被回收
 */
public class KeepProcessConnection implements ServiceConnection {

    private ServiceBase m_serviceBase = null;
    private Class<?>m_class;

    public KeepProcessConnection(ServiceBase serviceBase, Class c) {
        this.m_serviceBase = serviceBase;
        this.m_class = c;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        //连接断开时重新启动并绑定服务
        try {
            m_serviceBase.startService(new Intent(m_serviceBase, m_class));
            m_serviceBase.bindService(new Intent(m_serviceBase, m_class), this, Context.BIND_IMPORTANT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
