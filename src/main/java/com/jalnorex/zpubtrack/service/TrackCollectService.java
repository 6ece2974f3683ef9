/*
 * Collects patrol track points and uploads them in batches. onCreate promotes the service to the
 * foreground and records the user and the start time. A client then binds, calls onInit to supply
 * the map view, cycle, frequency and plan, and calls startPatrolRecordUpload to set a repeating
 * alarm and upload a first point. Each onStartCommand runs one collection cycle: a timer samples
 * the position m_iFrequency times across m_iCycle minutes into a shared point string, and when the
 * count is reached the string is uploaded and cleared. Static fields hold the map, the location
 * and the upload parameters, and the point string is guarded by locking on the service instance.
 */
package com.jalnorex.zpubtrack.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.asynctask.CxAsyncTask;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.CxHttpReqParam;
import com.jalnorex.zcommon.util.DateUtil;
import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpub_track.R;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubtrack.broadcast.TrackCollectAlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/**
 * 功能描述：巡检轨迹采集
 * <p>
 * 方案说明-定时回传：
 * 1.初始化回传参数
 * 2.启动报警器定时触发
 * 3.第一次取当前定位信息拼接上传，之后每个周期内按频度分段取点，周期结束后将点串一起上传
 */
public class TrackCollectService extends Service implements CxCallBack {
    private static final int NOTIFICATION_ID = 1;//前台服务通知ID

    /**
     * Returned from onBind, so clients can call onInit and startPatrolRecordUpload.
     */
    private final ActivityCmdBinder m_Binder = new ActivityCmdBinder();//通知绑定
    private AlarmManager m_AlarmCycle = null;                          //报警器，循环回传
    private Timer m_TimerFrequency = null;                             //计时器，频度取点

    /**
     * Static and set only through the binder's onInit; the failure Toast and the batch-code
     * preferences use it, so both need onInit to have run first.
     */
    private static Context m_Context = null;                           //上下文
    private static MapView m_MapView = null;                           //地图
    private static MyLocation m_MyLocation = null;                     //定位功能（引擎通用）

    public static int m_iCycle = 1;                                    //回传间隔，默认1分钟
    public static int m_iFrequency = 10;                               //取点频度，一个回传间隔内取点次数，默认10次
    /**
     * Volatile, so the polling loop in uploadCycleRecord sees the counts and stop requests written
     * by the timer thread and by onDestroy.
     */
    private volatile int m_iFrequencyCount = 0;                        //汇总次数计数
    private volatile boolean m_bCycleRunning = false;                  //取点周期进行中
    /**
     * Snapshot of the point string, sent as the geom parameter; m_sGeom keeps accumulating
     * separately.
     */
    public String m_sUploadGeom = "";                                 //作业拼接点串

    public static String m_iPlanId = "0";                              //路线ID
    public static String m_sBm = "";                                   //编码
    public static String m_sUserId = "";                               //操作员ID
    public static String m_sUserno = "";                               //操作员工号
    public static String m_sUsername = "";                             //操作员名称
    public static String m_sQsrq = "";                                 //起时间
    public static String m_sZzrq = "";                                 //止时间
    /**
     * Accumulated points as "a,b;" pairs, appended by the timer task and the first-record thread
     * under the service lock and cleared after each upload.
     */
    public static String m_sGeom = "";                                 //空间点串


    @Override
    public IBinder onBind(Intent intent) {
        return m_Binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        createNotification();//前台通知，保持服务运行
        initReturnParam();   //初始化返回参数
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command begins a collection cycle; uploadCycleRecord ignores the call while
        // a cycle is already running.
        uploadCycleRecord();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Clearing the flag ends the polling loop of any running cycle before the timer and the
        // alarm are cancelled.
        m_bCycleRunning = false;
        if (null != m_TimerFrequency) m_TimerFrequency.cancel();
        cancelAlarm();
        super.onDestroy();
    }

