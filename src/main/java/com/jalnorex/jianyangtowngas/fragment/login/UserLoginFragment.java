/*
 * Runs the login screen: account and password fields, a remember-password toggle and an online
 * checkbox, with the work passed to ActivityMemberPresenter. A tap on login checks both fields and
 * has the presenter post them to the mlogin service with this fragment as the callback.
 * doAsyncTask takes the mlogin result and parses the first User from its JSON. On success it
 * stores the user and the preferences, may report online status, then polls every 2 seconds until
 * the application has finished initializing before showing MainFragment. Failed logins are
 * counted, and past a limit the activity is closed after a delay.
 */
package com.jalnorex.jianyangtowngas.fragment.login;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.jianyangtowngas.fragment.login.constant.SPKeyConstant;
import com.jalnorex.jianyangtowngas.fragment.login.presenter.ActivityMemberConstant;
import com.jalnorex.jianyangtowngas.fragment.login.presenter.ActivityMemberPresenter;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.jianyangtowngas.method.InitCfgMethod;
import com.jalnorex.jianyangtowngas.util.Utils;
import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubbas.util.TimeUtil;
import com.jalnorex.zpubdb.bean.sys.User;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuicontrols.progressbar.LoadingDialogUtil;

import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/**
 * Member-Login Page
 */
public class UserLoginFragment extends FunctionFragment implements ActivityMemberConstant.IViewDelegate  {
    /**
     * One cached instance: getInstance creates it on first use, and callback sets it back to null
     * so the next call builds a new fragment.
     */
    protected static BaseFragment m_Instance;

    private EditText m_etAccount;
    private EditText m_etPassword;
    /**
     * Set in initData; every login and status request goes through it.
     */
    public ActivityMemberConstant.ServiceDelegate m_memberServiceDelegate;

    /**
     * Failed logins for this instance, raised in CxServiceNoDefLogin.
     */
    private int m_iLoginCount = 0;

