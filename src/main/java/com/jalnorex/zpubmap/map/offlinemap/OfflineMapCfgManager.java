/*
 * Caches the text of each offline map's map_cfg.txt in memory, keyed by the map's full name, so
 * later steps can parse it without rereading the file. readMapCfg fills the cache once per name,
 * and the database manager reads entries through getOfflineMapCfg. getInstance lazily creates the
 * single shared instance.
 */
package com.jalnorex.zpubmap.map.offlinemap;

import com.jalnorex.zcommon.util.FileUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

/**
 * 离线图幅配置管理类
 */

public class OfflineMapCfgManager {

    private static OfflineMapCfgManager m_OfflineMapCfgManager;

    /**
     * Maps a full map name to its raw config text; only non-empty texts are ever stored here.
     */
    private HashMap<String, String> m_listOfflineMapCfg = new HashMap<String, String>();

    public static OfflineMapCfgManager getInstance() {
        if (m_OfflineMapCfgManager == null) {
            synchronized (OfflineMapCfgManager.class) {
                m_OfflineMapCfgManager = new OfflineMapCfgManager();
            }
        }
        return m_OfflineMapCfgManager;
    }

    /**
     * 根据得到的离线图幅路径，读取离线图幅的配置文件
     *
     * @param sAFullMapName 离线图幅名称
     * @param sAFullMapURL  离线图幅路径
     */
    public void readMapCfg(String sAFullMapName, String sAFullMapURL) {
        String text = m_listOfflineMapCfg.get(sAFullMapName);
        //如果已经初始化咯配置文件内容，则不需要再读取咯
        if (null != text && text.length() > 0) {
            return;
        }
        try {
            // If reading fails, the exception is printed and text keeps the value from the cache
            // lookup, which the check below rejects, so nothing is stored.
            text = FileUtil.readFileDataFromSDCard(sAFullMapURL, "map_cfg.txt", "GBK");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null != text && text.length() > 0) {
            m_listOfflineMapCfg.put(sAFullMapName, text);
        }
    }

    public HashMap<String, String> getOfflineMapCfg() {
        return m_listOfflineMapCfg;
    }

    public void setOfflineMapCfg(HashMap<String, String> mListOfflineMapCfg) {
        // Replaces the whole cache, so configs read earlier are no longer visible through this
        // manager.
        this.m_listOfflineMapCfg = mListOfflineMapCfg;
    }
}
