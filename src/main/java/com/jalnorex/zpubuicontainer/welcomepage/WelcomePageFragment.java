package com.jalnorex.zpubuicontainer.welcomepage;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.listener.OnPageChangeListener;
import com.jalnorex.zpubuibas.util.ViewUtil;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuicontainer.R;
import com.jalnorex.zpubuicontainer.welcomepage.adapter.WelcomePageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment loading a welcome interface or a boot guide page
 */
public class WelcomePageFragment extends BaseFragment {

    private Integer[] m_PageResIDs;

    private ViewPager m_viewPager;

    //Welcome picture
    private int m_iWelcomeBgResID;

    //Next page opened
    private BaseFragment m_NextFragment;

    /**
     * Without guide page IDs, initData always takes the welcome-picture branch.
     */
    public WelcomePageFragment(int welcomeBgResID, BaseFragment m_NextFragment){
        this.m_iWelcomeBgResID = welcomeBgResID;
        this.m_NextFragment = m_NextFragment;
    }

    public WelcomePageFragment(Integer[] pageResIDs,int welcomeBgResID, BaseFragment m_NextFragment){
        this.m_PageResIDs = pageResIDs;
        this.m_iWelcomeBgResID = welcomeBgResID;
        this.m_NextFragment = m_NextFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcomepage_guides;
    }

    @Override
    protected void initView() {

        m_viewPager= m_ContentView.findViewById(R.id.viewpager);

    }

    @Override
    protected void initData() {

        try {
            //determine whether it is the first time to open, if not, skip to welcome screen
            Boolean isFirstStart = (Boolean) SPUtil.get(getActivity(), "is_first_start", true);
            // The guide pages show only on a first start with page IDs given. Otherwise the
            // welcome picture is shown and the next fragment follows after one second.
            if (!isFirstStart||m_PageResIDs==null) {
                //Welcome interface
                ViewGroup contairContainer = m_ContentView.findViewById(R.id.framLayoutWelcom);
                //Remove all subfragments
                contairContainer.removeAllViews();
                // bg_welcome is looked up after this call so that it is found in the newly added
                // welcome layout.
                ViewUtil.addView(contairContainer, R.layout.fragment_welcomepage, getActivity());

                //Replace the welcome picture
                ImageView bgWelcome = m_ContentView.findViewById(R.id.bg_welcome);
                bgWelcome.setBackgroundResource(m_iWelcomeBgResID);

                skipActivity(1);
                return;
            }

            //Boot picture
            List<View> pageList = new ArrayList<>();
            // Builds one full-screen, stretched ImageView per resource ID, in array order. An
            // empty array gives a pager with no pages.
            for (int i = 0; i < m_PageResIDs.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                imageView.setImageResource(m_PageResIDs[i]);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                pageList.add(imageView);
            }

            WelcomePageAdapter adapter = new WelcomePageAdapter(pageList);
            m_viewPager.setAdapter(adapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        OnPageChangeListener listener = new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // If it is the last tab, jump to the official page
                if (position == m_viewPager.getAdapter().getCount() - 1) {

                    // Set it is not the first time to open the main page
                    SPUtil.put(getActivity(), "is_first_start", false);

                    skipActivity(2);
                }
            }
        };
        m_viewPager.addOnPageChangeListener(listener);
        // The first page shown is selected without an event, so a single guide page is the last
        // one from the start.
        if (m_viewPager.getAdapter() != null) {
            listener.onPageSelected(m_viewPager.getCurrentItem());
        }
    }

    // Jump to the main page
    private void skipActivity(int second) {
        // The delay is given in seconds and converted here, so 2 becomes 2000 ms. The runnable
        // removes this fragment before showing the next one in container_main, unless the
        // fragment has gone meanwhile (back pressed, or an earlier jump already ran).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                // Remove your own current page
                FragmentStack.getInstance().removeFragment(getFragmentManager());

                FragmentStack.getInstance().showFragment(R.id.container_main, getActivity().getSupportFragmentManager(),
                        m_NextFragment,null);
            }
        }, second * 1000);
    }
}
