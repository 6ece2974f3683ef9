/*
 * Shows an about screen. onCreateView inflates the layout and installs a title bar whose back
 * action pops the top fragment off the shared FragmentStack. It then fills a text view with the
 * app version prefixed by "V". The static field caches one instance, and it is never cleared here,
 * so every getInstance call returns the same fragment object.
 */
package com.jalnorex.jianyangtowngas.fragment.personalcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubbas.util.CxDevice;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;

public class CompanyInfoFragment extends BaseFragment
{
    private static CompanyInfoFragment m_Instance = null;

    public static CompanyInfoFragment getInstance()
    {
        if ( m_Instance == null )
            m_Instance = new CompanyInfoFragment();

        return m_Instance;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        m_ContentView = (inflater.inflate(R.layout.fragment_company_info, container, false));
        setTitle((ViewGroup)m_ContentView, "关于我们", new OnBackClickListener() {
            @Override
            public void callback()
            {
                FragmentStack.getInstance().removeFragment(getFragmentManager());
            }
        });

        TextView textView = (TextView)m_ContentView.findViewById(R.id.tv_value);
        // A version name of 1.2.0 is shown as V1.2.0.
        String sVersionName = "V" + CxDevice.getVersionName();
        textView.setText(sVersionName);

        return m_ContentView;
    }

}
