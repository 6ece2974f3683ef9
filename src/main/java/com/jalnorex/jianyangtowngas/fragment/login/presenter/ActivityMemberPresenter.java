/*
 * Presenter for the login screen: network login, login against the local database, and device
 * status reports. The network loginByEmail builds a parameter map and passes it, with the caller's
 * callback, to the area-server method under mlogin. The local loginByEmail runs on a new thread,
 * looks up User rows by name and password, stores the match and the preferences, and reports
 * through the handler from getHandler. initView creates the PatdevMethod used by updatePatdev and
 * starts the polling and patrol services, so updatePatdev needs initView to have run.
 */
package com.jalnorex.jianyangtowngas.fragment.login.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.jianyangtowngas.define.AppConstDefine;
import com.jalnorex.jianyangtowngas.fragment.login.constant.SPKeyConstant;
import com.jalnorex.jianyangtowngas.fragment.login.method.PatdevMethod;
import com.jalnorex.jianyangtowngas.fragment.login.method.PatdevMethodConstant;
import com.jalnorex.jianyangtowngas.util.Utils;
import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.CxDevice;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.bean.sys.Syscfg;
import com.jalnorex.zpubdb.bean.sys.User;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubdb.method.GreenDaoMethod;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/**
 * 该类主要用户控制，Model和View之间的交互，同时包含存在的逻辑关系处理。
 *
 */
public class ActivityMemberPresenter extends CommonPresenterBase<ActivityMemberConstant.IViewDelegate> implements ActivityMemberConstant.ServiceDelegate{
    /**
     * Name given to the worker threads this presenter starts.
     */
    private String className ;

    private PatdevMethodConstant m_patdevMethodConstant;

    public ActivityMemberPresenter(Activity activity, ActivityMemberConstant.IViewDelegate viewDelegate) {
        super(activity, viewDelegate);
        className = getClassName(ActivityMemberPresenter.class);
    }


    @Override
    public void initView() {
        // Built here, not in the constructor; its constructor reads the application's data source
        // engine.
        m_patdevMethodConstant = new PatdevMethod();

        //数据采集
        Utils.getInstance().startPollingServiceIfStopped(m_weakRefActivity.get());
        //设备巡检
        Utils.getInstance().startPatrolServiceIfStopped(m_weakRefActivity.get());
    }


    public void copy() {
        final Handler handler = getHandler("copy", m_View);
        new HandlerThread(className) {
            @Override
            public void run() {
            }
        }.start();
    }

    //待完善：
    @Override
    public void initDatabase(final Context context) {
        final Handler handler = getHandler("initDatabase", m_View);
        new HandlerThread(className) {
            @Override
            public void run() {
            }
        }.start();
    }

    private void initLayer(GreenDaoMethod dbMethod) throws Exception {


    }


    /**
     * 方便管理多功能，初始化：
     * @param list 系统配置列表
     */
    private void initSysCfg(List<Syscfg> list) {
        // Only two keys are read and all others are skipped. The sleep time is given in minutes
        // and turned into milliseconds: "5" gives 5 * 60 * 1000 = 300000. A non-numeric value
        // throws NumberFormatException.
        for (Syscfg syscfg : list) {
            if(syscfg.getKeyno().equals(AppConstDefine.STR_POLLING_SERICE_SLEEP_TIME)) {
                AppConstDefine.POLLING_SERICE_SLEEP_TIME = Integer.parseInt(syscfg.getValue()) * 60 * 1000;
            }else if(syscfg.getKeyno().equals(AppConstDefine.STR_POLLING_SERICE_SLEEP_CYCLE)) {
                // The cycle count is stored unchanged.
                AppConstDefine.POLLING_SERICE_SLEEP_NUMBER = Integer.parseInt(syscfg.getValue());
            }
        }
    }

    @Override
    public void loginByEmail(final String name, final String pwd, final boolean access_privilege) {
        // UserLoginFragment.showDbSucceedData checks for this same "loginByEmail" string.
        final Handler handler = getHandler("loginByEmail", m_View);
        new HandlerThread(className) {
            @Override
            public void run() {
                GreenDaoMethod dbMethod = GreenDaoMethod.getInstance();
                try {
                    HashMap<String, Object> obj = new HashMap<>();
                    obj.put("no", name);
                    obj.put("psw", pwd);

                    // Both fields must match exactly; when several users match, the first is used.
                    List<User> list = dbMethod.queryForFieldValues(User.class, obj);
                    if(!ValueUtil.isListEmpty(list)) {
                        User user = list.get(0);
                        DBUserMethod.setUser(user);
                        SPUtil.put(m_weakRefActivity.get(), SPKeyConstant.SP_KEY_ACCOUNT, name);
                        // The password is saved only when access_privilege is true, and the flag
                        // itself is stored under the key "activated".
                        SPUtil.put(m_weakRefActivity.get(), SPKeyConstant.SP_KEY_PASSWORD, access_privilege ? pwd : "");
                        SPUtil.put(m_weakRefActivity.get(), "activated", access_privilege);

                        // Success and failure use different message codes; an exception is sent
                        // with the failure code and the exception as payload.
                        handler.sendMessage(handler.obtainMessage(512, "登录成功"));
                    } else {
                        handler.sendMessage(handler.obtainMessage(513, "登录失败"));
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.sendMessage(handler.obtainMessage(513, ex));
                }
            }
        }.start();
    }

    @Override
    public void updatePatdev(CxCallBack callbackSuccecc) {
        try {
            // Always reports online (status 1). A thrown exception is only printed, so the caller
            // never learns that the update failed.
            m_patdevMethodConstant.updatePatdevOnLine(callbackSuccecc);
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void loginByEmail(Context context, CxCallBack callbackSuccecc, String username, String password) {
        try {
            DataSourceEngine engine = ThisApplication.getInstance().getDataSourceEngine();

            Map<String, Object> param = new HashMap<>();
            param.put("username", username);
            param.put("password", password);
            param.put("imei", CxDevice.getIMEI());
            // Along with the credentials and the device IMEI, fixed type and sys values are sent.
            param.put("type", 1);

            param.put("sys", 21);

            // The result reaches callbackSuccecc under the mlogin key; an exception before this
            // point is only printed.
            engine.getAreaSvrNetMethodConstant().httpAsyncTask(CxServiceNoDef.mlogin, param, callbackSuccecc);

        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
