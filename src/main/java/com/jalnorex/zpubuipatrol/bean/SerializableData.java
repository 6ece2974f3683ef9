package com.jalnorex.zpubuipatrol.bean;

import com.jalnorex.zcommon.struct.Dot;

import java.io.Serializable;
import java.util.Map;

/**
 * Every field is static, so all instances share one set of values: whatever one instance sets,
 * every other instance reads. Java serialization skips static fields, so a serialized copy carries
 * none of this data.
 */
public class SerializableData implements Serializable {
    //静态字段临时存储对象，所有实例共享

    private static Dot m_Dot;
    private static PatrolTaskBean m_TaskBean;
    private static TaskPntBean m_PntBean;
    /**
     * Reads 0 until setResId is called; the object fields read null until set.
     */
    private static int m_iResId;

    private static Map<String, Object> m_Map;//通用map

    public void setResId(int resId) {
        m_iResId = resId;
    }

    public int getResId() {
        return m_iResId;
    }

    public void setDot(Dot dot) {
        m_Dot = dot;
    }

    public Dot getDot() {
        return m_Dot;
    }

    public void setTaskBean(PatrolTaskBean taskBean) {
        m_TaskBean = taskBean;
    }

    public PatrolTaskBean getTaskBean() {
        return m_TaskBean;
    }

    public void setPntBean(TaskPntBean pntBean) {
        m_PntBean = pntBean;
    }

    public TaskPntBean getPntBean() {
        return m_PntBean;
    }

    public void setMap(Map map) {
        m_Map = map;
    }

    public Map getMap() {
        return m_Map;
    }

    public void Serializable() {
    }

}
