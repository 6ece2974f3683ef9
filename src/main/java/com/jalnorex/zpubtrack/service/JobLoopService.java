/*
 * Runs as a scheduled job that restarts the patrol services. Starting this class as a plain
 * service schedules a periodic job that points back at this class. Each job run checks whether
 * TrackPatrolService and KeepProcessService are running and, if either is not, starts both.
 * Stopping a job schedules it again under the same ID.
 */
package com.jalnorex.zpubtrack.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;

import com.jalnorex.zpubbas.util.CxDevice;

/**
 * 功能描述：定时任务，检查并重新拉起巡检相关服务
 */
public class JobLoopService extends JobService {

    /**
     * Job ID used for every JobInfo, so a reschedule replaces the old job instead of adding
     * another one.
     */
    private int m_iJobID = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleJob(getJobInfo());
        // START_NOT_STICKY keeps the system from recreating this service on its own after it is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        boolean bIsTrackPatrolRun = CxDevice.isServiceRunning( this,  TrackPatrolService.class.getName());
        boolean bIsKeepProcessRun = CxDevice.isServiceRunning( this,  KeepProcessService.class.getName());
        if( !bIsTrackPatrolRun || !bIsKeepProcessRun )
        {
            // Both are started even if only one was down; starting a service that is already
            // running just delivers another onStartCommand to it.
            startService(new Intent(this, TrackPatrolService.class));
            startService(new Intent(this, KeepProcessService.class));
        }

        // Returning true tells JobScheduler that the job is still in progress.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        scheduleJob(getJobInfo()); // reschedule the job
        return true;
    }

    /**
     * 执行定时任务
     * @param info
     */
    public void scheduleJob(JobInfo info){
        JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        scheduler.schedule(info);
    }

    /**
     * 定义定时任务
     * @return
     */
    public JobInfo getJobInfo(){
        JobInfo.Builder builder = new JobInfo.Builder(m_iJobID, new ComponentName( this, JobLoopService.class ));
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);//设置网络状态
        builder.setPersisted(false);                             //设置设备重启后是否继续执行
        builder.setRequiresCharging(false);                      //是否需要充电时才执行
        builder.setRequiresDeviceIdle(false);                    //是否需要设备空闲时才执行
        builder.setPeriodic(10L);                                //执行周期

        return builder.build();
    }
}
