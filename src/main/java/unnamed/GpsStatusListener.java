/*
 * Reacts to GPS status events for the GpsLocator it is given. Only satellite-status events do any
 * work: they read the current GpsStatus through the locator's LocationManager and collect the
 * reported satellites into a local list. First-fix, started and stopped events are ignored.
 */
package unnamed;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.ArrayList;
import java.util.Iterator;

final class GpsStatusListener implements GpsStatus.Listener {

    private GpsLocator locator;

    GpsStatusListener(GpsLocator owner) {
        locator = owner;
    }

    @Override
    public final void onGpsStatusChanged(int event) {
        switch (event) {

            case GpsStatus.GPS_EVENT_FIRST_FIX:
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:

                // 首先查询当前的GpsStatus
                GpsStatus og = locator.locationManager.getGpsStatus(null);

                // 获取最大的卫星数（这个只是一个预设值）
                int maxSatellites = og.getMaxSatellites();

                // 创建一个迭代器来保存每个卫星
                Iterator<GpsSatellite> it = og.getSatellites().iterator();
                ArrayList sats = new ArrayList();
                int count = 0;
                GpsSatellite cur = null;
                // count is tested before it is incremented, so with maxSatellites 12 up to 13
                // satellites are taken before the loop stops.
                while (it.hasNext() && (count++) <= maxSatellites) {
                    cur = it.next();
                    sats.add(cur);
                }

                break;

            case GpsStatus.GPS_EVENT_STARTED:
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                break;
        }

    }
}
