/*
 * Runs a background service that starts, pauses and stops patrol track collection in response to
 * MessageEvent posts received on the main thread. Each event first lazily builds, from the topmost
 * activity, a presenter (a GD-location variant or a plain one, chosen by
 * GDMapConstant.USE_GD_LOCATION), a DataSourceEngine and a MyLocation. The handlers then drive
 * location updates through LocationManager and hand the event's TrackPatrolStart model to the
 * presenter, while TrackConstant holds the running flag as static state. The last start, pause or
 * stop event is kept so that closePatrolCallBack can restart collection. A partial wake lock and a
 * binding to KeepProcessService accompany the service while it lives.
 */
package com.jalnorex.zpubtrack.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import com.jalnorex.zcommon.activity.ActivityCollector;
import com.jalnorex.zcommon.pub.ApplicationBase;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.service.ServiceBase;
import com.jalnorex.zpubbas.util.TimeUtil;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubtrack.constant.GDMapConstant;
import com.jalnorex.zpubtrack.constant.GDMapLocationOptionConstant;
import com.jalnorex.zpubtrack.constant.TrackConstant;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;
import com.jalnorex.zpubtrack.magager.LocationManager;
import com.jalnorex.zpubtrack.model.TrackPatrolStart;
import com.jalnorex.zpubtrack.notification.GDNotification;
import com.jalnorex.zpubtrack.service.connection.KeepProcessConnection;
import com.jalnorex.zpubtrack.service.presenter.TrackGDPatrolPresenter;
import com.jalnorex.zpubtrack.service.presenter.TrackPatrolConstant;
import com.jalnorex.zpubtrack.service.presenter.TrackPatrolPresenter;

/**
 * 巡检轨迹后台Service
 * <p>
 * 功能:进行轨迹采集和上传和本地保留轨迹
 * 描述:轨迹实时采集业务，采用EventBus的Message类进行提交，在Service和Fragment或Activity之间进行通讯
 */

public class TrackPatrolService extends ServiceBase implements TrackPatrolConstant.IViewDelegate {
    /**
     * Every handler calls into this presenter, so start, pause and stop only take effect once an
     * activity is on ActivityCollector's list and onEventInit has created it.
     */
    private TrackPatrolConstant.PresenterDelegate   m_patrolService  ;
    private DataSourceEngine                        m_dataSourceEngine;
    private MyLocation                              m_myLocation      ;
    private PowerManager.WakeLock                   m_wakeLock        ;
    /**
     * Holds the last start, pause or stop event; closePatrolCallBack reads the restart tag from
     * whichever of these came last.
     */
    private MessageEvent                            m_messageEvent    ;

