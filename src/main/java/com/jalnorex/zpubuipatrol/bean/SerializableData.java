/*
 * Bundles a dot, a task, one point, a resource id, a general map and a point list into one
 * Serializable object; the setters store the given references without copying. Serializing
 * succeeds only if every non-null value held at that moment is itself serializable, including each
 * entry of the map and list.
 */
package com.jalnorex.zpubuipatrol.bean;

import com.jalnorex.zcommon.struct.Dot;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The launch data of a patrol screen, kept in its saved state; a serialized copy carries it.
 */
public class SerializableData implements Serializable {
    //字段随实例序列化保存

    private Dot m_Dot;
    private PatrolTaskBean m_TaskBean;
    private TaskPntBean m_PntBean;
    private int m_iResId;

    private Map<String, Object> m_Map;//通用map

    private List<TaskPntBean> m_PntList;//路线点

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

    /**
     * Uses the raw Map type, so keys of any type are accepted without a compiler check, even
     * though the field declares String keys.
     */
    public void setMap(Map map) {
        m_Map = map;
    }

    public Map getMap() {
        return m_Map;
    }

    public void setPntList(List<TaskPntBean> pntList) {
        m_PntList = pntList;
    }

    public List<TaskPntBean> getPntList() {
        return m_PntList;
    }

    public void Serializable() {
    }

}
