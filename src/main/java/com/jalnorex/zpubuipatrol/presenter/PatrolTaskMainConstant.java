/*
 * Declares the contract between the patrol task main view and its presenter: the model and view
 * add nothing to the common ones, and the presenter queries one day's patrol plans and handles the
 * reply in two ways.
 */
package com.jalnorex.zpubuipatrol.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubbas.presenter.CommonContract;

public interface PatrolTaskMainConstant {
    /**
     * description:业务层接口定义
     */
    interface BaseModel extends CommonContract.BaseModel {
    
    }
    
    /**
     * description:视图层接口定义
     */
    interface IViewDelegate extends CommonContract.CommonView {
    
    }
    
    /**
     * description:协调层服务接口定义
     */
    interface ServiceDelegate extends CommonContract.IPresenter {
        void queryPatplans(String tableName, String date, CxCallBack cb);
        
        void dealQueryPatplans(Object obj, String date);
        
        /**
         * selectTime is only carried along with the plans to the screen that the result opens.
         */
        void dealQueryChoosePatplans(Object obj, String date, String selectTime);
    }
}
