/*
 * Runs the patrol line detail screen: it checks a plan's record before submission, submits the
 * plan and opens the map fragment for the line. initData creates the data source that every query
 * and update uses. dealQueryPatplanrecGeoInfo caches the parsed records, and dealQueryByExpPatrol
 * later attaches line geometry to the first cached record, so that handler must run first. On the
 * submit path, dealQueryPatplanrec calls updatePatplans itself with the same callback, and
 * dealUpdatePatplans then handles the update result.
 */
package com.jalnorex.zpubuipatrol.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.pub.ApplicationBase;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.bean.base.BaseModel;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.asynctask.PatMessageTask;
import com.jalnorex.zpubuipatrol.bean.PatPlantPlGeom;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;
import com.jalnorex.zpubuipatrol.bean.Patplans;
import com.jalnorex.zpubuipatrol.fragment.PatrolMapLineFragment;
import com.jalnorex.zpubuipatrol.fragment.PatrolMapSeeFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zcommon.pub.CxPubDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

public class PatrolLineDetailPresenter extends CommonPresenterBase<PatrolLineDetailConstant.IViewDelegate> implements PatrolLineDetailConstant.ServiceDelegate{

    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;

    private String className = getClassName(PatrolLineDetailPresenter.class);
    /**
     * Replaced on every call to dealQueryPatplanrecGeoInfo, even with an empty list, and changed
     * in place when dealQueryByExpPatrol attaches geometry to its first entry.
     */
    private List<PatplanrecGraphAtt> m_patplanrecGraphAtts;

    public PatrolLineDetailPresenter(Activity activity, PatrolLineDetailConstant.IViewDelegate httpViewDelegate) {
        super(activity,httpViewDelegate);
    }

