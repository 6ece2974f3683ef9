/*
 * A variant of the patrol sampling loop that reads positions from GDMapConstant instead of a
 * MyLocation. It uploads each finished segment by a direct HTTP POST rather than through the data
 * source engine. Each pass runs on a new thread: it appends a converted point to the inherited
 * buffer, uploads once enough points have collected, sleeps, and posts the next pass to the UI
 * thread. A successful post clears the buffer and resets the start time, while a socket failure
 * keeps the points so they go out with the next upload.
 */
package com.jalnorex.zpubtrack.service.presenter;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.util.HttpUtil;
import com.jalnorex.zmap.mapapi.core.ConvertCoord;
import com.jalnorex.zpubbas.util.TimeUtil;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubtrack.constant.GDMapConstant;
import com.jalnorex.zpubtrack.constant.TrackConstant;
import com.jalnorex.zpubtrack.model.TrackPatrolStart;

import java.util.HashMap;
import java.util.Map;
import com.jalnorex.zcommon.exception.Exp;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zcommon.pub.CxPubDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

public class TrackGDPatrolPresenter extends TrackPatrolPresenter {
    private String className = this.getClassName(TrackGDPatrolPresenter.class);


    public TrackGDPatrolPresenter(Activity activity, TrackPatrolConstant.IViewDelegate view) {
        super(activity, view);
    }

    @Override
    public void createTrackData(final int iMil, final int iTable, final TrackPatrolStart messages) {
        final Handler handler = getHandler("createTrackData", m_View);
        // Because run is overridden, no Looper is prepared; the thread runs one pass and ends, and
        // every pass starts its own thread.
        new HandlerThread(this.className) {
            @Override
            public void run() {
                try {
                    Activity activity = m_weakRefActivity.get();
                    // Once the TrackConstant running flag is cleared, the loop ends here and the
                    // view is notified on the UI thread.
                    if (!TrackConstant.isPatrolCollectionThreadRunning()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                m_View.closePatrolCallBack();
                            }
                        });
                        return;
                    }
                    // While both constants still equal 121.41 and 31.21, the pass takes no sample
                    // but still schedules the next pass.
                    if(GDMapConstant.LONGITUDE != 121.41 || GDMapConstant.LATITUDE != 31.21) {
                        // The coordinates go through ConvertCoord.gcj2wgs and are joined as "x,y"
                        // in the order it returns them.
                        double[] wgs84 = ConvertCoord.gcj2wgs(new Double(GDMapConstant.LONGITUDE), new Double(GDMapConstant.LATITUDE));
                        String sPos = wgs84[0] + "," + wgs84[1];
                        // 拼接坐标
                        if (isLinkPosition(m_sLastPosition, sPos)) {
                            m_sLastPosition = sPos;
                            m_sBufferPoint.append(sPos + ";");
                        }
                        // 指定间距的坐标点，存一次数据
                        if (splitSemicolonOutParam(m_sBufferPoint.toString()) >= iTable) {
                            createTrack(messages);
                        }
                    }
                        //轨迹定义模式 单位毫秒
                        Thread.sleep(iMil / iTable);
                        // With iMil 60000 and iTable 10, each pass sleeps 6000 ms; iTable 0 makes
                        // the division throw, which ends the loop through the catch.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                createTrackData(iMil, iTable, messages);
                            }
                        });
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception stops the loop, since no next pass is posted, and is forwarded
                    // to the handler as message 513.
                    handler.sendMessage(handler.obtainMessage(513, e));
                }
            }
        }.start();
    }

    @Override
    public void createTrack(TrackPatrolStart messages) throws Exception {
        // 是否联网
        if (m_View.getDataSourceEngine().getbNetOrDB()) {
            Map<String, Object> map = new HashMap();
            // 点集合
            String sPoint = m_sBufferPoint.toString();
            // The trailing ";" is dropped, so a buffer "a;b;c;" is sent as "a;b;c". Fewer than
            // three points returns without uploading and keeps the buffer for the next pass.
            if (sPoint.endsWith(";")) {
                sPoint = sPoint.substring(0, sPoint.length() - 1);
            }
            // 至少3个点
            if (splitSemicolonOutParam(sPoint) < 3)
                return;

            // 技术人员 ID
            map.put("userid", DBUserMethod.getUserID());
            // 技术人员 code
            map.put("userno", DBUserMethod.getUser().getNo());
            // 技术人员 名称
            map.put("username", DBUserMethod.getUser().getName());
            // 轨迹串
            map.put("geom", sPoint);
            // 开始时间
            map.put("qsrq", getsStartTime());
            // 结束时间
            map.put("zzrq", TimeUtil.getNowYMDHMSTime());
            //父bh
            map.put("bm", getBm(messages));
            //计划id
            map.put("planid", messages.getPlanID());
            create(CxServiceNoDef.Add, Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_LOCATEREC), map);
        } else {
            createLocalData();
        }
    }


    /**
     * Builds a form body "_major=…&_minor=…" plus every map entry, with keys and values
     * URI-encoded, and posts it synchronously as UTF-8 to the service URL looked up by name.
     */
    private void create(String url, Integer major, Integer minor, Map<String, Object> map) {
        ApplicationBase application = (ApplicationBase) m_weakRefActivity.get().getApplication();
        String strUrl = application.getServiceCfg().getServiceUrl(url);
        StringBuffer sb = new StringBuffer("_major=" + major + "&_minor=" + minor);
        for (Map.Entry entry : map.entrySet()) {
            sb.append("&" + Uri.encode(String.valueOf(entry.getKey())) + "=" + Uri.encode(String.valueOf(entry.getValue())));
        }
        boolean isNewService = application.getServiceCfg().isNewService();
        String result = HttpUtil.callByPost(strUrl, sb.toString(), "UTF-8", isNewService);
        // Any result other than the socket-failure code counts as sent, so even an error reply
        // clears the buffer.
        if (!result.equals(String.valueOf(Exp.SOCKET_EXP))) {
            clearCollMessage();
            setsStartTime(TimeUtil.getNowYMDHMSTime());
        }

    }
}
