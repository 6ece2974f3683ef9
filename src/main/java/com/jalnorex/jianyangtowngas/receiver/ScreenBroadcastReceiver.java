package com.jalnorex.jianyangtowngas.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubtrack.constant.TrackConstant;
import com.jalnorex.zpubtrack.constant.TrackEventKeyConstants;

import org.greenrobot.eventbus.EventBus;

/**
 * 屏幕开关广播：巡检采集中锁屏时，置锁屏标志并通知主界面打开 FloatActivity，保持后台定位
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {

    public void registerScreenBroadcastReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(this, filter);
    }

    public void unRegisterScreenBroadcastReceiver(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && TrackConstant.isPatrolCollectionThreadRunning()) {
            TrackConstant.setIsStartLockScreen(true);
            EventBus.getDefault().post(new MessageEvent(TrackEventKeyConstants.EVENT_KEY_PATROL_GPS_COLLECTION_STSRT));
        }
    }
}
