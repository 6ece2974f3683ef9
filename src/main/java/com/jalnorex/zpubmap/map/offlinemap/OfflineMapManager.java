/*
 * Opens an offline map sheet. On a background thread it loads the sheet's config, makes sure the
 * sheet is registered in the database, and then posts an EventBus event for the map screen to act
 * on. It also holds the current map id and name; the database manager updates the id during lookup
 * and insert.
 */
package com.jalnorex.zpubmap.map.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zpubbas.eventbus.MessageEvent;

/**
 * 离线图幅管理类
 */

public class OfflineMapManager {

    private static OfflineMapManager m_OfflineMapManager;
    // 当前地图的id
    private long m_iCurrMapId;
    // 当前地图名字
    private String m_sCurrMapName;

    public static OfflineMapManager getInstance() {
        if (m_OfflineMapManager == null) {
            synchronized (OfflineMapManager.class) {
                m_OfflineMapManager = new OfflineMapManager();
            }
        }
        return m_OfflineMapManager;
    }

    /**
     * 打开离线图幅,然后给地图界面发消息，再打开
     *
     * @param sAFullMapURL 打开的离线地图的完整路径
     */
    public void openAnOfflineMap(Context context, String sAFullMapURL, String sMapURL) {
        // Compared with the name stored through setCurrMapName, which this method never sets
        // itself, so the duplicate check relies on a caller recording the opened map.
        if (sAFullMapURL.equals(m_sCurrMapName)) {
            Toast.makeText(context, "该图幅已经打开，不需要重复打开！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Config reading and database work run off the calling thread; run is overridden, so the
        // thread starts no Looper of its own.
        new HandlerThread(getClass().getName()) {
            @Override
            public void run() {
                //1.将配置文件加载到内存
                OfflineMapCfgManager.getInstance().readMapCfg(sAFullMapURL, sMapURL);
                //2.插入离线图幅信息
                long iResult = OfflineMapDbManager.getInstance().insertAMapInfo(sAFullMapURL);
                // 0 means the sheet was neither found nor inserted, for example because there was
                // no config, a malformed bbox or an insert error.
                if (iResult == 0) {
                    // 本线程没有 Looper，提示交给主线程显示
                    new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, "图幅信息读取失败！", Toast.LENGTH_SHORT).show());
                    return;
                }
                postOpenMapEvent(sAFullMapURL, sMapURL);

            }
        }.start();
    }

    private void postOpenMapEvent(String sAFullMapURL, String sMapURL) {
        //打开成功后通知地图打开图幅
        MessageEvent event = new MessageEvent(1);
        // The event of type 1 carries the full map name as the key and the map path as the value.
        event.put(sAFullMapURL, sMapURL);
        EventBus.getDefault().post(event);
    }

    public void setCurrMapId(long mCurrMapId) {
        this.m_iCurrMapId = mCurrMapId;
    }

    public long getCurrMapId() {
        return m_iCurrMapId;
    }

    public void setCurrMapName(String currFullMapName) {
        this.m_sCurrMapName = currFullMapName;
    }

    public String getCurrMapName() {
        return m_sCurrMapName;
    }
}
