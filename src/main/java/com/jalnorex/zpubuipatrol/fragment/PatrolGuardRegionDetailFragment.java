/*
 * Region patrol detail. It keeps PatrolLineDetailFragment's flow but overrides the start button
 * and the graphic lookup. doAsyncTask intercepts the QueryPatrolGra reply and passes every other
 * service number to the parent. dealQueryByExpPatrol attaches the returned region polygon to the
 * first plan record held by the presenter, then opens a map fragment chosen by the plan's state.
 * Any failure along this path shows the no-region toast.
 */
package com.jalnorex.zpubuipatrol.fragment;

import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.PatPol;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;
import com.jalnorex.zpubuipatrol.bean.Patplans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zpubuipatrol.define.PatrolServiceNo;

//区域巡检任务详情
public class PatrolGuardRegionDetailFragment extends PatrolLineDetailFragment {
    /**
     * Own static slot, separate from the parent's, so the region and line fragments cache
     * independently.
     */
    protected static BaseFragment m_Instance;

    @Override
    public void callback() {
        super.callback();
        m_Instance = null;
    }

    public static BaseFragment getInstance() {
        if(m_Instance == null){
            m_Instance = new PatrolGuardRegionDetailFragment();
        }
        return m_Instance;
    }

    @Override
    public void doAsyncTask(String PKG,Object result,String parameter) {
        try{
            // Only the region-graphic reply is handled here. Replies such as QueryPatGeoInfo still
            // reach the parent's dispatcher.
            if(PKG.equals(PatrolServiceNo.QueryPatrolGra) ){
                dealQueryByExpPatrol(result.toString());
            }else {
                super.doAsyncTask(PKG , result , parameter);
            }
        }catch(Exception e){
            e.printStackTrace();
            // Exceptions thrown by the parent's dispatch are also caught here and shown as the
            // no-region toast.
            this.showToast("暂无区域信息");
        }
    }

    @Override
    protected void doClickStartPatrol() {
        this.m_serviceDelegate.queryPatplanrec(PatrolServiceNo.QueryPatGeoInfo,this);
    }

    @Override
    public void queryGra() {
        try{
            Patplans patplans = (Patplans) getObject();
            // Looks up the graphic by the plan's area id as a string key. The reply returns to
            // doAsyncTask under QueryPatrolGra.
            this.m_serviceDelegate.getDbOrNetDataSourcePubConstant().getGraph(PatrolServiceNo.QueryPatrolGra,
                    63,Integer.parseInt("0"),patplans.getAreaid()+"",this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 解析区域图形查询结果
     * @param jsonString
     */
    public void dealQueryByExpPatrol(String jsonString) {
        try{
            List<PatPol> patPols = FastJsonUtil.toList(jsonString , PatPol.class);
            // An empty result list throws on get(0); the exception is caught and shows the no-region toast.
            if(patPols.get(0).getNodata() != 1) {
                Patplans patplans = (Patplans) this.getObject();
                List<PatplanrecGraphAtt> patplanrecGraphAtts =
                        m_serviceDelegate.getPatplanrecGraphAtts();
                // The polygon is set on the first record the presenter holds, so that record must
                // already have been loaded.
                PatplanrecGraphAtt patplanrecGraphAtt = patplanrecGraphAtts.get(0);
                patplanrecGraphAtt.setPol(patPols.get(0));
                Map mPatplans = new HashMap();
                mPatplans.put("item", patplanrecGraphAtt);
                mPatplans.put("patplans",patplans);

                BaseFragment patrolMapFragment = null;
                //设置隔离接口轮询巡检数据时间
                CxPatrolDefine.POLLING_PATROL_SERICE_SLEEP_NUMBER = 1;
                // pst -1 or 0 opens the view-only map; any other value, such as 1, opens the line
                // map.
                int currPlanZt = patplans.getPst();
                if( currPlanZt == -1 || currPlanZt == 0 ){//未开始
                    patrolMapFragment = PatrolMapSeeFragment.getInstance();
                }else{
                    patrolMapFragment = PatrolMapLineFragment.getInstance();
                }

                FragmentStack.getInstance().showFragment(R.id.container_main,
                        this.getFragmentManager(), patrolMapFragment,mPatplans);

            }else{
                this.showToast("暂无区域信息");
            }

        }catch(Exception e){
            e.printStackTrace();
            this.showToast("暂无区域信息");
        }
    }
}
