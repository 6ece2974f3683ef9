/*
 * Process-wide holder for data shared by the entity-drawing code: the system name, data source
 * engine, bitmap icons keyed by string, a map of integer layer tags, and an extra string map.
 * getInstance lazily creates a single instance. onInit sets every value except the extra map in
 * one call, and individual setters replace each value on its own. Getters return the stored maps
 * themselves, so changes made through them are visible to every caller.
 */
package com.jalnorex.zpubmap.map.entitydraw;

import android.graphics.Bitmap;

import com.jalnorex.zpubdb.engine.DataSourceEngine;

import java.util.Map;

/**
 * 类描述: 保存管理所有与图元绘制相关的公共数据
 */
public class EntityDrawManager {

    /**
     * Starts as an empty string; every other field stays null until onInit or its setter runs.
     */
    private String          m_sSysName = "";
    private DataSourceEngine        m_dataSourceEngine;
    private Map<String, Bitmap>     m_entityBitmaps;                 //自定义的Bitmap图标集合
    private Map<Integer, Integer>   m_entityLayerTags;               //图层tag集合
    private Map<String,String>      m_exPntAndLin;
    private static volatile EntityDrawManager m_EntityDrawManager;   //单例

    public static EntityDrawManager getInstance() {

        // The volatile field, together with the second null check inside the lock, yields one
        // instance even if several threads race here.
        if (m_EntityDrawManager == null) {
            synchronized (EntityDrawManager.class) {
                if (m_EntityDrawManager == null) {
                    m_EntityDrawManager = new EntityDrawManager();
                }
            }
        }
        return m_EntityDrawManager;
    }

    //初始化

    /**
     *
     * @param sSysName 系统名
     * @param dataSourceEngine 数据源
     * @param bitmap_temps Bitmap图标集合
     * @param systemLayers 图层tag集合
     */
    public void onInit(String sSysName, DataSourceEngine dataSourceEngine, Map<String, Bitmap> bitmap_temps, Map<Integer, Integer> systemLayers) {
        m_sSysName = sSysName;
        m_dataSourceEngine = dataSourceEngine;
        m_entityBitmaps = bitmap_temps;
        // The caller's maps are stored by reference, not copied; m_exPntAndLin is set only through
        // setExPntAndLin.
        m_entityLayerTags = systemLayers;
    }

    public String getSysName() {
        return m_sSysName;
    }

    public DataSourceEngine getDataSourceEngine() {
        return m_dataSourceEngine;
    }

    public Map<String, Bitmap> getEntityBitmaps() {
        return m_entityBitmaps;
    }

    public Map<Integer, Integer> getEntityLayerTags() {
        return m_entityLayerTags;
    }

    public Map<String, String> getExPntAndLin() {
        return m_exPntAndLin;
    }

    public void setSysName(String sysName) {
        m_sSysName = sysName;
    }

    public void setDataSourceEngine(DataSourceEngine dataSourceEngine) {
        m_dataSourceEngine = dataSourceEngine;
    }

    public void setEntityBitmaps(Map<String, Bitmap> entityBitmaps) {
        m_entityBitmaps = entityBitmaps;
    }

    public void setEntityLayerTags(Map<Integer, Integer> entityLayerTags) {
        m_entityLayerTags = entityLayerTags;
    }

    public void setExPntAndLin(Map<String, String> exPntAndLin) {
        m_exPntAndLin = exPntAndLin;
    }
}
