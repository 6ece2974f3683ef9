/*
 * Shows the devices of one patrol plan with a progress bar and submits the plan. initData must run
 * before any query, because every query goes through the data source it creates. queryPatEqmInfo
 * fetches device rows for a plan id, and dealQueryPatEqmInfo parses them, prepends a header row,
 * computes the progress and pushes everything to the view. The two update methods write pst = 0
 * under different service keys. dealUpdatePatplans reads the first result entry and, on success,
 * sends a notification message, posts event 1809 carrying the plan and calls the view's callback.
 */
package com.jalnorex.zpubuipatrol.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;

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
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.asynctask.PatMessageTask;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;
import com.jalnorex.zpubuipatrol.bean.Patplans;
import com.jalnorex.zpubuipatrol.bean.PntAtt;
import com.jalnorex.zpubuipatrol.util.Utils;

import java.util.HashMap;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubuipatrol.define.PatrolServiceNo;

public class PatrolDeviceDetailPresenter extends CommonPresenterBase<PatrolDeviceDetailConstant.IViewDelegate> implements PatrolDeviceDetailConstant.ServiceDelegate{

    /**
     * Created in initData; the query and update methods rely on it being set.
     */
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;
    private String className = getClassName(PatrolDeviceDetailPresenter.class);

    public PatrolDeviceDetailPresenter(Activity activity, PatrolDeviceDetailConstant.IViewDelegate httpViewDelegate) {
        super(activity,httpViewDelegate);
    }

