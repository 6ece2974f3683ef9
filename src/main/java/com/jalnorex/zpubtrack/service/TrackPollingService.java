/*
 * Runs a background service that collects tracks in response to MessageEvent posts: the online and
 * offline types set a static flag in TrackConstant, and the start, pause and stop types drive a
 * TrackPollingPresenter. Each event first lazily creates the presenter from the topmost activity,
 * a DataSourceEngine, and a MyLocation taken from the event's "model" value. The presenter holds
 * the session start times, which start sets only when empty and stop clears, so pause followed by
 * start resumes the same session. The data engine and the last ssmapid are exposed through the
 * delegate interface the presenter is given.
 */
package com.jalnorex.zpubtrack.service;

import android.app.Activity;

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
import com.jalnorex.zpubtrack.constant.TrackConstant;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;
import com.jalnorex.zpubtrack.service.presenter.TrackPollingConstant;
import com.jalnorex.zpubtrack.service.presenter.TrackPollingPresenter;

/**
 * 轨迹后台Service
 * <p>
 * 功能:进行轨迹采集和上传和本地保留轨迹
 * 描述:轨迹实时采集业务，采用EventBus的Message类进行提交，在Service和Fragment或Activity之间进行通讯
 */

public class TrackPollingService extends ServiceBase implements TrackPollingConstant.IViewDelegate {
    /**
     * Taken from the most recent start event's "ssmapid" value and returned by getiSsmapid; it is
     * 0 before any start.
     */
    private int                 m_iSsmapid;

    private DataSourceEngine                        m_dataSourceEngine;
    private TrackPollingConstant.PresenterDelegate  m_pollingService ;
    private MyLocation                              m_myLocation     ;

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Resets both static flags on creation so a recreated service begins online and not
        // collecting.
        TrackConstant.setOffOnLine(false);
        TrackConstant.setCollectionThreadRunning(false);
    }

    /**
     * 按消息类型分发轨迹采集事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        onEventInit(event);
        switch (event.getType()) {
            case 1537:  //在线
                TrackConstant.setOffOnLine(false);
                break;

            case 1536://离线
                TrackConstant.setOffOnLine(true);

                // Offline collection needs the presenter, which exists only once an activity has
                // been found; before that only the flag changes. The MyLocation passed is still
                // null if no earlier event carried a model.
                if (m_pollingService != null) {
                    m_pollingService.createOffInLine(
                            CxPatrolDefine.POLLING_SERICE_SLEEP_TIME,
                            CxPatrolDefine.POLLING_SERICE_SLEEP_NUMBER,
                            m_myLocation);
                }
                break;

            case 1552: // 开始采集
                onEventPollingGpsCollectionStart(event);
                break;

            case 1553:
                onEventPollingGpsCollectionStop();
                break;

            case 1554:
                onEventPollingGpsCollectionPause();
                break;

            default:
                break;
        }
    }

    //region 以下是业务代码部分

    private void onEventInit(MessageEvent event) {
        try {
            Activity activity = getCurrentActivity();
            if (activity != null) {
                if (m_pollingService == null) {
                    m_pollingService = new TrackPollingPresenter(activity, TrackPollingService.this);
                }

                if (m_dataSourceEngine == null) {
                    m_dataSourceEngine = new DataSourceEngine((ApplicationBase) getApplication(), Boolean.valueOf(false));
                }

                // Only the first event carrying a "model" supplies the location, and later models
                // are ignored. The value must be a MyLocation, or the cast throws and the
                // exception is caught.
                if (m_myLocation == null && event.get("model") != null) {
                    m_myLocation = (MyLocation) event.get("model");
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
            TrackConstant.setCollectionThreadRunning(true);

            // Session times are set only when empty: a start after pause keeps the first start
            // time, while a start after stop, which nulls them, opens a new session. The two times
            // come from different TimeUtil formats.
            if (ValueUtil.isEmpty(m_pollingService.getsStartTime())) {
                m_pollingService.setsStartTime(TimeUtil.getNowYMDHMSNoLineTime());
                m_pollingService.setsQsrqTime(TimeUtil.getNowYMDHMSTime());
            }
            // The event must carry an Integer under "ssmapid"; a missing value throws on unboxing,
            // and the catch then skips creating track data.
            m_iSsmapid = (Integer) event.get("ssmapid");

            m_pollingService.createTrackData(
                    CxPatrolDefine.POLLING_SERICE_SLEEP_TIME,
                    CxPatrolDefine.POLLING_SERICE_SLEEP_NUMBER,
                    m_myLocation);

            // The toast reports a new collection when the presenter's isNullPoint is true, and a
            // continued one otherwise.
            showToast(m_pollingService.isNullPoint() ?
                    "已经开启轨迹收集服务" : "将继续上次轨迹收集");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region 暂停途中代码
    private void onEventPollingGpsCollectionPause() {
        try {
            TrackConstant.setCollectionThreadRunning(false);

            // Pause clears the running flag and calls createLocalData before clearCollMessage, but
            // it leaves the session times, so the next start continues the same session.
            m_pollingService.createLocalData();
            m_pollingService.clearCollMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region 停止后台定位代码
    private void onEventPollingGpsCollectionStop() {
        try {
            TrackConstant.setCollectionThreadRunning(false);

            m_pollingService.createLocalData();
            m_pollingService.clearCollMessage();

            // Nulling both times makes the next start record fresh ones.
            m_pollingService.setsQsrqTime(null);
            m_pollingService.setsStartTime(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region 接口函数实现
    public Activity getCurrentActivity() {
        // Returns the last element of ActivityCollector's list, or null when the list is empty, in
        // which case onEventInit creates nothing.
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
        showToast(exception.toString());
    }

    @Override
    public int getiSsmapid() {
        return m_iSsmapid;
    }


    //endregion
}
