/*
 * Adds a report action to an inherited patrol-route map screen, kept as one shared instance.
 * initView leaves only the report button visible. Tapping that button sends the QueryPatplanrec
 * request through m_serviceStateDelegate, with this fragment as the handler. doAsyncTask handles
 * that action by taking a start point from the plan's geometry and opening PatrolReportActivity.
 * The instance is dropped in callback, so the next getInstance builds a fresh one.
 */
package com.jalnorex.zpubuipatrol.fragment;

import android.view.View;

import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.activity.PatrolReportActivity;
import com.jalnorex.zpubuipatrol.bean.PatPlantPlGeom;
import com.jalnorex.zpubuipatrol.bean.PatPol;
import com.jalnorex.zpubuipatrol.bean.PatrolTaskBean;

import java.util.List;
import com.jalnorex.zpubuipatrol.define.PatrolServiceNo;

public class PatrolMapSeeFragment extends PatrolMapLineFragment {
    /**
     * Created lazily on the first getInstance call and reset to null in callback, so callers share
     * one fragment until it is closed.
     */
    protected static BaseFragment m_Instance;

    public static BaseFragment getInstance(){
        if (m_Instance==null) {
            m_Instance = new PatrolMapSeeFragment();
        }
        return m_Instance;
    }

    @Override
    public void callback() {
        super.callback();
        m_Instance = null;
    }

    @Override
    protected void initView() {
        try {
            super.initView();
            findView(R.id.btn_taskreport).setVisibility(View.VISIBLE);
            findView(R.id.btn_taskstop).setVisibility(View.GONE);
            findView(R.id.btn_taskcomplete).setVisibility(View.GONE);
            findView(R.id.eventReportBtn).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so any call made to this method does nothing in this screen.
     */
    @Override
    protected void queryPatplanrec() {

    }

    @Override
    public void onClick(View view) {
        // The parent handles the tap first, so its shared buttons keep working; only the report
        // button is added here.
        super.onClick(view);
        try{
            if (view.getId() == R.id.btn_taskreport) {
                m_serviceStateDelegate.queryPatplanrecCheckPatRecSt(PatrolServiceNo.QueryPatplanrec,this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void doAsyncTask(String action, Object data, String sDes) {
        try{
            switch (action){
                case PatrolServiceNo.QueryPatplanrec:{
                    PatrolTaskBean patrolTaskBean = new PatrolTaskBean();
                    patrolTaskBean.setBean(m_patplans);
                    GeoPoint geoPoint = new GeoPoint();
                    double xPoint = 0;
                    double yPoint = 0;
                    // Chooses the start point by plan type lx. Type 1 takes the first point of the
                    // first line geometry, type 2 the first point of the polygon, and any other
                    // value the first two numbers of the graphic's coordinate list as x and y. If
                    // the line list is empty or the polygon is empty, the point stays at 0,0.
                    if(m_patplans.getLx()==1) {
                        List patPlantPlGeoms = m_patplanrecGraphAtt.getPatPlantPlGeoms();
                        if (!ValueUtil.isListEmpty(patPlantPlGeoms)) {
                            xPoint = ((PatPlantPlGeom) patPlantPlGeoms.get(0)).getGeoms().get(0).getX();
                            yPoint = ((PatPlantPlGeom) patPlantPlGeoms.get(0)).getGeoms().get(0).getY();
                        }
                    }else if(m_patplans.getLx()==2){
                        PatPol pol = m_patplanrecGraphAtt.getPol();
                        if(!ValueUtil.isEmpty(pol)){
                            xPoint = pol.getGeoms().get(0).getX();
                            yPoint = pol.getGeoms().get(0).getY();
                        }
                    }else {
                        xPoint = m_patplanrecGraphAtt.getGra().getCoor().get(0);
                        yPoint = m_patplanrecGraphAtt.getGra().getCoor().get(1);
                    }
                    geoPoint.setX(xPoint);
                    geoPoint.setY(yPoint);
                    // data is cast to String and passed on with the plan bean, the start point and
                    // the graph record id.
                    PatrolReportActivity.actionStart(getActivity(),(String) data,patrolTaskBean,geoPoint,m_patplanrecGraphAtt.getId());
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