    public static BaseFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new UserLoginFragment();
        }
        return m_Instance;
    }

    @Override
    public void callback() {
        super.callback();
        m_Instance = null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_login;
    }


    @Override
    protected void initView() {
        m_etAccount = (EditText) findView(R.id.et_account);
        m_etPassword = (EditText) findView(R.id.et_password);

        CheckBox cb_switch = (CheckBox) findView(R.id.btn_SwithcButton);

        // Defaults to true when never saved; each successful login saves the checkbox state again.
        boolean isOnlineLogin = (boolean) SPUtil.get(getActivity(), SPKeyConstant.SP_KEY_IS_ONLINE, true);

        cb_switch.setChecked(isOnlineLogin);

        initCheckTryTime();
    }

    @Override
    protected void initData() {
        m_memberServiceDelegate = new ActivityMemberPresenter(getActivity(), this);

        // Uses the fields found in initView, so initView must have run first.
        setUserMessage();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.tv_sign_out://记住密码
                doClickRememberPwdView(v);
                break;
            case R.id.btn_login://登录
                doClickLoginButton();
                break;
            default:
                break;
        }
    }

    private void initCheckTryTime() {
        String nowDate = TimeUtil.getNowYMD();
        String endTime = "2023-12-31";

        // When the comparison of the fixed end day with today gives false, the login button is
        // disabled, so it can't start a login.
        boolean isTryTime = TimeUtil.compareTime1WithTime2(endTime, nowDate);

        if (!isTryTime) {
            findView(R.id.btn_login).setEnabled(false);
            showToast("试用期已过，请与厂商联系！");
        }

    }

    @Override
    public void doAsyncTask(String what, Object data, String functionTag) {
        try {

            // Only the mlogin result is handled. Any exception from parsing ends in the catch
            // below, which closes both progress indicators and shows a failure toast.
            switch (what) {
                case CxServiceNoDef.mlogin:
                    CxServiceNoDefLogin(data.toString());
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            hideProgressBar();
            LoadingDialogUtil.closeLoadingDialog();
            showToast("登录失败，请稍后再试！");
        }
    }

    private void CxServiceNoDefLogin(String str) {

        // The form is read when the response arrives, not at click time, so edits made while the
        // request is pending are what gets saved.
        String account = m_etAccount.getText().toString();
        String password = m_etPassword.getText().toString();
        boolean activated = findView(R.id.tv_sign_out).isActivated();
        boolean isOnline = ((CheckBox) findView(R.id.btn_SwithcButton)).isChecked();

        List<User> list = FastJsonUtil.toList(str, User.class);
        // Only the first parsed User is used; an empty result throws here and ends in the catch of
        // doAsyncTask.
        User user = list.get(0);

        hideProgressBar();
        showToast(user.getMessage());

        if (user.isSucess()) {

            if (!ThisApplication.getInstance().getInitCfg().needInitBeforeLogin()) {
                // Runs only when needInitBeforeLogin is false.
                InitCfgMethod.init(ThisApplication.getInstance());
            }

            // PatdevMethod later reads this user's device through DBUserMethod.getUser().
            DBUserMethod.setUser(user);

            SPUtil.put(getActivity(), SPKeyConstant.SP_KEY_NAME, user.getName());
            SPUtil.put(getActivity(), SPKeyConstant.SP_KEY_ACCOUNT, account);
            // The password is kept only when remember-password is on; otherwise any kept one is
            // cleared.
            SPUtil.put(getActivity(), SPKeyConstant.SP_KEY_PASSWORD, activated ? password : "");
            SPUtil.put(getActivity(), SPKeyConstant.SP_KEY_REMEMBER_PASSWORD, activated);
            SPUtil.put(getActivity(), SPKeyConstant.SP_KEY_IS_ONLINE, isOnline);
            //flutter
            SPUtil.put(getActivity(), "flutter." + SPKeyConstant.SP_KEY_ACCOUNT, account);
            // Copies of the account and password under keys prefixed "flutter.", with the same
            // remember-password rule.
            SPUtil.put(getActivity(), "flutter." + SPKeyConstant.SP_KEY_PASSWORD, activated ? password : "");

            if (isOnline) {//离线模式不更新远程在线信息表
                // Reports status 1 through the presenter's PatdevMethod, with this fragment as the
                // callback.
                m_memberServiceDelegate.updatePatdev(this);
            }

            showToast("正在初始化，请稍候...");
            checkIsInitFinished();

        } else {
            LoadingDialogUtil.closeLoadingDialog();
            // The count starts at 0 and is checked before it is raised. Failures 1 to 6 raise it
            // to 6, and the seventh finds 6 > 5 and closes the activity 4 seconds later. The count
            // is not raised again after that, so each later failure does the same.
            if (m_iLoginCount > 5) {
                showToast("登录失败次数过多，系统即将退出，请稍后再试！");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().finish();
                    }
                }, 4000);

            } else {
                m_iLoginCount++;
                showToast(user.getMessage());
            }
        }
    }

    //轮询判断 初始化 是否完成
    private void checkIsInitFinished() {
        // Reposts itself on a new Handler every 2 seconds, with no retry limit, until
        // isInitFinished is true.
        boolean finished = ThisApplication.getInstance().isInitFinished();

        if (finished) {
            // Takes the login fragment off the stack before putting MainFragment in
            // container_main, then closes the dialog and checks for updates.
            FragmentStack.getInstance().removeFragment(getFragmentManager());
            FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(), MainFragment.getInstance(), null);
            LoadingDialogUtil.closeLoadingDialog();
            Utils.getInstance().checkUpdate((ActivityBase) getActivity());
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkIsInitFinished();
                }
            }, 2000);
        }
    }


    @Override
    public void showDbSucceedData(String content, Object bean) {
        super.showDbSucceedData(content, bean);

        // Local-login success path: it navigates the same way, but through the activity's support
        // fragment manager.
        if(content.equals("loginByEmail")) {
            FragmentStack.getInstance().removeFragment(getFragmentManager());
            FragmentStack.getInstance().showFragment(R.id.container_main, getActivity().getSupportFragmentManager(), MainFragment.getInstance(), null);
        }
    }

    private void setUserMessage() {

        // The saved account and password are restored only when the remember flag was saved as
        // true; when a key is missing, a fixed default is used.
        boolean rememberPassword = (boolean) SPUtil.get(getActivity(), SPKeyConstant.SP_KEY_REMEMBER_PASSWORD, false);


        if(rememberPassword) {
            String account = (String) SPUtil.get(getActivity(), SPKeyConstant.SP_KEY_ACCOUNT, "admin");
            String password = (String) SPUtil.get(getActivity(), SPKeyConstant.SP_KEY_PASSWORD, "admin");

            m_etAccount.setText(account);
            m_etPassword.setText(password);
            findView(R.id.tv_sign_out).setActivated(rememberPassword);
        }
    }

    private void doClickLoginButton() {

        String account = m_etAccount.getText().toString();
        String password = m_etPassword.getText().toString();
        boolean activated = findView(R.id.tv_sign_out).isActivated();

        // The dialog opens before the checks, so each early return has to close it.
        LoadingDialogUtil.showLoadingDialog(requireContext(), true, false, "正在登录");

        if(TextUtils.isEmpty(account)) {
            LoadingDialogUtil.closeLoadingDialog();
            showToast("请输入用户名");
            return;
        }

        if(TextUtils.isEmpty(password)) {
            LoadingDialogUtil.closeLoadingDialog();
            showToast("请输入密码");
            return;
        }

        // The dialog stays open until the response path closes it.
        m_memberServiceDelegate.loginByEmail(getActivity(), this, account, password);

    }

    private void doClickRememberPwdView(View v) {
        // The activated state is the remember-password flag read at login time.
        v.setActivated(!v.isActivated());
    }
}
