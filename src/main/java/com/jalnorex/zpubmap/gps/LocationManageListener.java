package com.jalnorex.zpubmap.gps;

import android.location.LocationListener;

/**
 * 定位监听：GPSLocationManager 启停定位时注册与移除的位置回调
 */
public interface LocationManageListener extends LocationListener {
}
