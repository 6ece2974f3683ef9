/*
 * Lets the user pick male or female, marked by a tick image beside each row, and stores the choice
 * as an int under "user_gender" in shared preferences: 1 for male, 0 for female, with 1 as the
 * default. onCreateView inflates the layout, sets a title whose back action pops the
 * FragmentStack, reads the user id and service config, binds the views and sets the ticks from the
 * stored value, then registers the row clicks. PersonalInfoFragment reads the same key when it
 * becomes visible again, so a choice made here shows there after going back.
 */
package com.jalnorex.jianyangtowngas.fragment.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.zcommon.cfg.ServiceCfg;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;

public class GenderEditFragment extends BaseFragment implements View.OnClickListener
{
    private ApplicationBase m_application;
    private ServiceCfg m_serviceCfg;
    private String m_sUserId;
    /**
     * Never cleared in this class, so every getInstance call returns the same fragment.
     */
    private static GenderEditFragment m_Instance = null;
    private int m_iGender;
    private RelativeLayout m_maleRl;
    private RelativeLayout m_femaleRl;
    private ImageView m_ivMale;
    private ImageView m_ivFemale;

    public static GenderEditFragment getInstance()
    {
        if ( m_Instance == null )
            m_Instance = new GenderEditFragment();

        return m_Instance;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        m_ContentView = (inflater.inflate(R.layout.fragmnt_gender_edit, container, false));
        setTitle((ViewGroup)m_ContentView, "性别", new OnBackClickListener() {
            @Override
            public void callback()
            {
                FragmentStack.getInstance().removeFragment(getFragmentManager());
            }
        });
        initMembers();
        // Must run before setListener, because the row fields stay null until they are bound here.
        initWiget();
        setListener();

        return m_ContentView;
    }



    private void initMembers() {
        // Falls back to "511" when no user id has been stored.
        m_sUserId = (String) SPUtil.get(getActivity(),"userid","511");

        m_application = (ApplicationBase) getActivity().getApplication();
        m_serviceCfg =  m_application.getServiceCfg();

    }


    private void setListener() {
        m_maleRl.setOnClickListener(this);
        m_femaleRl.setOnClickListener(this);
    }

    private void initWiget() {
        m_maleRl = (RelativeLayout)m_ContentView.findViewById(R.id.genderChoose_male_rl);
        m_femaleRl = (RelativeLayout)m_ContentView.findViewById(R.id.genderChoose_female_rl);
        m_ivMale = (ImageView)m_ContentView.findViewById(R.id.genderChoose_male_tick);
        m_ivFemale = (ImageView)m_ContentView.findViewById(R.id.genderChoose_female_tick);

        upgenderState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.genderChoose_male_rl:
                chooseMale();
                break;

            case R.id.genderChoose_female_rl:
                chooseFemale();
                break;

            default:
                break;
        }
    }

    private void chooseFemale() {
        m_ivFemale.setVisibility(View.VISIBLE);
        m_ivMale.setVisibility(View.GONE);
        // The tick swap, the in-memory m_iGender and the stored value are updated together, so the
        // screen and the preference stay in step.
        m_iGender = 0;
        SPUtil.put(getActivity(), "user_gender",0);
    }

    private void chooseMale() {
        m_ivFemale.setVisibility(View.GONE);
        m_ivMale.setVisibility(View.VISIBLE);
        m_iGender = 1;
        SPUtil.put(getActivity(), "user_gender",1);

    }

    private void upgenderState() {
        int gender = getUserGender();
        // A stored value other than 0 or 1 matches neither case and leaves both ticks as the
        // layout set them.
        switch (gender){
            case 0:
                m_ivFemale.setVisibility(View.VISIBLE);
                m_ivMale.setVisibility(View.GONE);
                break;

            case 1:
                m_ivFemale.setVisibility(View.GONE);
                m_ivMale.setVisibility(View.VISIBLE);
                break;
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
        // The cast expects an Integer, which is what chooseMale and chooseFemale write. With
        // nothing stored, the default 1 selects male.
        return UserGender;
    }

}
