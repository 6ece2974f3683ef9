/*
 * Stand-in for the AMap (高德) search SDK, which no registry serves: input tips answered from the
 * stand-ins' small place list (com.amap.api.standin.Places) instead of AMap's servers. The places
 * whose name holds the keyword (every blank-separated word of it; a word equal to the query's
 * city asks for that city) come back later on the main thread, with 1000 for success.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.standin.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_INVALID_PARAMETER = 1901;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final InputtipsQuery m_Query;
    private InputtipsListener m_Listener;

    public Inputtips(Context context, InputtipsQuery query) {
        m_Query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        m_Listener = listener;
    }

    public void requestInputtipsAsyn() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InputtipsListener listener = m_Listener;
                if (listener == null) {
                    return;
                }
                if (m_Query == null || m_Query.keyword() == null || m_Query.keyword().trim().length() == 0) {
                    listener.onGetInputtips(new ArrayList<Tip>(), CODE_INVALID_PARAMETER);
                    return;
                }
                List<Tip> tips = new ArrayList<>();
                for (Places.Place p : Places.find(m_Query.keyword(), m_Query.city())) {
                    tips.add(new Tip(p.name, new LatLonPoint(p.lat, p.lon)));
                }
                listener.onGetInputtips(tips, CODE_SUCCESS);
            }
        });
    }
}
