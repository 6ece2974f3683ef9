/*
 * Groups the model, view and presenter contracts of the login screen. The presenter contract adds
 * two login variants, a database initializer and a device status update to the common presenter.
 */
package com.jalnorex.jianyangtowngas.fragment.login.presenter;

import android.content.Context;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubbas.presenter.CommonContract;

public interface ActivityMemberConstant {

    public  interface  BaseModel extends CommonContract.BaseModel{
        //实体逻辑部分，这里写接口方法
    }

    public  interface IViewDelegate extends CommonContract.CommonView {
        //显示界面的接口，这里放写接口方法

    }

    public interface  ServiceDelegate extends CommonContract.IPresenter {
        //逻辑部分，这里写接口方法
        //登陆
        void loginByEmail(String name, String pwd, boolean access_privilege);

        void initDatabase(Context context);

        void updatePatdev(CxCallBack callbackSuccecc);
        void loginByEmail(Context context, CxCallBack callbackSuccecc, String username, String password);

    }
}