    @Override
    public void initData() {
        // There is no try block here, unlike the other presenters, so a failure while building the
        // data source reaches the caller.
        ApplicationBase application = (ApplicationBase) m_weakRefActivity.get().getApplication();
        DataSourceEngine dataSourceEngine = new DataSourceEngine(application,true);
        m_dbOrNetDataSourcePubConstant = dataSourceEngine.getDbOrNetDataSourcePubConstant();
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

    /**
     * 根据巡检计划ID查询巡检记录设备数据
     *
     * @param key 巡检计划ID
     * @param cxCallBack 回调接口
     */
    public void queryPatEqmInfo(String key,CxCallBack cxCallBack) {
        try {
            String major = "7";
            String mode = "5";
            // Conditions are passed as name/value pairs: a fixed "major" of "1" and the plan id
            // under "planid".
            HashMap<String,Object> conditionMap = new HashMap();
            conditionMap.put("major","1");
            conditionMap.put("planid",key);
            m_dbOrNetDataSourcePubConstant.queryMultipleParameters(PatrolServiceNo.QueryPatEqmInfo,Integer.parseInt(major), Integer.parseInt(mode),conditionMap,cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 查询巡检明细
     *
     * @param key 区域ID
     * @param cxCallBack 回调接口
     */
    public void query(String key, CxCallBack cxCallBack) {
        try {
            String major = "7";
            String mode = "2";
            String queryCondition = "areaid=?";
            String conditionTypes = "i";
            String orderByCondition = "id ASC";
            // The area id is bound to the single integer placeholder, and rows come back in
            // ascending id order with no paging.
            m_dbOrNetDataSourcePubConstant.query(PatrolServiceNo.QueryByQuery, Integer.parseInt(major), Integer.parseInt(mode), queryCondition,conditionTypes, key, orderByCondition, cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询巡检明细
     *
     * @param key 巡检记录ID
     * @param cxCallBack 回调接口
     */
    public void queryPatPlanRec(String key, CxCallBack cxCallBack) {
        try {
            String major = "7";
            String mode = "5";
            String queryCondition = "id=?";
            String conditionTypes = "i";
            // Looks up a single record by its integer id, without ordering or paging.
            m_dbOrNetDataSourcePubConstant.query(PatrolServiceNo.CheckPatRecSt, Integer.parseInt(major), Integer.parseInt(mode), queryCondition,conditionTypes, key,  cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 处理巡检记录设备数据
     *
     * @param object 响应返回信息
     */
    public void dealQueryPatEqmInfo(Object object) {
        try {
            List<PatplanrecGraphAtt> patplanrecGraphAttList = FastJsonUtil.toList(object.toString(), PatplanrecGraphAtt.class);
            // The emptiness test runs before the header row is added, because the header row has
            // its att filled and would hide an empty result. An empty list, or a first row without
            // att, shows the empty view.
            if(ValueUtil.isListEmpty(patplanrecGraphAttList)||ValueUtil.isEmpty(patplanrecGraphAttList.get(0).getAtt())){
                showEmptyView((ViewGroup) m_View.findView(R.id.rootacview));
            }else{
                //创建头部字段
                setDefaultPatplanrecGraphAtt(patplanrecGraphAttList);
                //计算进度条
                int percentage = Utils.getInstance().createProgress(patplanrecGraphAttList);
                // The list is handed to the view first, then the view is told to refresh, and only
                // then does the progress bar get its value.
                m_View.setPatplanrecGraphAttList(patplanrecGraphAttList);
                m_View.notifyDataSetChanged();
                m_View.updateProgressBar(percentage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在列表首位插入表头行
     *
     * @param patplanrecGraphAttList 巡检记录设备列表
     */
    public void setDefaultPatplanrecGraphAtt(List<PatplanrecGraphAtt> patplanrecGraphAttList){
        try {
            PatplanrecGraphAtt patplanrecGraphAtt = new PatplanrecGraphAtt();
            PntAtt pntAtt = new PntAtt();
            pntAtt.setCode("编号");
            pntAtt.setInstall_addr("地址");
            patplanrecGraphAtt.setAtt(pntAtt);
            patplanrecGraphAtt.setEntityNamec("类型");
            patplanrecGraphAtt.setPlanztDispc("状态");
            patplanrecGraphAttList.add(0,patplanrecGraphAtt);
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
            // Uses the general attribute-update service key; updatePatplanPst sends the same
            // payload under a patrol-specific key.
            String serviceKey = CxServiceNoDef.UpdateAtt;
            String major = "7";
            String mode = "4";
            HashMap<String,Object> partObj = new HashMap<>();
            // Only the pst field is written, set to 0, on the record identified by key.
            partObj.put("pst",0);
            m_dbOrNetDataSourcePubConstant.update(serviceKey, Integer.parseInt(major), Integer.parseInt(mode), key, partObj, cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 将巡检计划状态pst置为0
     *
     * @param key 任务ID
     * @param cxCallBack 回调接口
     */
    public void updatePatplanPst(String key, CxCallBack cxCallBack) {
        try {
            String serviceKey = PatrolServiceNo.UpdatePatPlansPst;
            String major = "7";
            String mode = "4";
            HashMap<String,Object> partObj = new HashMap<>();
            partObj.put("pst",0);
            m_dbOrNetDataSourcePubConstant.update(serviceKey, Integer.parseInt(major), Integer.parseInt(mode), key, partObj, cxCallBack);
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
            // Only the first entry of the response decides success. An empty list throws, is
            // printed and a failure toast is shown.
            List<BaseModel> basemodels = FastJsonUtil.toList(object.toString(), BaseModel.class);
            BaseModel baseModel = basemodels.get(0);
            if (baseModel.isSucess()){
                // Any exception in this block, such as a failed cast or an empty result list, is
                // printed and shown as the failure toast.
                Patplans patplans = (Patplans) m_View.getObject();
                PatMessageTask patMessageTask = new PatMessageTask(m_weakRefActivity.get(), null);
                // The message text combines the plan's user name, start day and type name.
                patMessageTask.execute(patplans.getUsername() + "完成了巡检时间为" + patplans.getStartday() + "的" + patplans.getLxName() + "任务");
                showToast("提交审核成功");
                // Event code 1809 carries the submitted plan under "object" to any EventBus
                // subscribers.
                MessageEvent messageEvent = new MessageEvent(1809);
                messageEvent.put("object",patplans);
                EventBus.getDefault().post(messageEvent);
                m_View.callback();
            } else {
                // On failure, the error code from the first result entry is shown as the toast
                // text.
                showToast(baseModel.getErrcode());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("提交审核失败");
        }
    }
}
