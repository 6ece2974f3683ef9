/*
 * Opens the completion screen for a device patrol point, reusing everything else from the line map
 * fragment. It builds a plan bean, a point bean, the point's coordinates, a map of display fields
 * and an entity number from the selected record, then hands them to the completion activity.
 */
package com.jalnorex.zpubuipatrol.fragment;

import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.struct.EntityNo;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuipatrol.activity.PatrolCompleteActivity;
import com.jalnorex.zpubuipatrol.bean.PatrolTaskBean;
import com.jalnorex.zpubuipatrol.bean.TaskPntBean;

import java.util.HashMap;

/**
 * 巡视地图界面
 */
public class PatrolMapDeviceFragment extends PatrolMapLineFragment {

    /**
     * Declares its own cache, separate from the parent's field of the same name, so getInstance
     * here returns a device fragment rather than the line fragment.
     */
    protected static BaseFragment m_Instance = null;

    public static BaseFragment getInstance() {
        if (m_Instance == null)
            m_Instance = new PatrolMapDeviceFragment();

        return m_Instance;
    }

    public void callback() {
        // The parent call also clears the line fragment's cached instance before this class clears
        // its own.
        super.callback();
        m_Instance = null;
    }

    @Override
    public void doClickCompleteTask() {
        try {
            PatrolTaskBean patrolTaskBean = new PatrolTaskBean();
            patrolTaskBean.setBean(m_patplans);

            TaskPntBean taskPntBean = new TaskPntBean().setBean(m_patplanrecGraphAtt);
            Dot dot = new Dot();
            // Coordinate index 0 is used as x and index 1 as y.
            dot.setX(m_patplanrecGraphAtt.getGra().getCoor().get(0));
            dot.setY(m_patplanrecGraphAtt.getGra().getCoor().get(1));

            HashMap<String, Object> map = new HashMap<>();
            map.put("no", m_patplanrecGraphAtt.getAtt().getId());
            map.put("type", m_patplanrecGraphAtt.getEntityNamec());
            map.put("st", m_patplanrecGraphAtt.getPlanztDispc());
            map.put("location", m_patplanrecGraphAtt.getAtt().getInstall_addr());


            EntityNo entityNo = new EntityNo();
            // The entity number is taken from the point bean built from the record, not read from
            // the record itself.
            entityNo.setId(taskPntBean.getAttid());
            entityNo.setMajor(taskPntBean.getMajor());
            entityNo.setMinor(taskPntBean.getMinor());
            PatrolCompleteActivity.actionStart(getActivity(), patrolTaskBean, taskPntBean, map,
                    entityNo, dot, m_patplanrecGraphAtt.getId());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
