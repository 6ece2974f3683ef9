package com.jalnorex.zpubuipatrol.service;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.jalnorex.zpubbas.service.ServiceBase;
import com.jalnorex.zpubuipatrol.R;

/**
 * Loops the bundled raw audio for as long as the service runs, and starts itself again when
 * destroyed.
 */
public class PlayerMusicService extends ServiceBase {

    private MediaPlayer mMediaPlayer;

    @Override
    public void onCreate() {
        // Failures are only logged, so mMediaPlayer may stay null; startPlayMusic and
        // stopPlayMusic then do nothing.
        try {
            super.onCreate();
            // 实例化MediaPlayer,并音频与之关联
            mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.no_notice);
            mMediaPlayer.setLooping(true);// 循环播放
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            public void run() {
                startPlayMusic();
            }
        }).start();
        // START_STICKY asks the system to recreate the service after its process is killed.
        return START_STICKY;
    }

    private void startPlayMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    private void stopPlayMusic() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            stopPlayMusic();
            // Starts this same service again right after stopping playback, so destroying it leads
            // to a fresh start.
            Intent intent = new Intent(getApplicationContext(), PlayerMusicService.class);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
