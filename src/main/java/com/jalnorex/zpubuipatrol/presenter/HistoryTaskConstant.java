package com.jalnorex.zpubuipatrol.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubbas.model.Pager;
import com.jalnorex.zpubbas.presenter.CommonContract;

import java.util.HashMap;

/**
 * Contract that ties the history task view to its presenter and model.
 */
public interface HistoryTaskConstant {

    interface IViewDelegate extends CommonContract.CommonView {

        /**
         * Receives a map with "list" (the Patplans of the current page) and "pager". It is only
         * called when the page is not empty.
         */
        public void showData(HashMap resultMap);
    }

    interface ServiceDelegate extends CommonContract.IPresenter {

        /**
         * 查询巡检任务记录
         * @param key 服务Key
         * @param startDay 巡检日期
         * @param page 当前页码
         * @param cxCallBack 回调接口
         */
        void queryPatplans(String key, String startDay, int page, CxCallBack cxCallBack);

        /**
         * 处理查询巡检任务记录
         *
         * @param object  响应返回信息
         * @param key 服务Key
         * @param pager 当前页信息
         */
        void dealQueryChoosePatplans(Object object, String key, Pager pager);
    }

    interface BaseModel extends CommonContract.BaseModel {

    }

}
