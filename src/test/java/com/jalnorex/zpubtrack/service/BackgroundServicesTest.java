package com.jalnorex.zpubtrack.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.jianyangtowngas.MainActivity;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubdb.bean.business.Track;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubtrack.constant.TrackConstant;
import com.jalnorex.zpubtrack.model.TrackPatrolStart;
import com.jalnorex.zpubtrack.service.connection.KeepProcessConnection;
import com.jalnorex.zpubtrack.service.presenter.TrackPollingConstant;
import com.jalnorex.zpubuipatrol.service.PlayerMusicService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background services, created as the host creates them: TrackPollingService keeps a
 * track in the local livetrack table, KeepProcessService binds TrackPatrolService and shows its
 * notice, TrackCollectService uploads a track on its alarm (TrackCollectAlarmReceiver), JobLoopService
 * schedules itself and restarts the patrol services, PlayerMusicService loops its audio.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    private final List<ServiceController<?>> running = new ArrayList<>();

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @AfterClass
    public static void freshSeedForOthers() throws Exception {
        StubServerProcess.restart(); // tracks added to 7/6, the phone's point moved
    }

    @After
    public void stopAll() throws Exception {
        for (int i = running.size() - 1; i >= 0; i--) {
            running.get(i).destroy();
        }
        // TrackCollectService keeps its settings in statics, as one process would
        TrackCollectService.m_iCycle = 1;
        TrackCollectService.m_iFrequency = 10;
        TrackCollectService.m_iPlanId = "0";
        TrackCollectService.m_sGeom = "";
        for (String name : new String[]{"m_Context", "m_MapView", "m_MyLocation"}) {
            Field f = TrackCollectService.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        // the polling loops (reports, track) end at their next round, as in a process that stopped
        TrackConstant.setOffOnLine(false);
        TrackConstant.setCollectionThreadRunning(false);
        AppScreen.stop();
    }

    @Test
    public void loginScreenServicesKeepTheTrackLocallyAndKeepThePatrolServiceBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(lm, 104.5261, 30.3795);
        AppScreen.seedTileCache();
        MainActivity activity = AppScreen.start();
        // the login screen asks for the polling, keep-alive and patrol services: the host creates them
        List<Intent> asked = drainStarted(app);
        ServiceController<TrackPollingService> polling = create(TrackPollingService.class, asked);
        ServiceController<TrackPatrolService> patrol = create(TrackPatrolService.class, asked);
        ServiceController<KeepProcessService> keep = create(KeepProcessService.class, asked);
        running.addAll(Arrays.asList(polling, patrol, keep));
        Intent patrolIntent = new Intent(app, TrackPatrolService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(patrolIntent,
                patrolIntent.getComponent(), patrol.get().onBind(patrolIntent));
        polling.startCommand(0, 1);
        keep.startCommand(0, 1);
        patrol.startCommand(0, 1);
        AppScreen.idle(1);
        PowerManager.WakeLock cpu = ShadowPowerManager.getLatestWakeLock(); // the patrol service's

        // KeepProcessService: bound to TrackPatrolService, in the foreground with its notice
        KeepProcessConnection connection = keep.get().m_keepProcessConnection;
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(connection));
        Notification notice = shadowOf(keep.get()).getLastForegroundNotification();
        assertEquals("正在运行", notice.extras.getString(Notification.EXTRA_TITLE));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(notice.getChannelId())); // Android 8+ shows it only on a channel
        // the patrol service dropped: the connection starts it again and binds anew
        drainStarted(app);
        connection.onServiceDisconnected(patrolIntent.getComponent());
        assertEquals(TrackPatrolService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // TrackPollingService: nothing in the app posts 1552/1554; a caller posts them with the map's
        // location and id as the events' keys say, after the main screen's 1536 gave the fix
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30));
        MainFragment main = (MainFragment) AppScreen.currentFragment();
        AppScreen.waitFor(() -> main.getMapView().getMyLocation().getMyLocation()[0] != 0, 20);
        MessageEvent start = new MessageEvent(1552);
        start.put("model", main.getMapView().getMyLocation());
        start.put("ssmapid", 1);
        EventBus.getDefault().post(start);
        TrackPollingConstant.PresenterDelegate presenter = (TrackPollingConstant.PresenterDelegate) field(polling.get(), "m_pollingService");
        assertTrue(AppScreen.waitFor(() -> !presenter.isNullPoint(), 10));
        assertTrue(ShadowToast.showedToast("已经开启轨迹收集服务"));
        EventBus.getDefault().post(new MessageEvent(1554)); // pause: the buffered points go to livetrack
        List<?> rows = GreenDaoMethod.getInstance().queryForAll(Track.class);
        assertEquals(1, rows.size());
        Track row = (Track) rows.get(0);
        assertEquals("104.5261,30.3795;", row.getGeom());
        assertEquals(1, row.getSsmapid());
        assertEquals(1, row.getUserid());
        assertEquals(presenter.getsStartTime() + "_巡检员", row.getBh());
        GreenDaoMethod.getInstance().queryDao("livetrack").deleteAll();

        // a patrol collection runs, the service gets a second start request, then it ends: its
        // background location notice goes and the CPU is let sleep
        TrackPatrolStart model = new TrackPatrolStart();
        model.setMapView(main.getMapView());
        model.setPlanID("402");
        MessageEvent collect = new MessageEvent(1568);
        collect.put("model", model);
        EventBus.getDefault().post(collect);
        assertTrue(TrackConstant.isPatrolCollectionThreadRunning());
        assertNotNull(shadowOf(nm).getNotification(2001));
        patrol.startCommand(0, 2);
        running.remove(patrol);
        patrol.destroy();
        assertNull(shadowOf(nm).getNotification(2001));
        assertFalse(cpu.isHeld());
        TrackConstant.setPatrolCollectionThreadRunning(false); // its loop ends at the next round
    }

    @Test
    public void trackCollectServiceUploadsOnItsAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(lm, 104.5255, 30.3790);
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        assertTrue(AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30));
        MainFragment main = (MainFragment) AppScreen.currentFragment();

        // nothing in the app binds it (TrackCollectServiceConnection is unused): the host creates it
        // on a caller's bind, which hands it the map and plan, here with the shortest cycle the binder
        // takes (1 minute, 1 point)
        Intent bind = new Intent(activity, TrackCollectService.class);
        ServiceController<TrackCollectService> collect = Robolectric.buildService(TrackCollectService.class, bind).create();
        running.add(collect);
        Notification notice = shadowOf(collect.get()).getLastForegroundNotification();
        assertEquals("巡检记录回传服务", notice.extras.getString(Notification.EXTRA_TITLE));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel(notice.getChannelId()));
        AppScreen.waitFor(() -> false, 1); // a first fix in the creation second (qsrq = zzrq) waits for the next upload
        TrackCollectService.ActivityCmdBinder binder = (TrackCollectService.ActivityCmdBinder) collect.get().onBind(bind);
        binder.onInit(activity, main.getMapView(), 1, 1, "403");
        binder.startPatrolRecordUpload();
        assertTrue(AppScreen.waitFor(() -> tracks().size() == 1, 15));
        JSONObject first = tracks().getJSONObject(0);
        assertEquals("104.5255,30.379", first.getString("geom"));
        assertEquals("xunjian", first.getString("userno"));
        assertEquals(14, first.getString("bm").length());

        // the alarm, one cycle on, fires its broadcast; the receiver starts the service, which takes a point and uploads
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).peekNextScheduledAlarm();
        assertEquals(60000, alarm.getIntervalMs());
        assertTrue(shadowOf(alarm.operation).isImmutable()); // Android 12+ refuses a PendingIntent without it
        fix(lm, 104.5262, 30.3791);
        AppScreen.waitFor(() -> false, 1);
        drainStarted(app);
        shadowOf(am).fireAlarm(alarm);
        AppScreen.idle(1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TrackCollectService.class.getName(), started.getComponent().getClassName());
        collect.withIntent(started).startCommand(0, 2);
        assertTrue(AppScreen.waitFor(() -> tracks().size() == 2, 15));
        JSONObject second = tracks().getJSONObject(1);
        assertEquals("104.5262,30.3791", second.getString("geom"));
        assertEquals(first.getString("bm"), second.getString("bm")); // one plan, one batch
        assertEquals(first.getString("zzrq"), second.getString("qsrq"));
    }

    @Test
    public void jobLoopRestartsThePatrolServicesAndTheMusicServiceLoopsItsAudio() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<JobLoopService> job = Robolectric.buildService(JobLoopService.class).create().startCommand(0, 1);
        running.add(job);
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo info = scheduler.getAllPendingJobs().get(0);
        assertEquals(JobLoopService.class.getName(), info.getService().getClassName());
        assertTrue(info.isPeriodic());
        // the scheduler runs the job: neither patrol service runs, so both are started
        drainStarted(app);
        assertTrue(job.get().onStartJob(null));
        List<String> started = new ArrayList<>();
        for (Intent i : drainStarted(app)) {
            started.add(i.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(TrackPatrolService.class.getName(), KeepProcessService.class.getName()), started);
        // both running: nothing is started
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setServices(Arrays.asList(runningInfo(app, TrackPatrolService.class), runningInfo(app, KeepProcessService.class)));
        job.get().onStartJob(null);
        assertEquals(0, drainStarted(app).size());

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ServiceController<PlayerMusicService> music = Robolectric.buildService(PlayerMusicService.class).create().startCommand(0, 1);
        MediaPlayer player = (MediaPlayer) field(music.get(), "mMediaPlayer");
        assertTrue(AppScreen.waitFor(player::isPlaying, 5));
        assertTrue(player.isLooping());
        music.destroy(); // stops and asks to be started again
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
        assertEquals(PlayerMusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // a patrol collection asked for while no screen is open can't start: nothing is left running
        ServiceController<TrackPatrolService> patrol = Robolectric.buildService(TrackPatrolService.class).create();
        running.add(patrol);
        MessageEvent collect = new MessageEvent(1568);
        collect.put("model", new TrackPatrolStart());
        EventBus.getDefault().post(collect);
        assertFalse(TrackConstant.isPatrolCollectionThreadRunning());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(2001));
    }

    private static <T extends android.app.Service> ServiceController<T> create(Class<T> type, List<Intent> asked) {
        return Robolectric.buildService(type, intent(type, asked)).create();
    }

    private static Intent intent(Class<?> type, List<Intent> asked) {
        for (Intent i : asked) {
            if (i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        throw new AssertionError(type.getName() + " was not started");
    }

    private static List<Intent> drainStarted(Application app) {
        List<Intent> all = new ArrayList<>();
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            all.add(i);
        }
        return all;
    }

    private static ActivityManager.RunningServiceInfo runningInfo(Context context, Class<?> type) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(context, type);
        return info;
    }

    private static void fix(LocationManager lm, double x, double y) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(x);
        l.setLatitude(y);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The plan 403 tracks (7/6) in the stand-in's store. */
    private static JSONArray tracks() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + System.getProperty("stub.server.port", "8080")
                    + "/gis/AreaSvr?cmd=query").openConnection();
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(("_major=7&_minor=6&_exp=" + URLEncoder.encode("planid=?", "UTF-8") + "&types=i&vals=403&orderby=id")
                        .getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
