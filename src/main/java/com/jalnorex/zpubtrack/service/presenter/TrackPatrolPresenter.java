/*
 * Runs the patrol track recorder: a self-rescheduling loop samples the device location, buffers
 * distinct points in a ";"-separated string, and turns every iTable points into a track segment.
 * Online, a segment becomes a parameter map uploaded through the data source engine; offline, it
 * is saved as a local Track row. Segments whose upload fails are kept in a table keyed by start
 * and end time, and are resent after the next successful fresh upload. The worker threads and
 * upload callbacks share the point buffer, start time, last position and minor code.
 */
package com.jalnorex.zpubtrack.service.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalnorex.zcommon.activity.CxCallBack;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.CxStringUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubbas.util.TimeUtil;
import com.jalnorex.zpubdb.bean.business.Track;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubtrack.constant.TrackConstant;
import com.jalnorex.zpubtrack.model.TrackPatrolStart;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;
import com.jalnorex.zcommon.pub.CxPubDef;

public class TrackPatrolPresenter extends CommonPresenterBase<TrackPatrolConstant.IViewDelegate> implements TrackPatrolConstant.PresenterDelegate {

    private String className = this.getClassName(TrackPatrolPresenter.class);

    public TrackPatrolPresenter(Activity mContext, TrackPatrolConstant.IViewDelegate m_View) {
        super(mContext, m_View);
    }

    /**
     * 缓存轨迹
     */
    protected StringBuffer m_sBufferPoint = new StringBuffer();

    /**
     * 缓存上传失败轨迹
     */
    protected Hashtable<String, Map> m_htFailedUploadBuffer = new Hashtable<>();

    //最后1个轨迹
    protected String m_sLastPosition = "";
    //轨迹开始时间
    protected String m_sStartTime = null;
    //原始坐标
    protected String m_sPos = "";

    //是否创建带特殊信息的轨迹名称minor(默认6)
    protected Integer m_iMinor = Integer.parseInt(CxPatrolDefine.MINOR_PAT_LOCATEREC);

