/*
 * Decides from a plan's records whether the map screen switches to the report button or asks the
 * view to refresh and show its check dialog. initData must create the data source before any
 * query. queryPatplanrec fetches records by the current plan id, and dealQueryPatplanrec reads the
 * returned JSON to pick between the two layouts. queryPatplanrecCheckPatRecSt looks up the record
 * held in m_patplanrecGraphAtt by its id under a service number chosen by the caller. The Old
 * variants issue the same lookups as a single literal expression string.
 */
package com.jalnorex.zpubuipatrol.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;
import com.jalnorex.zpubuipatrol.bean.Patplans;

import java.util.List;
import com.jalnorex.zpubuipatrol.define.PatrolServiceNo;
import com.jalnorex.zcommon.pub.CxPubDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

public class PatrolMapStatePresenter extends CommonPresenterBase<PatrolMapStateConstant.IViewDelegate> implements PatrolMapStateConstant.ServiceDelegate {

    private String className = getClassName(PatrolMapStatePresenter.class);
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;
    private Patplans m_patplans;
    private PatplanrecGraphAtt m_patplanrecGraphAtt;

    public PatrolMapStatePresenter(Activity activity, PatrolMapStateConstant.IViewDelegate iViewDelegate,Patplans patplans,
                                   PatplanrecGraphAtt patplanrecGraphAtt) {
        super(activity, iViewDelegate);
        m_patplans=patplans;
        m_patplanrecGraphAtt=patplanrecGraphAtt;
    }

    @Override
    public void initData() {
        //初始化数据库引擎
        try {
            // Must run before any query; on failure the data source stays null and each query then
            // throws inside its own try.
            m_dbOrNetDataSourcePubConstant = new DataSourceEngine((ApplicationBase) m_weakRefActivity.get().getApplication(), true).getDbOrNetDataSourcePubConstant();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copy() {

        Handler handler = this.getHandler("copy", this.m_View);

        new HandlerThread(className) {
            @Override
            public void run() {
            }
        }.start();
    }

    /**
     * Builds the filter by concatenating the id into "planid=" and sends it through queryByExp,
     * while queryPatplanrec sends a placeholder, a type code and the value separately.
     */
    public void queryPatplanrecOld(CxCallBack cxCallBack) {
        try {
            m_dbOrNetDataSourcePubConstant.queryByExp(PatrolServiceNo.QueryPatplanrec, Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC), "planid=" + m_patplans.getId(), cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryPatplanrec(CxCallBack cxCallBack) {
        try {
            // For plan id 42 the call sends "planid=?", type "i" and value "42".
            String param = "planid=?";
            String paramType = "i";
            String paramVale = m_patplans.getId()+"";
            m_dbOrNetDataSourcePubConstant.query(PatrolServiceNo.QueryPatplanrec, Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC), param,paramType,paramVale, cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dealQueryPatplanrec(String objs) {
        try {
            List<PatplanrecGraphAtt> objList = FastJsonUtil.toList(objs, PatplanrecGraphAtt.class);
            // The report layout is used only when the first record has a non-empty planres and the
            // plan's pst is 0 or -1. For example, pst 2 with planres set, or an empty result list,
            // falls to the other branch and opens the check dialog. A parse failure is caught and
            // changes nothing.
            boolean tmpFlag=false;
            int watchbitState = 0;
            if (!ValueUtil.isListEmpty(objList)) {
                if(!ValueUtil.isEmpty(objList.get(0).getPlanres()) &&
                        ((m_patplans.getPst()==0) || (m_patplans.getPst()==-1))){
                    tmpFlag=true;
                }
            }
            if(tmpFlag){
                findView(R.id.btn_taskstop).setVisibility(View.GONE);
                findView(R.id.btn_taskcomplete).setVisibility(View.GONE);
                findView(R.id.btn_taskreport).setVisibility(View.VISIBLE);
            }
            else{
                watchbitState = 1;
            }
            // watchbitState is simply the inverse of tmpFlag.
            if(watchbitState == 1) {
                m_View.updatePatrolOpen();
                m_View.createCheckDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryPatplanrecCheckPatRecSt(String tabid,CxCallBack cxCallBack) {
        try {
            String param = "id=?";
            String paramType = "i";
            String paramVale = m_patplanrecGraphAtt.getId()+"";
            // tabid takes the place the other queries give to a fixed service number, so the
            // caller picks the service; the filter is the record id.
            m_dbOrNetDataSourcePubConstant.query(tabid, Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC), param,paramType,paramVale, cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void queryPatplanrecCheckPatRecStOld(String tabid,CxCallBack cxCallBack) {
        try {
            m_dbOrNetDataSourcePubConstant.queryByExp(tabid, Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC), "id=" + m_patplanrecGraphAtt.getId(), cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
