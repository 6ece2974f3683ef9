/*
 * Shows the detail of a line patrol plan and drives it through the presenter created in initView.
 * The start button sends queryPatplanrec with QueryPatGeoInfo. The submit button sends
 * queryPatplanrecByExp under Query, and the dialog confirm sends the CheckPatRecSt check. Every
 * reply arrives in doAsyncTask, which maps the service number to the matching presenter handler.
 * queryGra requests the plan area's route geometry, and queryFrequency sets the shared polling
 * interval in CxPatrolDefine from system config or a saved preference.
 */
package com.jalnorex.zpubuipatrol.fragment;

import android.app.Activity;
import android.view.View;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Syscfg;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.base.PatrolFragmentBaseTaskDetail;
import com.jalnorex.zpubuipatrol.bean.Patplans;
import com.jalnorex.zpubuipatrol.presenter.PatrolLineDetailConstant;
import com.jalnorex.zpubuipatrol.presenter.PatrolLineDetailPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubuipatrol.define.PatrolServiceNo;
import com.jalnorex.zcommon.pub.CxPubDef;

//check detail
public class PatrolLineDetailFragment extends PatrolFragmentBaseTaskDetail implements PatrolLineDetailConstant.IViewDelegate {
    /**
     * Static slot for this class only; subclasses declare their own.
     */
    protected static BaseFragment m_Instance;
    /**
     * Protected so the region subclass can send its own queries through the same presenter.
     */
    protected PatrolLineDetailConstant.ServiceDelegate  m_serviceDelegate;

    public static BaseFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new PatrolLineDetailFragment();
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
        super.initView();
        Activity activity = this.getActivity();
        // Created after super.initView; every click handler and query below uses it.
        m_serviceDelegate = new PatrolLineDetailPresenter(activity, this);
    }

    @Override
    public void doAsyncTask(String PKG, Object result, String parameter) {
        int action = -1;
        // Unknown service numbers leave action at -1 and nothing runs. Exceptions from the
        // handlers are not caught in this method.
        switch (PKG) {
            case PatrolServiceNo.QueryPatGeoInfo:
                action = 0;
                break;
            case PatrolServiceNo.CheckPatRecSt:
                action = 1;
                break;
            case CxServiceNoDef.UpdateAtt:
                action = 2;
                break;
            case CxServiceNoDef.Query:
                action = 3;
                break;
            case PatrolServiceNo.QueryPatrol:
                action = 4;
                break;
            default:break;
        }

        if (action == 0) {//开始巡检
            m_serviceDelegate.dealQueryPatplanrecGeoInfo(result , this);
        }else if (action == 1) {//确认提交任务
            m_serviceDelegate.dealQueryPatplanrec(result, this);
        }else if (action == 2) {//完成提交计划
            m_serviceDelegate.dealUpdatePatplans(result);
        }else if (action == 3) {//提交巡检任务
            m_serviceDelegate.dealPatplanrecByExp(result.toString(), this);
        }else if (action == 4){//区域图形查询
            m_serviceDelegate.dealQueryByExpPatrol(result.toString());
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fltbtn_startpatrol) {
            doClickStartPatrol();
        } else {
            super.onClick(v);
        }
    }

    /**
     * 开始巡检
     */
    protected void doClickStartPatrol() {
        try {
            // Its QueryPatGeoInfo reply becomes action 0, dealQueryPatplanrecGeoInfo.
            this.m_serviceDelegate.queryPatplanrec(PatrolServiceNo.QueryPatGeoInfo, this);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void doClickSubmitTask() {
        try {
            Patplans object = (Patplans) getObject();
            // Its Query reply becomes action 3, dealPatplanrecByExp.
            m_serviceDelegate.queryPatplanrecByExp(CxServiceNoDef.Query,
                    object.getId()+"",this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void doClickDialogSubmit() {
        try {
            // Its CheckPatRecSt reply becomes action 1, dealQueryPatplanrec.
            m_serviceDelegate.queryPatplanrec(PatrolServiceNo.CheckPatRecSt,this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryGra() {
        try{
            Patplans patplans = (Patplans) this.getObject();
            String where = "areaid=? and major=?";
            String type = "i,s";
            // Keys are joined by commas in placeholder order, so area 7 gives "7,2" for "areaid=?
            // and major=?".
            String keys = patplans.getAreaid()+","+Integer.parseInt("2")+"";
            String orderBy = "id " +
                    "asc";
            // The reply returns as QueryPatrol, action 4, and goes to the presenter's
            // dealQueryByExpPatrol.
            this.m_serviceDelegate.getDbOrNetDataSourcePubConstant().query(PatrolServiceNo.QueryPatrol,
                Integer.parseInt(CxPubDef.MAJOR_PAT),Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANTPLGEOM),where , type, keys , orderBy ,this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same area and major filter expressed as a field-value map, sent under the same QueryPatrol
     * service number.
     */
    public void queryGraOld(){
        try{
            Map queryMap = new HashMap();
            Patplans patplans = (Patplans) this.getObject();
            queryMap.put("areaid",patplans.getAreaid());
            queryMap.put("major",Integer.parseInt("2")+"");
            this.m_serviceDelegate.getDbOrNetDataSourcePubConstant().
                    queryForFieldValues(PatrolServiceNo.QueryPatrol,
                    Integer.parseInt(CxPubDef.MAJOR_PAT),Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANTPLGEOM),queryMap,this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void queryFrequency() {
        try{
            ApplicationBase mApp = (ApplicationBase) getActivity().getApplication();
            Syscfg syscfg = null;
            List<Syscfg> syscfgList = mApp.getSysCfg().getSyscfgList();
            // Every config entry keyed "mrefrequency" sets the interval. A non-empty saved
            // preference overrides the config value: config "30" with saved "" gives 30, and saved
            // "10" gives 10.
            for(int i=0;i<syscfgList.size();i++){
                syscfg = syscfgList.get(i);
                if(syscfg.getKeyno().equals("mrefrequency")){
                    String mrefrequencyStr = (String)SPUtil.get(mApp.getBaseContext(),
                            "mrefrequency" , "");
                    if(mrefrequencyStr.length()==0){
                        CxPatrolDefine.POLLING_PATROL_SERICE_SLEEP_NUMBER =
                                Integer.parseInt(syscfg.getValue());
                    }else{
                        // A non-numeric value throws NumberFormatException, which is caught below,
                        // so the previous interval stays.
                        CxPatrolDefine.POLLING_PATROL_SERICE_SLEEP_NUMBER =
                                Integer.parseInt(mrefrequencyStr);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
