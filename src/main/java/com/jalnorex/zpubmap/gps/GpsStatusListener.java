/*
 * Turns the GPS status callback into a subclass hook that also receives the satellites with a
 * non-zero signal-to-noise ratio. On each satellite-status event, it reads the current status from
 * the activity's LocationManager and filters the satellites. It then calls the abstract overload.
 * Other event types are not forwarded.
 */
package com.jalnorex.zpubmap.gps;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * GPS状态监听 收集信噪比不为0的卫星
 */
public abstract class GpsStatusListener implements GpsStatus.Listener {

    private WeakReference<Activity> m_weakRefActivity;

    public GpsStatusListener(Activity activity) {
        m_weakRefActivity  = new WeakReference<Activity>(activity);
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onGpsStatusChanged(int event) {
        try {
            Activity activity = m_weakRefActivity.get();
            // If the activity has been collected, this lookup throws and the exception is printed,
            // so the event is dropped.
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            GpsStatus gpsStatus = locationManager.getGpsStatus(null);
            if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
                List<GpsSatellite> show = new ArrayList<>();
                int maxSatellites = gpsStatus.getMaxSatellites();
                Iterator<GpsSatellite> iterator = gpsStatus.getSatellites()
                        .iterator();
                int count = 0;
                // Stops when the satellites run out or the count of kept satellites passes
                // getMaxSatellites; satellites with a zero ratio are skipped without counting.
                while (iterator.hasNext() && count <= maxSatellites) {
                    GpsSatellite gpsSatellite = iterator.next();
                    if (gpsSatellite.getSnr() != 0) {
                        show.add(gpsSatellite);
                        count++;
                    }
                }
                onGpsStatusChanged(event, gpsStatus, show);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * GpsStatus改变回调
     * @param event 状态 参考GpsStatus
     * @param gpsStatus GpsStatus
     * @param show     可见的卫星集合
     */
    public abstract void onGpsStatusChanged(int event, GpsStatus gpsStatus, List<GpsSatellite> show);
}