    @Override
    public void createTrackData(final int iMil, final int iTable, final TrackPatrolStart messages) {

        //启动定位
        MyLocation myLocation = messages.getMyLocation();
        // Location listening is restarted if it has stopped; this runs on the caller's thread at
        // the start of every pass, since each pass is reposted to the UI thread.
        if (myLocation.isLocationListening() == false) {
            myLocation.restartLocationListener();
            myLocation.locationMineWithoutListener();
        }

        final Handler handler = getHandler("createTrackData", m_View);
        // Overriding run means there is no Looper, so each pass gets its own short-lived thread.
        new HandlerThread(this.className) {
            @Override
            public void run() {
                try {
                    Activity activity = m_weakRefActivity.get();
                    // If the activity has been collected, the loop ends without calling
                    // closePatrolCallBack.
                    if (activity == null) {
                        return;
                    }
                    if (!TrackConstant.isPatrolCollectionThreadRunning()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                m_View.closePatrolCallBack();
                            }
                        });
                        return;
                    }

                    double[] location = myLocation.getMyLocation();
                    // Each coordinate is rounded to six decimals, e.g. 121.1234567 becomes
                    // 121.123457. A coordinate below 1 becomes 0, giving a short string that
                    // isLinkPosition rejects.
                    String sPos = splitDouble(location[0], 6) + ","
                            + splitDouble(location[1], 6);
                    // 拼接坐标
                    if (isLinkPosition(m_sLastPosition, sPos)) {
                        m_sLastPosition = sPos;
                        m_sBufferPoint.append(sPos + ";");
                    }
                    // 指定间距的坐标点，存一次数据
                    if (splitSemicolonOutParam(m_sBufferPoint.toString()) >= iTable) {
                        // This runs on the worker thread; createTrack and create are synchronized
                        // on this presenter, so two segment builds never run at once.
                        createTrack(messages);
                    }
                    //轨迹定义模式 单位毫秒
                    Thread.sleep(iMil / iTable);
                    // Sleeping iMil / iTable ms spaces the samples, e.g. 60000 / 12 = 5000;
                    // integer division truncates the result.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            createTrackData(iMil, iTable, messages);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // The catch posts no next pass, so any exception ends sampling after it is
                    // reported to the handler as message 513 and shown in a toast.
                    handler.sendMessage(handler.obtainMessage(513, e));
                    Activity failedActivity = m_weakRefActivity.get();
                    if (failedActivity == null) {
                        return;
                    }
                    failedActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast("请联系管理员：" + e.getMessage());
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public synchronized void createTrack(TrackPatrolStart messages) throws Exception {
        // 是否联网
        if (m_View.getDataSourceEngine().getbNetOrDB()) {
            Map<String, Object> map = new HashMap();
            // 点集合
            String sPoint = m_sBufferPoint.toString();
            // The trailing ";" is removed first, so "a;b;c;" is measured and uploaded as "a;b;c".
            if (sPoint.endsWith(";")) {
                sPoint = sPoint.substring(0, sPoint.length() - 1);
            }
            // 计算长度
            double dLengh = getDistanceByCosine(sPoint);
            // 技术人员 ID
            map.put("userid", DBUserMethod.getUserID());
            // 技术人员 code

            map.put("userno", DBUserMethod.getUser().getNo());

            // 技术人员 名称
            map.put("username", DBUserMethod.getUser().getName());
            // 轨迹串
            map.put("geom", sPoint);
            // 开始时间
            map.put("qsrq", getsStartTime());
            // 结束时间
            map.put("zzrq", TimeUtil.getNowYMDHMSTime());
            //父bh
            map.put("bm", getBm(messages));
            //计划id
            map.put("planid", messages.getPlanID());
            //类型
            map.put("mobiletype", "1");
            //长度
            map.put("distance", dLengh);
            //巡检时间
            map.put("xhsj", dayDiff(TimeUtil.getNowYMDHMSTime(), getsStartTime(), "yyyy-MM-dd HH:mm:ss"));

            //自定义参数
            Map<String, Object> messgs = messages.getMessages();
            // Custom message entries are copied in last, so they override built-in keys of the
            // same name.
            if (!ValueUtil.isEmpty(messgs)) {
                for (Map.Entry entry : messgs.entrySet()) {
                    map.put((String) entry.getKey(), entry.getValue());
                }
                // A "_minor" entry, which must be an Integer, replaces m_iMinor for this upload
                // and every later one, resends included.
                m_iMinor = ValueUtil.isEmpty(messgs.get("_minor")) ? m_iMinor : (Integer) messgs.get("_minor");
            }

            //清理缓存集合
            clearCollMessage();
            // The buffer and start time are reset before the asynchronous upload, so sampling
            // carries on into a new segment while the map keeps the old start time.
            setsStartTime(TimeUtil.getNowYMDHMSTime());
            create(map);
        } else {
            createLocalData();
        }
    }


    /**
     * Adds the map through the engine's area service with MAJOR_PAT and the current m_iMinor; the
     * reply arrives in doAsyncTask.
     */
    private synchronized void create(Map<String, Object> map) throws Exception {
        m_View.getDataSourceEngine().getAreaSvrNetMethodConstant()
                .add(CxServiceNoDef.Add, Integer.parseInt(CxPubDef.MAJOR_PAT), m_iMinor, map, new CxCallBack() {
            @Override
            public void doCallBack(String sHint, Object[] objs) {
            }

            @Override
            public void doAsyncTask(String sResultID, Object objRet, String sResult) {
                try {
                    // The start and end times form a segment's key, so a resent map keeps its
                    // original key.
                    String sFlage = map.get("qsrq") + ";" + map.get("zzrq");
                    // 新增轨迹成功，移除失败缓存或重传失败轨迹
                    String result = objRet.toString();
                    // A reply containing "ret":0 counts as success. A resent segment is then
                    // removed from the failed table, while a fresh success resends every failed
                    // one. For example, if A failed, B's success resends A, and A is removed once
                    // its own resend succeeds.
                    if (result.contains("\"ret\":0")) {
                        if (m_htFailedUploadBuffer.containsKey(sFlage))
                            m_htFailedUploadBuffer.remove(sFlage);
                        else
                            createReload();
                        // 新增轨迹失败,缓存数据并发出提示
                    } else {
                        // On failure the map is stored under its key, so a failed resend
                        // overwrites its entry rather than duplicating it.
                        m_htFailedUploadBuffer.put(sFlage, map);
                        showToast(objRet.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("请联系管理员：" + e.toString());
                }

            }
        });
    }

    /**
     * 重传轨迹
     */
    private void createReload() throws Exception {
        Set<Map.Entry<String, Map>> set = m_htFailedUploadBuffer.entrySet();
        for (Map.Entry<String, Map> entry : set) {
            create(entry.getValue());
        }
    }

    @Override
    public void createLocalData() throws Exception {
        GreenDaoMethod greenDaoMethod = GreenDaoMethod.getInstance();

        Track track = new Track();
        // Unlike the online path, the geometry keeps its trailing ";". The buffer is cleared and
        // the start time reset after saving.
        track.setGeom(m_sBufferPoint.toString());
        track.setQsrq(m_sStartTime);
        track.setZzrq(TimeUtil.getNowYMDHMSTime());
        // The user id is parsed from its string form, so a non-numeric id throws. bh joins the
        // start time and user name, giving "null_" plus the name when no start time has been set.
        track.setUserid(Integer.parseInt("" + DBUserMethod.getUserID()));
        track.setBh(m_sStartTime + "_" + DBUserMethod.getUser().getName());

        greenDaoMethod.create(track);
        clearCollMessage();
        setsStartTime(TimeUtil.getNowYMDHMSTime());
    }

    /**
     * 获取巡检父bh
     *
     * @param messages
     * @return
     */
    protected String getBm(TrackPatrolStart messages) {
        Activity activity = m_weakRefActivity.get();
        String key = messages.getPlanID() + "bm";
        String restart = messages.getPlanID() + "restart";
        String bm = (String) SPUtil.get(activity, key, "-1");
        boolean bl = messages.isAgain();
        // When isAgain is set, or the stored value is the same "-1" object as the default, a new
        // yyyyMMddHHmmss timestamp of now becomes the bm. It is stored under planID + "bm", and
        // planID + "restart" is stored as false.
        if (bm == "-1" || bl) {
            Date date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = sdf.format(date);
            bm = time;
            SPUtil.put(activity, key, bm);
            SPUtil.put(activity, restart, false);
        }
        return bm;
    }

    /**
     * 清空缓存点集合
     */
    @Override
    public void clearCollMessage() {
        // Empties the buffer in place rather than replacing it.
        m_sBufferPoint.delete(0, m_sBufferPoint.length());
    }

    /**
     * 返回是否存在缓存数据
     */
    @Override
    public boolean isNullPoint() {
        return ValueUtil.isEmpty(m_sBufferPoint);
    }


    protected boolean isLinkPosition(String sLastPosition, String sPos) {

        // Three cases are rejected. The first is a string under 15 characters, such as "0.0,0.0"
        // from coordinates below 1. The second is the reference position set by setsPos, and the
        // third is a repeat of the last accepted point.
        if (sPos.length() < 15)
            return false;

        // 对比原始坐标
        if (sPos.equals(this.m_sPos))
            return false;

        // 对比上次轨迹
        if (sLastPosition.equals(sPos))
            return false;

        return true;

    }

    /**
     * 分割字符串
     */
    public int splitSemicolonOutParam(String sParam) {
        // Returns the number of pieces CxStringUtil.split yields for ";"; callers compare this
        // count with iTable and with 3.
        return CxStringUtil.split(sParam, ";").length;
    }

    /**
     * double 位数截取
     *
     * @param dou
     * @return
     */
    private double splitDouble(double dou, int sNumb) {
        // Values below 1, negatives included, return 0; all others are rounded half-up to sNumb
        // decimals through BigDecimal.
        if (dou < 1) {
            return 0;
        }

        BigDecimal bDecimal = new BigDecimal(dou);
        // 截取位数
        return bDecimal.setScale(sNumb, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }


    /**
     * 获取参照点之间根据余弦定理的距离
     */
    private double getDistanceByCosine(String sPoint) {
        double dDistance = 0;
        String[] sPoints = sPoint.split(";");
        // Sums ZMath.getDistanceByCosine over each consecutive pair of "x,y" points; a single
        // point gives 0.
        for (int i = 0; i < sPoints.length - 1; i++) {
            String str1 = sPoints[i];
            String str2 = sPoints[i + 1];
            String[] str1Points = str1.split(",");
            String[] str2Points = str2.split(",");

            dDistance += ZMath.getDistanceByCosine(
                    new GeoPoint(Double.parseDouble(str1Points[0]),
                            Double.parseDouble(str1Points[1]), 0), new GeoPoint(
                            Double.parseDouble(str2Points[0]),
                            Double.parseDouble(str2Points[1]), 0));
        }
        // The total is rounded to one decimal, and any total below 1 becomes 0, e.g. 0.8 is
        // reported as 0.
        dDistance = splitDouble(dDistance, 1);


        // Every distance calculation also posts event 1587 on the default EventBus, carrying the
        // rounded value and the point array.
        MessageEvent event = new MessageEvent(1587);
        event.put("value", dDistance);
        event.put("geom", sPoints);
        EventBus.getDefault().post(event);

        return dDistance;
    }

    /**
     * 设置开始时间
     */
    @Override
    public void setsStartTime(String str) {
        this.m_sStartTime = str;
    }

    /**
     * 调用启动时间
     */
    public String getsStartTime() {
        return m_sStartTime;
    }

    @Override
    public void setsPos(String str) {
        m_sPos = str;
    }

    /*
     * 两个时间相差的分钟数（对60取余）
     * @param endTime 时间参数 1
     * @param startTime 时间参数 2
     * @param type 时间格式
     * @return 解析失败时返回0
     */
    public long dayDiff(String endTime, String startTime, String type) {

        SimpleDateFormat sd = new SimpleDateFormat(type);
        long diff;
        try {
            long nm = 1000 * 60;// 一分钟的毫秒数
            // Gives the minutes between the two times modulo 60, in either order: 10:00:00 to
            // 11:25:30 is 85 minutes, so the result is 25. A parse failure gives 0.
            diff = Math.abs(sd.parse(endTime).getTime() - sd.parse(startTime).getTime()) / nm % 60;
        } catch (ParseException e) {
            e.printStackTrace();
            diff = 0;
        }
        return diff;
    }
}
