/*
 * Declares the contract for the patrol map screen: a view with only the common view methods, and a
 * presenter that queries location records and handles the query results as raw strings.
 */
package com.jalnorex.zpubuipatrol.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubbas.presenter.CommonContract;

public interface PatrolMapConstant {
    interface IViewDelegate extends CommonContract.CommonView {
    }

    interface ServiceDelegate extends CommonContract.IPresenter {
        void queryPatlocaterec( CxCallBack cxCallBack);
        void queryPatlocaterec(String code, String method, CxCallBack cxCallBack);
        void dealQueryPatplanrecZQ(String result, CxCallBack cxCallBack);
        void dealPatlocaterecByExp(String result);
    }

    interface BaseModel extends CommonContract.BaseModel {
    }
}
