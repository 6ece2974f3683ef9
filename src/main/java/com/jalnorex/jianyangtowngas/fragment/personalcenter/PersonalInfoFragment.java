/*
 * Shows the user's name, gender and department in rows; in onClick only the gender row opens
 * another screen, GenderEditFragment. onCreateView reads defaults from preferences, binds the
 * views and fills them. onResume and onHiddenChanged(false) then refresh the name and department
 * from the user database and the gender from "user_gender". A gender picked in the editor
 * therefore appears when this fragment comes back into view.
 */
package com.jalnorex.jianyangtowngas.fragment.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.zcommon.cfg.ServiceCfg;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;

public class PersonalInfoFragment extends BaseFragment implements View.OnClickListener
{
    private ApplicationBase m_application;
    private ServiceCfg m_serviceCfg;
    private String m_sId;
    private String m_sUserName;
    private String m_sOrgan;
    /**
     * Never cleared in this class, so the same fragment object is reused on every visit.
     */
    private static PersonalInfoFragment m_Instance = null;

    private RelativeLayout m_nameRl;//修改名字
    private RelativeLayout m_sexRl;
    private RelativeLayout m_departmentRl;
    private RelativeLayout m_areaRl;

    private TextView m_tvName;//显示名字
    private TextView m_tvSex;//显示性别
    private TextView m_tvdepartment;//显示所属部门
    private TextView m_tvArea;//显示区域

    public static PersonalInfoFragment getInstance()
    {
        if ( m_Instance == null )
            m_Instance = new PersonalInfoFragment();

        return m_Instance;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        m_ContentView = (inflater.inflate(R.layout.fragment_personal_info, container, false));
        setTitle((ViewGroup)m_ContentView, "个人信息", new OnBackClickListener() {
            @Override
            public void callback()
            {
                FragmentStack.getInstance().removeFragment(getFragmentManager());
            }
        });
        initMembers();
        // initMembers has to come first, because initView puts m_sOrgan into the department label.
        initView();
        setListener();

        return m_ContentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the database values replace the preference values
        // that initView put in.
        querUserInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that was only hidden and shown again gets no new onResume, so this refresh is
        // what picks up a gender chosen in GenderEditFragment.
        if (!hidden) {// 不隐藏时刷新界面状态
            querUserInfo();

        }
    }

    @Override
    protected void initView()
    {
        super.initView();
        m_nameRl = (RelativeLayout)m_ContentView.findViewById(R.id.userName_rl);
        m_sexRl = (RelativeLayout) m_ContentView.findViewById(R.id.sex_rl);
        m_departmentRl = (RelativeLayout) m_ContentView.findViewById(R.id.department_rl);
        m_areaRl = (RelativeLayout)m_ContentView.findViewById(R.id.area_rl);

        m_tvName = (TextView)m_ContentView.findViewById(R.id.tv_userName);
        m_tvSex = (TextView)m_ContentView.findViewById(R.id.tv_sex);
        m_tvdepartment = (TextView)m_ContentView.findViewById(R.id.tv_departmentName);
        m_tvArea = (TextView)m_ContentView.findViewById(R.id.tv_areaName);

        m_tvdepartment.setText(m_sOrgan);
        updateGenderInfo();
        updateUserNameInfo();
    }

    private void updateUserNameInfo() {
        // Shows "admin" when no name is stored, until querUserInfo overwrites it with the database
        // name.
        m_sUserName = (String) SPUtil.get(getActivity(),"user_name","admin");
        m_tvName.setText(m_sUserName);

    }

    private void initMembers()
    {
        m_application = (ApplicationBase)getActivity().getApplication();
        m_serviceCfg = m_application.getServiceCfg();

        m_sId = (String) SPUtil.get(getActivity(),"userid","511");
        m_sOrgan = (String) SPUtil.get(getActivity(),"organ","巡检一队");
    }

    private void setListener()
    {
        m_nameRl.setOnClickListener(this);
        m_areaRl.setOnClickListener(this);
        m_sexRl.setOnClickListener(this);
        m_departmentRl.setOnClickListener(this);
    }


    private void querUserInfo() {

        // getUser() is called twice and each result is dereferenced, so a null user throws here.
        m_tvName.setText(DBUserMethod.getUser().getName());
        m_tvdepartment.setText(DBUserMethod.getUser().getOrgan());
        int mGender = (int)SPUtil.get(getActivity(), "user_gender",1);
        // Any value other than 1 shows female here, while updateGenderInfo leaves the label
        // untouched for values outside 0 and 1.
        if(mGender == 1){
            m_tvSex.setText("男");

        }else {
            m_tvSex.setText("女");
        }


    }

    /**
     * 获取用户性别
     *
     * @return
     */
    private int getUserGender() {
        // 读取缓存
        int UserGender = (int) SPUtil.get(getActivity(), "user_gender", 1);
        return UserGender;
    }

    private void updateGenderInfo() {
        int gender = getUserGender();
        // 0 means female and 1 male, matching what GenderEditFragment writes.
        switch (gender){
            case 0:
                m_tvSex.setText("女");
                break;

            case 1:
                m_tvSex.setText("男");
                break;
        }
    }



    @Override
    public void onClick(View v)
    {
        // Taps on the name, department and area rows fall through to default and do nothing.
        switch (v.getId()){
            case R.id.sex_rl:
                FragmentStack.getInstance().showFragment(R.id.container_main,getFragmentManager(),
                        GenderEditFragment.getInstance(), null);
                break;

            default:
                break;
        }

    }
}
