/*
 * Declares the contract for the patrol map state screen: the view refreshes its open state and
 * shows a check dialog, and the presenter queries plan records and handles the returned JSON.
 */
package com.jalnorex.zpubuipatrol.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubbas.presenter.CommonContract;

public interface PatrolMapStateConstant {
    interface IViewDelegate extends CommonContract.CommonView {
        void updatePatrolOpen();

        void createCheckDialog();
    }
    interface BaseModel extends CommonContract.BaseModel {}
    interface ServiceDelegate extends CommonContract.IPresenter {
        void queryPatplanrec(CxCallBack cxCallBack);
        void dealQueryPatplanrec(String objs);
        /**
         * tabid is forwarded as the service number of the query.
         */
        void queryPatplanrecCheckPatRecSt(String tabid, CxCallBack cxCallBack);
    }
}