    @Override
    public void initData() {
        try {
            ApplicationBase application = (ApplicationBase) m_weakRefActivity.get().getApplication();
            DataSourceEngine dataSourceEngine = new DataSourceEngine(application,true);
            m_dbOrNetDataSourcePubConstant = dataSourceEngine.getDbOrNetDataSourcePubConstant();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copy(){
        Handler handler = getHandler("copy",m_View);
        final HandlerThread handlerThread = new HandlerThread(className) {
            @Override
            public void run() {

            }
        };
        handlerThread.start();
    }

    @Override
    public DBOrNetDataSourcePubConstant getDbOrNetDataSourcePubConstant() {
        return m_dbOrNetDataSourcePubConstant;
    }

    /**
     * 查询巡检记录
     *
     * @param key 服务Key
     * @param cxCallBack 回调接口
     */
    public void queryPatplanrec(String key, CxCallBack cxCallBack) {
        try {
            // The view must return a Patplans; a failed cast is caught and only printed.
            Patplans planObj = (Patplans) m_View.getObject();
            String queryCondition = "planid=? and major=?";
            String conditionTypes = "i,s";
            // Matches the types "i,s": the plan id as an integer, then "2" as a string for major.
            // A plan id of 42 gives "42,2".
            String fieldValues = planObj.getId()+",2";

            String major = "7";
            String mode = "5";
            m_dbOrNetDataSourcePubConstant.query(key, Integer.parseInt(major), Integer.parseInt(mode), queryCondition,conditionTypes, fieldValues, cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询巡检任务记录
     */
    public void queryPatplanrecOld(String key,CxCallBack cxCallBack) {
        try {
            // Sends the same plan id and major of "2" as a field map, using named constants for
            // the major and minor codes.
            Patplans planObj = (Patplans) m_View.getObject();
            Map<String, Object> fieldValues = new HashMap<>();
            fieldValues.put("planid", planObj.getId());
            fieldValues.put("major", "2");
            m_dbOrNetDataSourcePubConstant.queryForFieldValues(key,
                    Integer.parseInt(CxPubDef.MAJOR_PAT),
                    Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC),
                    fieldValues,
                    cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 处理查询巡检记录，已完成时提交任务
     *
     * @param object 响应返回信息
     * @param cxCallBack 回调接口
     */
    public void dealQueryPatplanrec(Object object,CxCallBack cxCallBack) {
        try {
            List<PatplanrecGraphAtt> patplanrecGraphAtts = FastJsonUtil.toList(object.toString(), PatplanrecGraphAtt.class);
            if(!ValueUtil.isListEmpty(patplanrecGraphAtts)){
               // Only the first record's planzt is checked. A value of 1 or 2 submits the plan at
               // once; any other value, such as 0, shows a toast asking the user to finish the
               // patrol first.
               int planzt = patplanrecGraphAtts.get(0).getPlanzt();
                if(planzt == 2||planzt==1){
                    // The plan id from the view becomes the update key as a string.
                    String id =  ""+((Patplans) m_View.getObject()).getId();
                    updatePatplans(id,cxCallBack);
                }else{
                    showToast("请您先完成巡检，并提交巡检报告！");
                }
            }else{
                showToast("无该条任务记录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 处理查询Geoinfo
     *
     * @param object 响应返回信息
     * @param cxCallBack 回调接口
     */
    public void dealQueryPatplanrecGeoInfo(Object object,CxCallBack cxCallBack) {
        try {
            m_patplanrecGraphAtts = FastJsonUtil.toList(object.toString(), PatplanrecGraphAtt.class);
            // An empty result shows a toast, and queryGra is not called.
            if(!ValueUtil.isListEmpty(m_patplanrecGraphAtts)){
                m_View.queryGra();
            }else{
                showToast("没有查询到巡检任务记录信息！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 提交任务
     *
     * @param key 任务ID
     * @param cxCallBack 回调接口
     */
    public void updatePatplans(String key, CxCallBack cxCallBack) {
        try {
            String serviceKey = CxServiceNoDef.UpdateAtt;
            String major = "7";
            String mode = "4";
            HashMap<String,Object> partObj = new HashMap<>();
            // Submitting writes pst = 0 on the plan record identified by key.
            partObj.put("pst",0);
            m_dbOrNetDataSourcePubConstant.update(serviceKey,
                    Integer.parseInt(major),
                    Integer.parseInt(mode),
                    key,
                    partObj,
                    cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 处理提交任务
     *
     * @param object 响应返回信息
     */
    public void dealUpdatePatplans(Object object){
        try{
            List<BaseModel> basemodels = FastJsonUtil.toList(object.toString(), BaseModel.class);
            // Only the first entry decides success; an empty list throws, is printed and shows the
            // failure toast.
            BaseModel baseModel = basemodels.get(0);
            if (baseModel.isSucess()){
                Patplans patplans = (Patplans) m_View.getObject();
                PatMessageTask patMessageTask = new PatMessageTask(m_weakRefActivity.get(), null);
                patMessageTask.execute(patplans.getUsername() + "完成了巡检时间为" + patplans.getStartday() + "的" + patplans.getLxName() + "任务");
                showToast("提交审核成功");
                // Event code 1809 carries the submitted plan under "object", and the view's
                // callback runs after the post.
                MessageEvent messageEvent = new MessageEvent(1809);
                messageEvent.put("object",patplans);
                EventBus.getDefault().post(messageEvent);
                m_View.callback();
            } else {
                showToast(baseModel.getErrcode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("提交审核失败");
        }
    }
    public void queryPatplanrecByExpOld(String key, String id,CxCallBack cxCallBack) {
        try {
            // Sends the condition as a literal expression built from the id rather than as a bound
            // placeholder.
            m_dbOrNetDataSourcePubConstant.queryByExp(key,
                    Integer.parseInt(CxPubDef.MAJOR_PAT),
                    Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC),
                    "planid="+id,
                    cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 按巡检计划ID查询巡检记录
     *
     * @param key 服务Key
     */
    @Override
    public void queryPatplanrecByExp(String key,String id,CxCallBack cxCallBack) {
        try {
            String major = "7";
            String mode = "5";
            // The id is bound as an integer to the single planid placeholder.
            m_dbOrNetDataSourcePubConstant.query(key, Integer.parseInt(major), Integer.parseInt(mode), "planid=?","i", id, cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dealPatplanrecByExp(String json,CxCallBack cxCallBack) {
        try {
            List<PatplanrecGraphAtt> planrecGraphAtts = FastJsonUtil.toList(json, PatplanrecGraphAtt.class);
            if(ValueUtil.isListEmpty(planrecGraphAtts)){
                showToast("您尚未提交巡检报告，请先完成巡检任务!");
            }else{
                // A non-empty cjr on the first record counts as a submitted report. Both an empty
                // result and an empty cjr lead to the same toast.
                if(!ValueUtil.isEmpty(planrecGraphAtts.get(0).getCjr())){
                    m_View.doClickDialogSubmitTask();
                }else{
                     showToast("您尚未提交巡检报告，请先完成巡检任务!");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void dealQueryByExpPatrol(String json) {
        try {
            List<PatPlantPlGeom> patPlantPlGeoms = FastJsonUtil.toList(json, PatPlantPlGeom.class);
            // Success is read from the first parsed entry; an empty list throws, and the catch
            // shows the same "no line" toast as a failed response.
            if(patPlantPlGeoms.get(0).isSucess()){
                Patplans planObj = (Patplans) m_View.getObject();
                // Requires the geo-info handler to have cached a non-empty list; otherwise the
                // exception is caught and the "no line" toast is shown.
                PatplanrecGraphAtt planrecGraphAtt = m_patplanrecGraphAtts.get(0);
                // Attaching the geometry changes the cached record, so getPatplanrecGraphAtts
                // returns it with the geometry afterwards.
                planrecGraphAtt.setPatPlantPlGeoms(patPlantPlGeoms);
                HashMap<String,Object> maps = new HashMap<>();
                maps.put("item",planrecGraphAtt);
                maps.put("patplans",planObj);

                // Frequency loading is requested before the fragment is shown.
                m_View.queryFrequency();
                FragmentStack fragmentStack = FragmentStack.getInstance();
                ActivityBase activityBase = (ActivityBase) m_weakRefActivity.get();
                // pst 为 -1 或 0 时显示查看页面
                boolean isSee = planObj.getPst() == -1 || planObj.getPst() == 0;
                // Both fragments receive the same map, holding "item" and "patplans". For example,
                // pst -1 opens PatrolMapSeeFragment, while pst 1 opens PatrolMapLineFragment in
                // the main container.
                fragmentStack.showFragment(R.id.container_main, activityBase.getSupportFragmentManager(), isSee ? PatrolMapSeeFragment.getInstance() : PatrolMapLineFragment.getInstance(),maps);
            }else{
                showToast("暂无线路信息");
            }

        } catch (Exception e){
            e.printStackTrace();
            showToast("暂无线路信息");
        }
    }

    @Override
    public List<PatplanrecGraphAtt> getPatplanrecGraphAtts() {
        return m_patplanrecGraphAtts;
    }
}
