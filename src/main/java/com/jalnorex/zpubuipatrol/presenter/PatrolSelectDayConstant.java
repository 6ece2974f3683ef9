/*
 * Declares the contract for a patrol day selection screen: the view adds nothing to the common
 * view, and the presenter queries patrol location records for a given date and handles the
 * returned text.
 */
package com.jalnorex.zpubuipatrol.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubbas.presenter.CommonContract;

public interface PatrolSelectDayConstant {
    interface IViewDelegate extends CommonContract.CommonView {
    }
    interface BaseModel extends CommonContract.BaseModel {}
    interface ServiceDelegate extends CommonContract.IPresenter {
        void queryPatlocaterec(CxCallBack cxCallBack,String date);
        void dealPatlocaterecByQuery(String objs);
    }
}
