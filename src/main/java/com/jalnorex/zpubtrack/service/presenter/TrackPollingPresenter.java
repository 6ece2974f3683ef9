/*
 * Runs two self-repeating background loops. One uploads the device's current coordinates to a
 * service while TrackConstant.isOffOnLine() holds. The other, while
 * TrackConstant.isCollectionThreadRunning() holds, samples coordinates into a semicolon-separated
 * buffer; once the buffer splits into more than one segment, it saves the buffer as a track and
 * empties it. The save goes either to the network data source or to a local database row,
 * depending on the view's data-source engine. Each iteration runs on a new thread, sleeps
 * sleep/number milliseconds, then posts the next call to the UI thread. Exceptions go to the
 * view's handler as message 513.
 */
package com.jalnorex.zpubtrack.service.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.util.HttpUtil;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.CxStringUtil;
import com.jalnorex.zpubbas.util.TimeUtil;
import com.jalnorex.zpubdb.bean.business.Track;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubtrack.constant.TrackConstant;

import java.util.HashMap;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zcommon.pub.CxPubDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

/**
 * 轨迹巡查轮询presenter
 */
public class TrackPollingPresenter extends CommonPresenterBase<TrackPollingConstant.IViewDelegate> implements TrackPollingConstant.PresenterDelegate {

    /**
     * Used as the name of every worker thread started by this presenter.
     */
    private String className = this.getClassName(TrackPollingPresenter.class);
    /**
     * Points of the current track as "d0,d1;" pairs in capture order. createTrack and
     * createLocalData read it as the track geometry, and clearCollMessage empties it after each
     * save.
     */
    private StringBuffer m_sBufferPoint = new StringBuffer();
    private String m_sStartTime = null;
    private String m_sQsrqTime = null;

    /**
     * Last accepted position, used to drop consecutive duplicates. clearCollMessage does not reset
     * it, so after a save the same point is still rejected until the location changes.
     */
    private String m_sLastPosition;

    public TrackPollingPresenter(Activity activity, TrackPollingConstant.IViewDelegate view) {
        super(activity, view);
    }

    /**
     * One upload per thread, then a sleep of sleep/number ms using integer division: 10000 and 4
     * give 2500 ms. A number of 0 throws ArithmeticException, which the catch reports as message
     * 513, and no further iteration is scheduled.
     */
    @Override
    public void createOffInLine(final int sleep, final int number, final MyLocation myLocation) {

        final Handler handler = getHandler("createOffInLine", m_View);

        new HandlerThread(className) {
            @Override
            public void run() {
                try {

                    // The flag is checked at the start of every iteration, so clearing it stops
                    // the loop before the next upload.
                    if (!TrackConstant.isOffOnLine())
                        return;

                    Activity activity = m_weakRefActivity.get();

                    //上传坐标
                    doUploadLocation(activity, myLocation);

                    //比例睡眠
                    Thread.sleep(sleep / number);

                    // The next call starts a fresh thread only after this one has uploaded and
                    // slept, so iterations never overlap.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createOffInLine(sleep, number, myLocation);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure is sent as what=513 with the exception as obj, and the loop ends
                    // because the follow-up call is never posted.
                    handler.sendMessage(handler.obtainMessage(513, e));
                }
            }
        }.start();
    }