    /**
     * 创建通知，保持服务运行状态
     */
    private void createNotification() {
        try {
            Notification.Builder builder = new Notification.Builder(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8 起前台通知须有渠道
                ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel("track_collect", "巡检记录回传服务", NotificationManager.IMPORTANCE_LOW));
                builder.setChannelId("track_collect");
            }
            builder.setSmallIcon(R.mipmap.ic_notification);//小图标，需为透明底
            builder.setTicker("巡检记录回传服务开启");
            builder.setContentTitle("巡检记录回传服务");
            builder.setContentText("服务运行中,点击进行参数设置…");
            Notification notification = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            }
            notification.defaults = Notification.DEFAULT_ALL;//默认声音、振动、指示灯
            //通知ID不能重复
            this.startForeground(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化返回参数
     */
    private void initReturnParam() {
        try {
            Date time = new Date();
            getSharedPreferences("sp_zbcx", Context.MODE_PRIVATE);

            // The user is read from the local database three times; a failure leaves the later
            // fields at their previous values.
            m_sUserId = DBUserMethod.getUser().getId() + "";
            m_sUserno = DBUserMethod.getUser().getNo();
            m_sUsername = DBUserMethod.getUser().getName();
            // This start time becomes qsrq of the first upload, and each upload then moves it
            // forward.
            m_sQsrq = DateUtil.formatDatetime(time);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 初始化报警器
     */
    private void initAlarm() {
        try {
            m_AlarmCycle = (AlarmManager) getSystemService(ALARM_SERVICE);
            // With the default m_iCycle of 1, this is 60,000 ms; the first alarm fires one
            // interval from now and repeats at that interval, waking the device.
            int anHour = m_iCycle * 60 * 1000; // 回传间隔（毫秒）
            long triggerAtTime = SystemClock.elapsedRealtime() + anHour;
            Intent alarmIntent = new Intent(this, TrackCollectAlarmReceiver.class);
            // Request code 0 and this exact Intent must match those in cancelAlarm, so that the
            // cancel finds the same PendingIntent.
            PendingIntent pi = PendingIntent.getBroadcast(this, 0, alarmIntent, PendingIntent.FLAG_IMMUTABLE);
            m_AlarmCycle.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, anHour, pi);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消报警器
     */
    private void cancelAlarm() {
        try {
            Intent intent = new Intent(this, TrackCollectAlarmReceiver.class);
            PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            // If initAlarm never ran, m_AlarmCycle is null, and the resulting exception is caught
            // below.
            m_AlarmCycle.cancel(sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传第一次记录
     */
    private void uploadFirstRecord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Date time = new Date();
                    m_sZzrq = DateUtil.formatDatetime(time);
                    double[] dPosition = getMyPosition();
                    // A first coordinate of 0.0 is treated as no fix. On success, the single point
                    // is copied for upload and executeAddTask clears m_sGeom, all under the lock,
                    // so the timer task cannot interleave.
                    if (0.0 != dPosition[0]) synchronized (TrackCollectService.this) {
                        m_sGeom += dPosition[0] + "," + dPosition[1] + ";";
                        m_sUploadGeom = new String(m_sGeom);
                        executeAddTask();
                    } else {
                        // The Toast is shown on the main thread's Looper, so this worker thread
                        // ends afterwards.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Toast toast = Toast.makeText(m_Context, "初始定位失败，请关闭巡检，检查GPS设置后重新开启巡检", Toast.LENGTH_LONG);
                                    toast.show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 按周期分段取点并上传记录
     */
    private void uploadCycleRecord() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //进行取点频度取点
                    synchronized (TrackCollectService.this) {
                        // Only one cycle may run at a time; a start command that arrives mid-cycle
                        // returns here without effect.
                        if (m_bCycleRunning) return;
                        m_bCycleRunning = true;
                        m_iFrequencyCount = 0;
                        try {
                            m_TimerFrequency = new Timer();
                            // Sampling period = cycle minutes / samples per cycle; with the
                            // defaults 1 and 10, this is 0.1 minute, about 6000 ms.
                            long frequency = (long) (((float) m_iCycle / ((float) m_iFrequency)) * 60 * 1000);
                            FrequencyTask frequencyTask = new FrequencyTask();// 定义任务
                            // The first sample is taken immediately and the rest at a fixed rate,
                            // so with the defaults the tenth sample lands about 54 s in.
                            m_TimerFrequency.scheduleAtFixedRate(frequencyTask, new Date(), frequency);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    //等待取点次数达到频度后上传
                    {
                        // Polls the volatile fields without sleeping until enough samples are
                        // counted or onDestroy clears the flag.
                        while (m_bCycleRunning) {
                            // The count also grows for samples with no fix, so a cycle ends after
                            // m_iFrequency attempts even if few points were added.
                            if (m_iFrequencyCount >= m_iFrequency) synchronized (TrackCollectService.this) {
                                m_TimerFrequency.cancel();
                                m_bCycleRunning = false;
                                m_iFrequencyCount = 0;
                                // With no points gathered, the cycle ends with nothing uploaded;
                                // the flags are already reset, so the next start command can begin
                                // a new cycle.
                                if (0 == m_sGeom.length()) return;
                                // Drops the trailing ";" before the string is copied for upload.
                                m_sGeom = m_sGeom.substring(0, m_sGeom.length() - 1);
                                m_sUploadGeom = m_sGeom;
                                executeAddTask();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 执行添加任务
     */
    private void executeAddTask() {
        try {
            // Checks m_sGeom rather than the snapshot; both callers set the snapshot from m_sGeom
            // just before this call.
            if (0 == m_sGeom.length()) return;

            Date time = new Date();
            m_sZzrq = DateUtil.formatDatetime(time);
            // An upload whose end time formats the same as its start time is skipped, which leaves
            // the points in m_sGeom for the next upload.
            if (m_sQsrq.equals(m_sZzrq)) return;

            if (m_sUploadGeom.endsWith(";"))
                m_sUploadGeom = m_sUploadGeom.substring(0, m_sUploadGeom.length() - 1); //去除末尾分号

            String sUrl1 = ((ApplicationBase) this.getApplication()).getServiceCfg().getServiceUrl(CxServiceNoDef.Add);
            // The configured Add URL is split at its first "?": the part before it is the
            // endpoint, and the existing query starts the parameter string. A URL without "?"
            // makes substring throw, which the catch prints, and nothing is sent.
            String sserverURL = sUrl1.substring(0, sUrl1.indexOf("?"));
            StringBuffer stParam = new StringBuffer();
            stParam.append(sUrl1.substring(sUrl1.indexOf("?") + 1));
            stParam.append("_major=7");
            stParam.append("&_minor=6");
            stParam.append("&bm=" + getBm());
            stParam.append("&qsrq=" + m_sQsrq);
            stParam.append("&zzrq=" + m_sZzrq);
            stParam.append("&userid=" + m_sUserId);
            stParam.append("&userno=" + m_sUserno);
            stParam.append("&username=" + Uri.encode(m_sUsername));
            stParam.append("&geom=" + m_sUploadGeom);
            stParam.append("&planid=" + m_iPlanId);
            CxHttpReqParam cxHttpReqParam = new CxHttpReqParam(this, this, CxServiceNoDef.Add, sserverURL, stParam.toString());
            CxAsyncTask cxAsyncTask = new CxAsyncTask();
            // The request runs asynchronously, and the fields below are updated at once, without
            // waiting for the response.
            cxAsyncTask.execute(cxHttpReqParam);

            // The next upload's time range starts where this one ended, and the points just sent
            // are dropped.
            m_sQsrq = m_sZzrq;
            m_sGeom = "";
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private class FrequencyTask extends TimerTask {
        @Override
        public void run() {
            try {
                double[] dPosition = getMyPosition();
                // Appending holds the service lock, so it cannot interleave with an upload that
                // clears m_sGeom.
                if (0.0 != dPosition[0]) synchronized (TrackCollectService.this) {
                    m_sGeom += dPosition[0] + "," + dPosition[1] + ";";
                }
                m_iFrequencyCount++;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 获取点取经纬度
     *
     * @return
     */
    private double[] getMyPosition() {
        // Returns {0, 0} until onInit has supplied a location object; callers read a first
        // coordinate of 0 as no fix.
        double[] dPosition = {0, 0};
        if (null == m_MyLocation) return dPosition;

        dPosition = m_MyLocation.getMyLocation();
        // When the map is not listening for location, or the cached value has no fix, a one-off
        // location request is made and the value is read again, which may still be {0, 0}.
        if (!m_MapView.isLocationListening() || 0 == dPosition[0]) {
            m_MyLocation.locationMineWithoutListener();
            dPosition = m_MyLocation.getMyLocation();
        }
        return dPosition;
    }

    /**
     * 获取当前批次编码，同一计划下保持同一批次号，需重启时重新生成
     *
     * @return
     */
    private String getBm() {
        try {
            // Keys are per plan: for example, plan "12" uses "12bm" for the stored code and
            // "12restart" for the regenerate flag.
            String sBm = m_iPlanId + "bm";
            String sRestart = m_iPlanId + "restart";

            m_sBm = (String) SPUtil.get(m_Context, sBm, "-1");
            boolean bReRegister = (boolean) SPUtil.get(m_Context, sRestart, false);
            // A new code is made from the current time when none is stored or the restart flag is
            // set; the flag is then cleared, so later uploads for the same plan reuse the code.
            if ("-1" == m_sBm || bReRegister) {
                Date time = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                // The yyyyMMddHHmmss pattern gives 14 digits: year, month, day, hour, minute and
                // second.
                m_sBm = simpleDateFormat.format(time);
                SPUtil.put(m_Context, sBm, m_sBm);
                SPUtil.put(m_Context, sRestart, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On failure, the previous static value is returned, which is initially the empty string.
        return m_sBm;
    }


    /**
     * Both CxCallBack methods have empty bodies, so nothing here reacts to calls made through
     * them.
     */
    @Override
    public void doCallBack(String s, Object[] objects) {

    }

    @Override
    public void doAsyncTask(String taskId, Object objIn, String tag) {

    }

    /**
     * 通知绑定，活动命令
     */
    public class ActivityCmdBinder extends Binder {

        /**
         * Non-positive cycle or frequency values keep the current settings, while the plan ID is
         * always replaced. The map view must be non-null, because its location object is read at
         * once.
         */
        public void onInit(Context context, MapView mapView, int iCycle, int iFrequency, String iPlanId) {
            m_Context = context;
            m_MapView = mapView;
            if (iCycle > 0)
                m_iCycle = iCycle;
            if (iFrequency > 0)
                m_iFrequency = iFrequency;
            m_iPlanId = iPlanId;

            m_MyLocation = m_MapView.getMyLocation();
        }

        /**
         * Leaves the cycle and frequency at their current values.
         */
        public void onInit(Context context, MapView mapView, String iPlanId) {
            m_Context = context;
            m_MapView = mapView;
            m_iPlanId = iPlanId;

            m_MyLocation = m_MapView.getMyLocation();
        }

        /**
         * 开始上报巡检路线数据
         */
        public void startPatrolRecordUpload() {
            // The alarm is set before the first point is taken; the first upload runs on its own
            // thread, so this method returns at once.
            initAlarm();//初始化报警器
            uploadFirstRecord();//上传第一次记录
        }
    }
}
