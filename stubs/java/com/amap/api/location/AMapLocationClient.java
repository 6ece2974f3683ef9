/*
 * Stand-in for the AMap (高德) location SDK, which no registry serves: a location client whose
 * fixes come from Android's android.location.LocationManager (the GPS provider, and the network
 * provider too unless the option's mode is Device_Sensors), turned into GCJ-02 and handed to the
 * listener on the main thread; once-location stops after the first answer, otherwise fixes keep
 * coming at the option's interval until stopLocation. As the SDK does, a client can only be made
 * after updatePrivacyShow(ctx, true, true) and updatePrivacyAgree(ctx, true).
 */
package com.amap.api.location;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.standin.Gcj02;
import com.amap.api.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {

    private static boolean s_PrivacyContains;
    private static boolean s_PrivacyShown;
    private static boolean s_PrivacyAgreed;

    private final Context m_Context;
    private AMapLocationClientOption m_Option = new AMapLocationClientOption();
    private AMapLocationListener m_Listener;
    private boolean m_Started;
    /** id of the notification shown while background location is on, else -1 */
    private int m_BackgroundNotificationId = -1;

    private final LocationListener m_FixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location);
        }
    };

    /** Records whether the privacy policy holds the location terms and has been shown. */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        s_PrivacyContains = isContains;
        s_PrivacyShown = isShow;
    }

    /** Records whether the user agreed to the privacy policy. */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        s_PrivacyAgreed = isAgree;
    }

    public AMapLocationClient(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        if (!(s_PrivacyContains && s_PrivacyShown && s_PrivacyAgreed)) {
            throw new Exception("privacy policy not shown or not agreed: call updatePrivacyShow and updatePrivacyAgree first");
        }
        m_Context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Takes a copy of the option; a running client restarts with it. */
    public void setLocationOption(AMapLocationClientOption option) {
        if (option == null) {
            return;
        }
        m_Option = option.copy();
        if (m_Started) {
            startLocation();
        }
    }

    /** Replaces the listener fixes go to. */
    public void setLocationListener(AMapLocationListener listener) {
        m_Listener = listener;
    }

    public void startLocation() {
        LocationManager lm = locationManager();
        removeUpdates(lm);
        m_Started = true;
        if (lm == null) {
            deliverError(LocationManager.GPS_PROVIDER, AMapLocation.ERROR_CODE_NO_PROVIDER);
            return;
        }
        List<String> providers = new ArrayList<>();
        boolean anyEnabled = false;
        List<String> all = lm.getAllProviders();
        for (String p : wantedProviders()) {
            if (all.contains(p)) {
                providers.add(p);
                anyEnabled |= lm.isProviderEnabled(p);
            }
        }
        try {
            if (m_Option.cacheEnable()) {
                Location last = null;
                for (String p : providers) {
                    Location l = lm.getLastKnownLocation(p);
                    if (l != null && (last == null || l.getTime() > last.getTime())) {
                        last = l;
                    }
                }
                if (last != null) {
                    onFix(last);
                    if (!m_Started) {
                        return;
                    }
                }
            }
            if (!anyEnabled) {
                deliverError(LocationManager.GPS_PROVIDER, AMapLocation.ERROR_CODE_NO_PROVIDER);
                if (!m_Started) {
                    return;
                }
            }
            for (String p : providers) {
                lm.requestLocationUpdates(p, m_Option.interval(), 0f, m_FixListener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            removeUpdates(lm);
            m_Started = false;
            deliver(new AMapLocation(LocationManager.GPS_PROVIDER, AMapLocation.ERROR_CODE_NO_PERMISSION));
        }
    }

    public void stopLocation() {
        m_Started = false;
        removeUpdates(locationManager());
    }

    /** Stops locating and lets go of the listener; the client is not used again. */
    public void onDestroy() {
        stopLocation();
        disableBackgroundLocation(true);
        m_Listener = null;
    }

    /** Keeps the given notification showing (under notificationId) while background location is on. */
    public void enableBackgroundLocation(int notificationId, Notification notification) {
        NotificationManager nm = (NotificationManager) m_Context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null && notification != null) {
            nm.notify(notificationId, notification);
            m_BackgroundNotificationId = notificationId;
        }
    }

    /** Ends background location, removing its notification when asked. */
    public void disableBackgroundLocation(boolean removeNotification) {
        if (m_BackgroundNotificationId < 0) {
            return;
        }
        if (removeNotification) {
            NotificationManager nm = (NotificationManager) m_Context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(m_BackgroundNotificationId);
            }
        }
        m_BackgroundNotificationId = -1;
    }

    private LocationManager locationManager() {
        return (LocationManager) m_Context.getSystemService(Context.LOCATION_SERVICE);
    }

    private List<String> wantedProviders() {
        List<String> wanted = new ArrayList<>();
        wanted.add(LocationManager.GPS_PROVIDER);
        if (m_Option.mode() != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        return wanted;
    }

    private void removeUpdates(LocationManager lm) {
        if (lm != null) {
            lm.removeUpdates(m_FixListener);
        }
    }

    private void onFix(Location fix) {
        if (!m_Started || fix == null) {
            return;
        }
        AMapLocation location = new AMapLocation(fix);
        double[] gcj = Gcj02.fromWgs84(fix.getLatitude(), fix.getLongitude());
        location.setLatitude(gcj[0]);
        location.setLongitude(gcj[1]);
        if (m_Option.needAddress()) {
            Places.Place place = Places.nearest(gcj[0], gcj[1]);
            if (place != null) {
                location.setAddressParts(Places.PROVINCE, Places.CITY, Places.DISTRICT, place.formatAddress());
            }
        }
        deliver(location);
    }

    private void deliverError(String provider, int errorCode) {
        deliver(new AMapLocation(provider, errorCode));
    }

    /** Once-location ends with its first answer, good or bad. The listener runs on the main thread. */
    private void deliver(final AMapLocation location) {
        if (m_Option.once()) {
            stopLocation();
        }
        final AMapLocationListener listener = m_Listener;
        if (listener == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onLocationChanged(location);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onLocationChanged(location);
                }
            });
        }
    }
}
