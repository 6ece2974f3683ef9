/*
 * Contract between the patrol line detail screen and its presenter. The view side offers follow-up
 * actions (loading layers, loading frequency, opening the submit dialog, finishing) and exposes
 * the current plan. The service side declares record queries, the submit update, their response
 * handlers, and getters for the data source and the cached record list.
 */
package com.jalnorex.zpubuipatrol.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubbas.presenter.CommonContract;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;

import java.util.List;

public interface PatrolLineDetailConstant {

    interface IViewDelegate extends CommonContract.CommonView {
        /**
         * 查询图层
         */
        void queryGra();

        /**
         * 查询频率
         */
        void queryFrequency();

        /**
         *弹出填写提交任务
         */
        void doClickDialogSubmitTask();

        /**
         * Called after a successful submit, once the event has been posted.
         */
        void callback() ;

        /**
         * The presenter casts the returned value to Patplans, so implementations must return one.
         */
        Object getObject();
    }

    interface ServiceDelegate extends CommonContract.IPresenter {
        /**
         *查询巡检记录
         *
         * @param key 服务Key
         * @param cxCallBack 回调接口
         */
        public void queryPatplanrec(String key,CxCallBack cxCallBack);
        /**
         * Looks up records by plan id, with the id bound as an integer placeholder.
         */
        public void queryPatplanrecByExp(String key,String id,CxCallBack cxCallBack);

        public void updatePatplans(String key,CxCallBack cxCallBack);
        /**
         * 处理查询巡检记录，已完成时提交任务
         *
         * @param object 响应返回信息
         * @param cxCallBack 回调接口
         */
        public void dealQueryPatplanrec(Object object,CxCallBack cxCallBack);

        /**
         * 处理查询Geoinfo
         *
         * @param object 响应返回信息
         * @param cxCallBack 回调接口
         */
        public void dealQueryPatplanrecGeoInfo(Object object, CxCallBack cxCallBack);
        /**
         * 处理提交任务
         *
         * @param object 响应返回信息
         */
        public void dealUpdatePatplans(Object object);

        /**
         * Opens the submit dialog only when the first record exists and has a non-empty cjr.
         */
        public void dealPatplanrecByExp(String result,CxCallBack cxCallBack);
        /**
         * Depends on the record list cached by the geo-info handler, which must therefore have run
         * first.
         */
        public void dealQueryByExpPatrol(String result);

        /**
         * Gives the view direct access to the presenter's data source.
         */
        public DBOrNetDataSourcePubConstant getDbOrNetDataSourcePubConstant();

        /**
         * Returns null until dealQueryPatplanrecGeoInfo has run.
         */
        public List<PatplanrecGraphAtt> getPatplanrecGraphAtts();
    }

    interface BaseModel extends CommonContract.BaseModel{

    }
}
