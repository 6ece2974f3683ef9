/*
 * Main personal-center menu: shows the user's name from the user database and routes taps on its
 * rows through the shared FragmentStack. The rows lead to the personal-info, about and settings
 * fragments, or to an exit dialog. onCreateView runs initMembers before initView, because initView
 * writes m_sUserName into the name label. setListener comes last, since it needs the views that
 * initView binds. Confirming exit tries to start the main activity by class name, then finishes
 * all collected activities and kills the process.
 */
package com.jalnorex.jianyangtowngas.fragment.personalcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.bookmark.BookmarkFragment;
import com.jalnorex.zcommon.activity.ActivityCollector;
import com.jalnorex.zcommon.cfg.ServiceCfg;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zcommon.widget.CircleImageView;

public class PersonCenterFragment extends BaseFragment implements View.OnClickListener
{
    private ServiceCfg m_serviceCfg;
    private ApplicationBase m_application;
    private String m_sId;
    private final int PHOTO = 1;

    private RelativeLayout m_selfInfoRl;
    private RelativeLayout m_aboutUsCenterRl;
    private RelativeLayout m_setttingsRl;
    private TextView m_tvPersonName;//个人名字
    private String m_sUserName;
    private RadioButton m_rbExitLogin;

    private CircleImageView m_Ivpotrait;
    private static PersonCenterFragment m_Instance = null;
    private SharedPreferences m_sharePreference;
    private int m_iGender;

    public static   PersonCenterFragment getInstance()
    {
        if ( m_Instance == null )
            m_Instance = new PersonCenterFragment();

        return m_Instance;
    }

    /**
     * Runs the base handling, pops the top fragment and clears the cached instance so a later
     * getInstance builds a new fragment. The back listener set in onCreateView only pops and keeps
     * the cached instance.
     */
    public void callback()
    {
        super.callback();
        FragmentStack.getInstance().removeFragment(getFragmentManager());
        m_Instance = null;

    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        m_ContentView = inflater.inflate(R.layout.fragment_person_center, container, false);
        setTitle((ViewGroup)m_ContentView, "个人中心", new OnBackClickListener()
        {
            @Override
            public void callback()
            {
                FragmentStack.getInstance().removeFragment(getFragmentManager());
            }
        });

        initMembers();

        initView();

        setListener();
        return m_ContentView;
    }

    protected void initView()
    {
        super.initView();
        m_Ivpotrait = (CircleImageView)m_ContentView.findViewById(R.id.iv_headPortrait);
        m_tvPersonName = (TextView)m_ContentView.findViewById(R.id.tv_personName);
        
        m_selfInfoRl = (RelativeLayout)m_ContentView.findViewById(R.id.selfinfo_rl);

        m_aboutUsCenterRl = (RelativeLayout)m_ContentView.findViewById(R.id.aboutus_rl);
        m_setttingsRl = (RelativeLayout)m_ContentView.findViewById(R.id.settings_rl);
        // The exit control is a RadioButton but is handled only as a plain click in onClick.
        m_rbExitLogin = (RadioButton)m_ContentView.findViewById(R.id.tb_exitLogin);
       // Shows the name loaded by initMembers; TextView shows null as empty text.
       m_tvPersonName.setText(m_sUserName);
    }

    private void initMembers()
    {

        m_application = (ApplicationBase)getActivity().getApplication();
        m_serviceCfg =  m_application.getServiceCfg();

        // Reads the user id straight from the "sp_zbcx" preferences file and uses "511" when it is
        // missing.
        m_sharePreference = getActivity().getSharedPreferences("sp_zbcx", Context.MODE_PRIVATE);
        m_sId = m_sharePreference.getString("userid","511");
        // The result of getUser() is dereferenced directly, so a null user from the database
        // throws a NullPointerException here.
        m_sUserName = DBUserMethod.getUser().getName();
    }
    
    private void setListener()
    {
        m_selfInfoRl.setOnClickListener(this);
        m_aboutUsCenterRl.setOnClickListener(this);
        m_setttingsRl.setOnClickListener(this);
        m_rbExitLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each menu row opens its target inside container_main, using that fragment's own
        // getInstance. Targets whose instance stays cached come back as the same object on every
        // visit.
        switch (v.getId()){
            case R.id.selfinfo_rl:
                FragmentStack.getInstance().showFragment(R.id.container_main,getFragmentManager(),
                        com.jalnorex.jianyangtowngas.fragment.personalcenter.PersonalInfoFragment.getInstance(),null);
                break;

            case R.id.selfinfo_bookmark:
                FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(),
                        BookmarkFragment.getInstance());
                break;

            case R.id.aboutus_rl:
                FragmentStack.getInstance().showFragment(R.id.container_main,getFragmentManager(),
                        CompanyInfoFragment.getInstance(),null);
                break;
            case R.id.settings_rl:
                FragmentStack.getInstance().showFragment(R.id.container_main,getFragmentManager(),
                        SettingFragment.getInstance(), null);
                break;

            case R.id.tb_exitLogin:
                ExitSystem();
                break;

            default:
                break;
        }
    }

    /*推出系统*/
    private void ExitSystem() {
        // Because the dialog is cancelable, the back key can dismiss it just like the cancel
        // button.
        new AlertDialog.Builder(getActivity())    //创建对话框
                .setTitle("温馨提示")    //设置标题
                .setMessage("确定退出本系统？")   //设置内容
                .setCancelable(true)    //设置是否可以取消
                .setIcon(R.mipmap.ic_notification)   //设置图标
                .setPositiveButton("确定", new DialogInterface.OnClickListener()    //为确定按钮添加事件
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Any exception while starting the main activity, such as the class not
                        // resolving, is swallowed so that the shutdown below still runs.
                        try {
                            Intent intent = new Intent();
                            intent.setClassName("com.jalnorex.jianyangtowngas", "com.jalnorex.jianyangtowngas.MainActivity");
                            startActivity(intent);
                        }catch (Exception e){

                        }
                        // Every tracked activity is finished first, then the process is killed.
                        // System.exit(0) follows as a second way to end the VM.
                        ActivityCollector.FinishAll();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);

                    }
                })    //添加取消按钮
                .setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();      //退出
                    }
                })
                .show();
    }


}
