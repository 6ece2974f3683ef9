/*
 * Declares the contract for the paged to-do task list: the presenter queries one page of plans and
 * parses the reply against a Pager, and the view receives the result through showData.
 */
package com.jalnorex.zpubuipatrol.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubbas.model.Pager;
import com.jalnorex.zpubbas.presenter.CommonContract;

import java.util.HashMap;

public interface TodoTaskConstant {
    /**
     * description:业务层接口定义
     */
    interface BaseModel extends CommonContract.BaseModel {
    
    }
    
    /**
     * description:视图层接口定义
     */
    interface IViewDelegate extends CommonContract.CommonView {
        /**
         * The map holds the plan list under "list" and the updated Pager under "pager".
         */
        void showData(HashMap map);
    }
    
    /**
     * description:协调层服务接口定义
     */
    interface ServiceDelegate extends CommonContract.IPresenter {
        /**
         * pageNo selects which page of results the query returns.
         */
        void queryPatplans(String tableName, String cTime, int pageNo, CxCallBack cb);
        
        void dealQueryChoosePatplans(Object obj, String cTime, Pager pager);
    }
}
