/*
 * Contract between the patrol device detail screen and its presenter. The view side receives the
 * parsed device rows, a progress value and refresh and finish signals, and it exposes the current
 * plan object. The service side declares query and update calls together with handlers that parse
 * their responses.
 */
package com.jalnorex.zpubuipatrol.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubbas.presenter.CommonContract;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;

import java.util.List;

public interface PatrolDeviceDetailConstant {

    interface IViewDelegate extends CommonContract.CommonView {

        public void setPatplanrecGraphAttList(List<PatplanrecGraphAtt> patplanrecGraphAttList);

        public void updateProgressBar(int progress);

        public void notifyDataSetChanged();

        /**
         * The presenter casts the returned value to Patplans, so implementations must return one.
         */
        public Object getObject();

        public void callback() ;
    }

    interface ServiceDelegate extends CommonContract.IPresenter {
        /**
         * 查询巡检明细
         *
         * @param key 区域ID
         * @param cxCallBack 回调接口
         */
        public void query(String key,CxCallBack cxCallBack);
        /**
         * Both update methods write pst = 0 for the given record key and differ only in the
         * service key they use.
         */
        public void updatePatplans(String key,CxCallBack cxCallBack);
        public void updatePatplanPst(String key,CxCallBack cxCallBack);
         /**
         * 查询巡检任务明细
         *
         * @param key 巡检记录ID
         * @param cxCallBack 回调接口
         */
        public void queryPatPlanRec(String key,CxCallBack cxCallBack);
        /**
         * 处理巡检任务设备数据
         *
         * @param object 响应返回信息
         */
        public void dealQueryPatEqmInfo(Object object);

        /**
         * The key is the plan id, which is sent as the "planid" condition.
         */
        public void queryPatEqmInfo(String key,CxCallBack cxCallBack);
        /**
         * 处理提交任务
         *
         * @param object 响应返回信息
         */
        public void dealUpdatePatplans(Object object);
    }

    interface BaseModel extends CommonContract.BaseModel{

    }
}