    public void createOffInLineOld(final int sleep, final int number, final MapView mapView) {

        final Handler handler = getHandler("createOffInLineOld", m_View);

        new HandlerThread(className) {
            @Override
            public void run() {
                try {

                    if (!TrackConstant.isOffOnLine())
                        return;

                    Activity activity = m_weakRefActivity.get();

                    Thread.sleep(sleep / number);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(513, e));
                }
            }
        }.start();
    }

    /**
     * Collection loop with the same sleep arithmetic and UI-thread rescheduling as
     * createOffInLine, gated by the collection flag. The buffer and last position persist across
     * iterations, and a save is triggered from this worker thread.
     */
    @Override
    public void createTrackData(final int sleep, final int number, final MyLocation m_myLocation) {

        final Handler handler = getHandler("createTrackData", m_View);


        new HandlerThread(className) {
            @Override
            public void run() {
                try {

                    if (!TrackConstant.isCollectionThreadRunning())
                        return;

                    Activity activity = m_weakRefActivity.get();

                    // Reads whatever fix the location object currently holds. Unlike
                    // doUploadLocation, it does not request a new one first.
                    double d[] = m_myLocation.getMyLocation();
                    // 存点
                    String position = d[0] + "," + d[1];

                    // A position is appended only if isLinkPosition accepts it, and only then does
                    // it become the new last position.
                    if (isLinkPosition(m_sLastPosition, position)) {
                        m_sLastPosition = position;
                        m_sBufferPoint.append(position + ";");
                    }

                    // Shows the raw buffer and its segment count as two toasts, on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(m_sBufferPoint.toString());
                            showToast(splitSemicolonOutParam(m_sBufferPoint.toString()) + "");
                        }
                    });

                    // Saves once the buffer splits into more than one segment, then clears it so
                    // the next track starts empty.
                    if (splitSemicolonOutParam(m_sBufferPoint.toString()) > 1) {
                        createTrack();
                        clearCollMessage();
                    }


                    //比例睡眠
                    Thread.sleep(sleep / number);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createTrackData(sleep, number, m_myLocation);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(513, e));
                }
            }
        }.start();
    }

    /**
     * Refreshes the location without a listener and reads it. If either coordinate is 0 it returns
     * without a request; otherwise it posts the device id and "d0,d1" as a UTF-8 form body to the
     * URL configured for updateGra, passing the config's new-service flag.
     */
    public void doUploadLocation(Activity activity, MyLocation myLocation) throws Exception {

        myLocation.locationMineWithoutListener();
        double d[] = myLocation.getMyLocation();

        if (d[0] == 0 || d[1] == 0)
            return;

        ApplicationBase applicationBase = (ApplicationBase) activity.getApplication();
        String serviceUrl = applicationBase.getServiceCfg().getServiceUrl(CxServiceNoDef.updateGra);
        String formData = "_major=61&_minor=0&id=" + DBUserMethod.getUser().getDev() + "&coor=" + d[0] + "," + d[1];
        HttpUtil.callByPost(serviceUrl, formData, "UTF-8", applicationBase.getServiceCfg().isNewService());
    }

    /**
     * Same upload as doUploadLocation, but the location comes from the map view. It returns early
     * when the view is null, and the post omits the new-service flag.
     */
    public void doUploadLocationOld(Activity activity, MapView m_mapView) throws Exception {

        if (m_mapView == null)
            return;

        m_mapView.getMyLocation().locationMineWithoutListener();
        double d[] = m_mapView.getMyLocation().getMyLocation();

        if (d[0] == 0 || d[1] == 0)
            return;

        ApplicationBase applicationBase = (ApplicationBase) activity.getApplication();
        String serviceUrl = applicationBase.getServiceCfg().getServiceUrl(CxServiceNoDef.updateGra);
        String formData = "_major=61&_minor=0&id=" + DBUserMethod.getUser().getDev() + "&coor=" + d[0] + "," + d[1];
        HttpUtil.callByPost(serviceUrl, formData, "UTF-8");
    }

    /**
     * When getbNetOrDB() is true, it sends the buffer as "geom" with the user's id, number and
     * name through the engine's create call, using the Add service and the major/minor numbers
     * parsed from the constants. Otherwise it stores the track locally.
     */
    public void createTrack() throws Exception {

        if (m_View.getDataSourceEngine().getbNetOrDB()) {

            //网络数据
            Map<String, Object> newTrackMap = new HashMap<>();

            newTrackMap.put("geom", m_sBufferPoint.toString());
            newTrackMap.put("userid", DBUserMethod.getUserID());
            newTrackMap.put("userno", DBUserMethod.getUser().getNo());
            newTrackMap.put("username", DBUserMethod.getUser().getName());
            m_View.getDataSourceEngine().getDbOrNetDataSourcePubConstant().create(CxServiceNoDef.Add
                            //主表
                            , Integer.parseInt(CxPubDef.MAJOR_PAT)
                            //子表
                            , Integer.parseInt(CxPatrolDefine.MINOR_PAT_LOCATEREC)
                            , newTrackMap, new CxCallBack() {
                        @Override
                        public void doCallBack(String _sMajor, Object[] _params) {

                        }

                        @Override
                        public void doAsyncTask(String _sMajor, Object _param, String _sErrCode) {

                        }
                    }
            );


        } else
            createLocalData();
    }

    /**
     * Builds a Track from the buffer: its start date is m_sStartTime, its end date is the current
     * time, and its code is "<start>_<user name>". It then inserts the Track through
     * GreenDaoMethod. setsStartTime must be called first, or both fields start with null.
     */
    @Override
    public void createLocalData() throws Exception {

        GreenDaoMethod greenDaoMethod = GreenDaoMethod.getInstance();

        Track pollingTrack = new Track();
        pollingTrack.setGeom(m_sBufferPoint.toString());
        pollingTrack.setQsrq(m_sStartTime);
        pollingTrack.setZzrq(TimeUtil.getNowYMDHMSTime());
        // getUserID() is turned into a string and parsed, so a value that is not an integer throws
        // NumberFormatException.
        pollingTrack.setUserid(Integer.parseInt("" + DBUserMethod.getUserID()));
        pollingTrack.setBh(m_sStartTime + "_" + DBUserMethod.getUser().getName());
        pollingTrack.setSsmapid(m_View.getiSsmapid());

        greenDaoMethod.create(pollingTrack);

    }


    @Override
    public void clearCollMessage() {
        m_sBufferPoint.delete(0, m_sBufferPoint.length());
    }

    @Override
    public boolean isNullPoint() {
        return ValueUtil.isEmpty(m_sBufferPoint);
    }

    /**
     * Rejects positions shorter than 10 characters: a 0.0,0.0 fix becomes "0.0,0.0", which is 7
     * characters, so it is dropped. The first point is accepted when there is no last position,
     * and later points are accepted only if they differ from the last one.
     */
    private boolean isLinkPosition(String _lastPosition, String _sPosition) {

        if (_sPosition.length() < 10)
            return false;

        if (ValueUtil.isEmpty(_lastPosition))
            return true;

        return _lastPosition.equals(_sPosition) ? false : true;

    }


    /**
     * 通过“;”拆分字符串
     *
     * @param _sRemn 原数据
     * @return 拆分后的段数
     */
    public int splitSemicolonOutParam(String _sRemn) {
        String[] temp = CxStringUtil.split(_sRemn, ";");
        return temp.length;
    }

    /**
     * createLocalData reads this value for both the start date and the code of a locally saved
     * track.
     */
    @Override
    public void setsStartTime(String _sStartTime) {
        this.m_sStartTime = _sStartTime;
    }

    @Override
    public String getsStartTime() {
        return m_sStartTime;
    }

    @Override
    public void setsQsrqTime(String _sQsrqTime) {
        this.m_sQsrqTime = _sQsrqTime;
    }

    @Override
    public String getsQsrqTime() {
        return m_sQsrqTime;
    }
}
