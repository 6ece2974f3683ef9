/*
 * Binds an activity to TrackCollectService and, once connected, sets up the service's command
 * binder for patrol recording. getInstance keeps one shared instance and moves it between
 * activities, unbinding from the previous activity first. When the binder arrives, cycle and
 * frequency values are read from saved preferences, falling back to the system configuration. The
 * binder is then initialised and told to start uploading, but only if setMapView and setTaskId
 * were called beforehand. Bind, unbind and reactivation all check the bind flag and the binder
 * reference.
 */
package com.jalnorex.zpubtrack.service.connection;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Syscfg;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubtrack.service.TrackCollectService;

public class TrackCollectServiceConnection {

    /**
     * True between a bind request and its unbind; it makes sure unbindService is called only once
     * per bind.
     */
    private boolean m_isServiceBind = false;

    private Activity m_Activity ;
    private static TrackCollectServiceConnection trackCollectServiceConnection;

    public TrackCollectServiceConnection(Activity activity) {
        this.m_Activity = activity;
    }

    /**
     * Later calls return the same instance; a call with a different activity unbinds the previous
     * activity's binding and keeps the new activity.
     */
    public static TrackCollectServiceConnection getInstance(Activity activity) {
        if (trackCollectServiceConnection == null) {
            trackCollectServiceConnection = new TrackCollectServiceConnection(activity);
        } else if (trackCollectServiceConnection.m_Activity != activity) {
            trackCollectServiceConnection.unbindPatrolService();
            trackCollectServiceConnection.m_Activity = activity;
        }
        return trackCollectServiceConnection;
    }

    public void setTaskId(String m_sTaskId) {
        this.m_sTaskId = m_sTaskId;
    }

    public void setMapView(MapView mapView) {
        this.m_MapView = mapView;
    }

    /*******************************服务*******************************/
    private TrackCollectService.ActivityCmdBinder m_CmdBinder;

    private MapView m_MapView;
    private String m_sTaskId;
    /**
     * ServiceConnection是Activity与Service的桥梁
     */
    private ServiceConnection m_TrackServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropping the reference makes unbindActivatedBindPatrolService bind again instead of
            // re-initialising.
            m_CmdBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                // The cast works only for a binder returned by TrackCollectService; any failure
                // here or below is printed and the remaining init steps are skipped.
                m_CmdBinder = (TrackCollectService.ActivityCmdBinder) binder;
                //初始化配置参数
                SharedPreferences sp = m_Activity.getSharedPreferences("sp_zbcx", 0);
                int mRecycle = 0;
                int mRfrequency = 0;
                // Each config entry is checked, and a saved preference overrides the config value:
                // saved "30" gives 30 even if the config says 60, while an empty saved value falls
                // back to the config. Non-numeric text throws, leaving the binder set but not
                // initialised.
                for (Syscfg syscfg : ((ApplicationBase) m_Activity.getApplication()).getSysCfg().getSyscfgList()) {
                    if (syscfg.getKeyno().equals("mrecycle")) {
                        String mrecycle = sp.getString("mrecycle", "");
                        mRecycle = ValueUtil.isEmpty(mrecycle) ? Integer.parseInt(syscfg.getValue()) : Integer.parseInt(mrecycle);
                    }
                    if (syscfg.getKeyno().equals("mrefrequency")) {
                        String frequency = sp.getString("mrefrequency", "");
                        mRfrequency = frequency.length() == 0 ? Integer.parseInt(syscfg.getValue()) : Integer.parseInt(frequency);
                    }
                }
                // Without both a map view and a task id, the binder stays connected but is neither
                // initialised nor started.
                if (m_MapView != null && m_sTaskId != null) {
                    m_CmdBinder.onInit(m_Activity, m_MapView, mRecycle, mRfrequency, m_sTaskId);
                    m_CmdBinder.startPatrolRecordUpload();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 绑定巡检服务
     */
    public void bindPatrolService() {
        try {
            Intent intent = new Intent(m_Activity, TrackCollectService.class);
            m_Activity.bindService(intent,
                    m_TrackServiceConnection,
                    Context.BIND_AUTO_CREATE);
            // The flag is set as soon as bindService returns without throwing.
            this.m_isServiceBind = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解除服务
     */
    public void unbindPatrolService() {
        try {
            // The flag and binder are cleared before unbinding, so a throwing unbindService still
            // leaves the object in the unbound state.
            if (m_isServiceBind) {
                this.m_isServiceBind = false;
                m_CmdBinder = null;
                m_Activity.unbindService(m_TrackServiceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激活服务
     */
    public void unbindActivatedBindPatrolService() {
        try {
            // An existing binder is re-initialised with the short onInit form, which passes no
            // cycle or frequency. With no binder it binds instead, and the full setup then happens
            // in onServiceConnected.
            if (m_MapView != null && m_sTaskId != null) {
                //激活时重新初始化，未绑定时先绑定服务
                if(m_CmdBinder!=null){
                    m_CmdBinder.onInit(m_Activity, m_MapView, m_sTaskId);
                }else{
                    bindPatrolService();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动系统服务
     */
    public void startPatrolService() {
        try {
            Intent intent = new Intent(m_Activity, TrackCollectService.class);
            m_Activity.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭系统服务
     */
    public void stopPatrolService() {
        try {
            Intent intent = new Intent(m_Activity, TrackCollectService.class);
            m_Activity.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
