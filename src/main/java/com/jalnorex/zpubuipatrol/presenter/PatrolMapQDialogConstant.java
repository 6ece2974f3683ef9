/*
 * Declares the contract between the patrol map dialog view and its presenter. The view side
 * starts, pauses and stops patrol, completes the task and holds a patrol-open flag. The presenter
 * side shows the pause prompt, builds a dialog from a reason, and updates the plan status.
 */
package com.jalnorex.zpubuipatrol.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubbas.presenter.CommonContract;

public interface PatrolMapQDialogConstant {
    interface IViewDelegate extends CommonContract.CommonView {
        void doClickCompleteTask();

        void pausePatrol();

        void setbPatrolOpen(Boolean bPatrolOpen);
        Boolean getbPatrolOpen();


        /**
         * 开始巡查，执行子类方法
         */
        void startPatrol(boolean bSvrChecked);

        void stopPatrol();
    }

    interface ServiceDelegate extends CommonContract.IPresenter {
        void showPause();

        void createDialog(String dangerReason, CxCallBack cxCallBack);

        /**
         * Called by PatrolMapPresenter after the user confirms a weekly submission. The result
         * comes back as a raw string through dealUpdatePatPlansPst.
         */
        void updatePatPlansPst(CxCallBack cxCallBack);
        void dealUpdatePatPlansPst(String result);
    }

    interface BaseModel extends CommonContract.BaseModel {
    }
}
