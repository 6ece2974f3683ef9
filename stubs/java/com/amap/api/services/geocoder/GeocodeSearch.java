/*
 * Stand-in for the AMap (高德) search SDK, which no registry serves: reverse geocoding answered
 * from the stand-ins' small place list (com.amap.api.standin.Places) instead of AMap's servers.
 * A point (WGS-84 when the query says GPS, else GCJ-02) gets the formatted address of the nearest
 * place; the listener is called later on the main thread, with 1000 for success.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.standin.Gcj02;
import com.amap.api.standin.Places;

public class GeocodeSearch {
    /** The query's point is a GPS (WGS-84) point. */
    public static final String GPS = "gps";

    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMETER = 1901;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener m_Listener;

    public GeocodeSearch(Context context) throws AMapException {
        if (context == null) {
            throw new AMapException("无效的参数 - context is null");
        }
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        m_Listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener listener = m_Listener;
                if (listener == null) {
                    return;
                }
                if (query == null || query.point() == null) {
                    listener.onRegeocodeSearched(null, CODE_INVALID_PARAMETER);
                    return;
                }
                listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(addressOf(query))), CODE_SUCCESS);
            }
        });
    }

    private static String addressOf(RegeocodeQuery query) {
        LatLonPoint p = query.point();
        double lat = p.getLatitude();
        double lon = p.getLongitude();
        if (GPS.equals(query.latLonType())) {
            double[] gcj = Gcj02.fromWgs84(lat, lon);
            lat = gcj[0];
            lon = gcj[1];
        }
        Places.Place place = Places.nearest(lat, lon);
        return place == null ? "" : place.formatAddress();
    }
}
