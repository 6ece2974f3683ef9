/*
 * Groups the view, presenter and model contracts for the attachment-query screen, each extending
 * the matching common contract.
 */
package com.jalnorex.zpubattributes.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubbas.presenter.CommonContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface AttAttachConstant {

    /**
     * @name 本接口说明：值变化接口
     */
    interface IViewDelegate extends CommonContract.CommonView {
        void notifyDataSetChanged();
    }

    /**
     * @name 本接口说明：专门供给Model层调用的接口
     */
    interface ServiceDelegate extends CommonContract.IPresenter{
        /**
         * Fills the caller's list from a raw result string for the entity identified by major and
         * minor.
         */
        void dealQuery(int major, int minor, String result, List<HashMap<String, Object>> list);
        void query(Map qrt, CxCallBack cxCallBack);
    }

    /**
     * @name 本接口说明：专门供给Model层调用的接口
     */
    interface BaseModel extends CommonContract.BaseModel {

    }
}