    protected KeepProcessConnection     m_keepProcessConnection   ;    // 启动守护进程的服务连接

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * 申请PARTIAL_WAKE_LOCK，保持CPU运行
     *
     * @param intent
     * @param startId
     */
    @Override
    public void onStart(Intent intent, int startId) {
        // The partial wake lock keeps the CPU running with the screen off, so collection continues
        // while the device sleeps. It is taken on the first start only; onDestroy releases it.
        try {
            super.onStart(intent, startId);
            if (m_wakeLock == null) {
                PowerManager m_powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                m_wakeLock = m_powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "CPUKeepRunning");
                m_wakeLock.acquire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();

            // Clears the static flags on creation so that state left by an earlier instance does
            // not make the first start look like a restart.
            TrackConstant.setPatrolOffOnLine(false);
            TrackConstant.setPatrolCollectionThreadRunning(false);

            // 启动服务连接
            m_keepProcessConnection = new KeepProcessConnection(this, KeepProcessService.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 返回特定的IBinder实例以便在Activity中使用
     *
     * @param intent
     * @return
     */
    @Override
    public IBinder onBind(Intent intent) {
        // A bare Binder exposes no methods, so binding clients get only a connection; all control
        // goes through EventBus.
        return new Binder();
    }

    /**
     * 绑定守护进程服务
     *
     * @param intent
     * @param flags
     * @param startId
     * @return
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        try {
            // 绑定守护进程服务,绑定守护服务
            Intent keepIntent = new Intent(this, KeepProcessService.class);
            // Binding is repeated on every start command; BIND_IMPORTANT asks the system to treat
            // KeepProcessService as important to this client.
            bindService(keepIntent, m_keepProcessConnection, Context.BIND_IMPORTANT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after killing it; onCreate then
        // resets the flags, so collection does not resume by itself.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (m_wakeLock != null) {
            m_wakeLock.release();
        }
        // A collection still running ends its background location and notification with the
        // service.
        if (TrackConstant.isPatrolCollectionThreadRunning()) {
            stopGDLocation();
        }
        super.onDestroy();
    }

    /**
     * 按消息类型分发轨迹采集事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Runs before the switch so that the presenter, data engine and location exist for
        // whichever handler follows; event types other than the three listed only trigger this
        // setup.
        onEventInit();
        switch (event.getType()) {
            case 1568: // 开始采集
                onEventPollingGpsCollectionStart(event);
                break;

            case 1569: // 停止采集
                onEventPollingGpsCollectionStop(event);
                break;

            case 1570: // 暂停采集
                onEventPollingGpsCollectionPause(event);
                break;

            default:
                break;
        }
    }

    //region 服务停止执行的函数
    private void onEventPollingGpsCollectionEnd(MessageEvent event) {
    }
    //endregion

    //region 以下是业务代码部分

    private void onEventInit() {
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                // Each member is created once and then reused across events, even if a different
                // activity is topmost later.
                if (m_patrolService == null) {
                    if (GDMapConstant.USE_GD_LOCATION) {
                        m_patrolService = new TrackGDPatrolPresenter(activity, this);
                    } else {
                        m_patrolService = new TrackPatrolPresenter(activity, this);
                    }
                }
                if (m_dataSourceEngine == null) {
                    m_dataSourceEngine = new DataSourceEngine((ApplicationBase) getApplication());
                }

                if (m_myLocation == null) {
                    // Location is started here, before any collection, so a position may already
                    // be available when startTrackPatrol reads one.
                    m_myLocation = new MyLocation(activity, null);
                    m_myLocation.locationMineWithListener(GDMapLocationOptionConstant.GD_MAP_LOCATION_OPTION_INTERVAL_TIME);
                    m_myLocation.locationMineWithoutListener();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 启动
     * @param event
     */
    private void onEventPollingGpsCollectionStart(MessageEvent event) {
        try {
            m_messageEvent = event;

            // A start while collection runs does not open a second one: the event is tagged
            // restart and the flag cleared, and closePatrolCallBack later reads the tag and calls
            // startTrackPatrol. For example, start followed by start gives one collection that is
            // restarted when the callback arrives.
            if (TrackConstant.isPatrolCollectionThreadRunning()) {
                m_messageEvent.put("restart", true);
                TrackConstant.setPatrolCollectionThreadRunning(false);
            } else {
                startTrackPatrol();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 启动巡检任务
     */
    private void startTrackPatrol() {
        try {
            // Location starts before the flag is set, and the catch below undoes both, so a
            // failure at any step leaves location stopped and the flag cleared.
            startGDLocation();
            TrackConstant.setPatrolCollectionThreadRunning(true);

            m_patrolService.setsStartTime(TimeUtil.getNowYMDHMSTime());

            // The event must carry a TrackPatrolStart under "model"; it receives the shared
            // MyLocation before being passed to the presenter.
            TrackPatrolStart patrolModel = (TrackPatrolStart) m_messageEvent.get("model");
            patrolModel.setMyLocation(m_myLocation);

            double[] pos = m_myLocation.getMyLocation();
            // The position is sent as the two array values joined by a comma, e.g. {120.5, 30.25}
            // becomes "120.5,30.25".
            m_patrolService.setsPos(pos[0] + "," + pos[1]);

            m_patrolService.createTrackData(
                    CxPatrolDefine.POLLING_PATROL_SERICE_SLEEP_TIME,
                    CxPatrolDefine.POLLING_PATROL_SERICE_SLEEP_NUMBER,
                    patrolModel);

            showToast("已经开启轨迹收集服务");
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing collects after a failed start: location stops, and a later start begins anew.
            stopGDLocation();
            TrackConstant.setPatrolCollectionThreadRunning(false);
        }
    }

    private void startGDLocation() {
        try {
            LocationManager locationManager = LocationManager.getInstance();
            locationManager.startLocation();
            //启用后台定位
            GDNotification fdNotification = GDNotification.getInstance();
            locationManager.getLocationClient().enableBackgroundLocation(2001, fdNotification.buildNotification(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from stop, pause, a failed start and onDestroy; exceptions are caught here so those
     * callers carry on.
     */
    private void stopGDLocation() {
        try {
            LocationManager locationManager = LocationManager.getInstance();
            locationManager.stopLocation();
            locationManager.getLocationClient().disableBackgroundLocation(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 线程退出后，按需重新启动采集
     */
    @Override
    public void closePatrolCallBack() {
        try {
            // Only a stored event whose restart value is true triggers a new start; a missing
            // event or tag ends collection without restarting.
            if (!ValueUtil.isEmpty(m_messageEvent)) {
                Object restart = m_messageEvent.get("restart");
                if (!ValueUtil.isEmpty(restart) && (Boolean) restart) {
                    startTrackPatrol();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region 暂停途中代码
    private void onEventPollingGpsCollectionPause(MessageEvent event) {
        try {
            // Pause stops location, clears the flag and has the presenter build a track from the
            // model only when isNullPoint is false; unlike stop, it keeps the start time.
            stopGDLocation();

            m_messageEvent = event;
            TrackConstant.setPatrolCollectionThreadRunning(false);

            TrackPatrolStart trackPatrol = (TrackPatrolStart) m_messageEvent.get("model");
            if (!m_patrolService.isNullPoint()) {
                m_patrolService.createTrack(trackPatrol);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region 停止后台定位代码
    private void onEventPollingGpsCollectionStop(MessageEvent event) {
        try {
            stopGDLocation();

            m_messageEvent = event;
            TrackConstant.setPatrolCollectionThreadRunning(false);

            TrackPatrolStart trackPatrol = (TrackPatrolStart) m_messageEvent.get("model");
            if (!m_patrolService.isNullPoint()) {
                m_patrolService.createTrack(trackPatrol);
            }

            // Clearing the start time is the one step that sets stop apart from pause.
            m_patrolService.setsStartTime(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region 接口函数实现
    public Activity getCurrentActivity() {
        // Returns the last entry of ActivityCollector's list as the current activity, or null when
        // the list is empty, in which case onEventInit creates nothing.
        if (ActivityCollector.m_ListActivity.size() == 0) {
            return null;
        }
        return ActivityCollector.m_ListActivity.get(ActivityCollector.m_ListActivity.size() - 1);
    }

    @Override
    public DataSourceEngine getDataSourceEngine() {
        return m_dataSourceEngine;
    }

    @Override
    public void showFaildDbData(String methodName, Object exception) {
        // methodName is not used; only the exception's toString is shown as a toast.
        showToast(exception.toString());
    }
    //endregion
}
