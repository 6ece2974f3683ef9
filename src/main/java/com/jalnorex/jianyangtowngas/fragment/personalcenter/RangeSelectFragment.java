/*
 * Lets the user pick a range-query radius of 50, 100, 150 or 200 and shows a tick beside the
 * stored choice. The value is kept in a private SharedPreferences file, where onClick writes it
 * through recordRangeSelect. updateState then reads it back through getRangeSelect and shows only
 * the matching tick. onCreateView must inflate the layout and open the preferences before
 * initWidget runs, because initWidget looks up views in m_ContentView and then calls updateState.
 */
package com.jalnorex.jianyangtowngas.fragment.personalcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;

/**
 * 功能描述：范围查询半径设置
 */
public class RangeSelectFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Shared instance returned by getInstance; no method shown here ever clears it.
     */
    private static RangeSelectFragment m_Instance;

    /**
     * Clickable rows, one per radius; onClick tells them apart by view id.
     */
    private RelativeLayout m_fiftyRl, m_hundredRl, m_hundredFiftyRl, m_twoHundredRl;
    /**
     * Tick images, one per radius; updateState makes exactly one visible when the stored value is
     * 50, 100, 150 or 200.
     */
    private ImageView m_ivFiftyTick, m_ivHundrdTick, m_ivHundredFiftyTick, m_ivTwoHundredTick;

    /**
     * Opened in onCreateView, so getRangeSelect and recordRangeSelect depend on onCreateView
     * having run.
     */
    private SharedPreferences m_sharedPre;

    /**
     * 获单例
     *
     * @return
     */
    public static RangeSelectFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new RangeSelectFragment();
        }
        return m_Instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        m_ContentView = inflater.inflate(R.layout.fragment_range_select, container, false);
        setTitle((ViewGroup) m_ContentView, "范围查询半径设置", new OnBackClickListener() {
            @Override
            public void callback() {
                // Back press asks FragmentStack to remove the current fragment through this
                // fragment manager.
                FragmentStack.getInstance().removeFragment(getFragmentManager());
            }
        });
        // Both the preferences file and the key inside it are named "range_query_radius". Any
        // other code that reads the radius has to use the same two names.
        m_sharedPre = getActivity().getSharedPreferences("range_query_radius", Context.MODE_PRIVATE);
        // initWidget ends with updateState, which reads m_sharedPre, so the preferences must
        // already be assigned on the line above.
        initWidget();
        setListener();
        return m_ContentView;
    }

    private void setListener() {
        m_fiftyRl.setOnClickListener(this);
        m_hundredRl.setOnClickListener(this);
        m_hundredFiftyRl.setOnClickListener(this);
        m_twoHundredRl.setOnClickListener(this);
    }

    private void initWidget() {
        m_fiftyRl = (RelativeLayout) m_ContentView.findViewById(R.id.rangeSelect_fifty_rl);
        m_hundredRl = (RelativeLayout) m_ContentView.findViewById(R.id.rangeSelect_hundred_rl);
        m_hundredFiftyRl = (RelativeLayout) m_ContentView.findViewById(R.id.rangeSelect_hundredFifty_rl);
        m_twoHundredRl = (RelativeLayout) m_ContentView.findViewById(R.id.rangeSelect_twoHundred_rl);

        m_ivFiftyTick = (ImageView) m_ContentView.findViewById(R.id.rangeSelect_fifty_tick);
        m_ivHundrdTick = (ImageView) m_ContentView.findViewById(R.id.rangeSelect_hundred_tick);
        m_ivHundredFiftyTick = (ImageView) m_ContentView.findViewById(R.id.rangeSelect_hundredFifty_tick);
        m_ivTwoHundredTick = (ImageView) m_ContentView.findViewById(R.id.rangeSelect_twoHundred_tick);

        // Sets the ticks from the stored value as soon as the views are found; with nothing saved
        // yet, the default of 50 shows the first tick.
        updateState();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rangeSelect_fifty_rl:
                // Each case saves first and then refreshes. For example, tapping the 150 row
                // stores 150, and updateState reads 150 back and shows only the 150 tick.
                recordRangeSelect(50);
                updateState();
                break;
            case R.id.rangeSelect_hundred_rl:
                recordRangeSelect(100);
                updateState();
                break;
            case R.id.rangeSelect_hundredFifty_rl:
                recordRangeSelect(150);
                updateState();
                break;
            case R.id.rangeSelect_twoHundred_rl:
                recordRangeSelect(200);
                updateState();
                break;

            default:
                break;
        }
    }

    private int getRangeSelect() {
        // Returns 50 when no radius has been saved yet.
        return m_sharedPre.getInt("range_query_radius", 50);
    }

    private void recordRangeSelect(int radius) {
        SharedPreferences.Editor editor = m_sharedPre.edit();
        editor.putInt("range_query_radius", radius);
        // commit writes synchronously, so the updateState call that follows in onClick reads the
        // new value.
        editor.commit();
    }

    private void updateState() {
        int radius = getRangeSelect();
        // A stored value other than the four listed matches no case, so every tick keeps its
        // current visibility.
        switch (radius) {
            case 50:
                m_ivFiftyTick.setVisibility(View.VISIBLE);
                m_ivHundrdTick.setVisibility(View.GONE);
                m_ivHundredFiftyTick.setVisibility(View.GONE);
                m_ivTwoHundredTick.setVisibility(View.GONE);
                break;
            case 100:
                m_ivFiftyTick.setVisibility(View.GONE);
                m_ivHundrdTick.setVisibility(View.VISIBLE);
                m_ivHundredFiftyTick.setVisibility(View.GONE);
                m_ivTwoHundredTick.setVisibility(View.GONE);
                break;
            case 150:
                m_ivFiftyTick.setVisibility(View.GONE);
                m_ivHundrdTick.setVisibility(View.GONE);
                m_ivHundredFiftyTick.setVisibility(View.VISIBLE);
                m_ivTwoHundredTick.setVisibility(View.GONE);
                break;
            case 200:
                m_ivFiftyTick.setVisibility(View.GONE);
                m_ivHundrdTick.setVisibility(View.GONE);
                m_ivHundredFiftyTick.setVisibility(View.GONE);
                m_ivTwoHundredTick.setVisibility(View.VISIBLE);
                break;
        }
    }
}
