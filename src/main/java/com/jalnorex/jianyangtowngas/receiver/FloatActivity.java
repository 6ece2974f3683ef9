/*
 * Shows a full-screen activity over the lock screen with the wallpaper as its background, and
 * restarts location tracking each time it is created. onCreate sets up the window, sets the
 * layout, then runs initView and initData. A tap on the message layout clears the lock-screen
 * start flag in TrackConstant and closes the activity.
 */
package com.jalnorex.jianyangtowngas.receiver;

import android.app.WallpaperManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zpubtrack.constant.TrackConstant;
import com.jalnorex.zpubtrack.magager.LocationManager;
import com.jalnorex.zpubtrack.notification.GDNotification;

public class FloatActivity extends ActivityBase{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //在锁屏界面之上显示，并顶掉锁屏界面
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        //将窗口背景设为桌面背景，看起来好像就在桌面上一样
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        final Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        window.setBackgroundDrawable(wallpaperDrawable);
        // The layout must be set before initView, or findViewById finds no message_layout to
        // attach the click listener to.
        setContentView(R.layout.activity_test);

        initView();
        initData();
    }


    private void initView(){
        findViewById(R.id.message_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackConstant.setIsStartLockScreen(false);
                finish();
            }
        });
    }

    private void initData(){
        // Stop runs before start, so each creation begins from a stopped session with background
        // location turned off, whatever an earlier instance left running.
        stopGDLocation();
        startGDLocation();
    }

    private void startGDLocation(){
        LocationManager locationManager  = LocationManager.getInstance();
        locationManager.startLocation();
        GDNotification gdNotification = GDNotification.getInstance();
        // Background location is turned on only after startLocation, using the notification
        // GDNotification builds for this activity and the id 2001.
        locationManager.getLocationClient().enableBackgroundLocation(2001, gdNotification.buildNotification(this));
    }

    private void stopGDLocation(){
        LocationManager locationManager  = LocationManager.getInstance();
        locationManager.stopLocation();
        locationManager.getLocationClient().disableBackgroundLocation(true);
    }
}
