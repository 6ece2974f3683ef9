/*
 * Lets the user set a patrol cycle in minutes on a seek bar and pick one of four frequency modes,
 * then saves both as strings in shared preferences. initView binds the views and fills the
 * four-slot mode array. initData and initListener both use those views, so they can only work
 * after initView. initData reads the stored values, falling back to CxPatrolDefine defaults, and
 * pushes them into the bar and the mode highlight. The chosen mode lives in m_sModelNumber, which
 * is set only through doClickModelView, and the OK button writes both values back.
 */
package com.jalnorex.jianyangtowngas.fragment.personalcenter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.login.presenter.ActivityMemberConstant;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuicontrols.customview.seekbar.CxSeekBar;
import com.jalnorex.zpubuicontrols.customview.seekbar.SeekBarListener;

public class FrequencySettingFragment extends FunctionFragment implements ActivityMemberConstant.IViewDelegate
{
    protected static BaseFragment m_Instance = null;

    private TextView m_textViewTime;
    private CxSeekBar m_seekBarTime;
    /**
     * The four mode labels in fixed order; setModelNumber maps index 0 to 3 onto the numbers 5,
     * 10, 15 and 30.
     */
    private TextView[] m_textViewMode;

    /**
     * Stays null until some mode view has been highlighted, which doClickOkButton checks before
     * saving.
     */
    private String m_sModelNumber;

    public static BaseFragment getInstance()
    {
        if ( m_Instance == null )
            m_Instance = new FrequencySettingFragment();
        return m_Instance;
    }

    /**
     * Runs the base back handling, then drops the cached instance so the next getInstance builds a
     * fresh fragment.
     */
    public void callback()
    {
        super.callback();
        m_Instance = null;
    }


    protected void initView()
    {
        setTitle((ViewGroup)m_ContentView, "频率设置", this);

        //view
        m_textViewMode = new TextView[4];
        m_seekBarTime = (CxSeekBar)findView(R.id.seekbarTime);
        m_textViewTime = (TextView)findView(R.id.patrol_cycle_value);

        //按钮
        m_textViewMode[0] = (TextView)findView(R.id.tv_bx);
        m_textViewMode[1] = (TextView)findView(R.id.tv_zxc);
        m_textViewMode[2] = (TextView)findView(R.id.tv_dpc);
        m_textViewMode[3] = (TextView)findView(R.id.tv_jdc);
    }

    @Override
    protected void initData() {
        String mRecycle = (String) SPUtil.get(getActivity(),"mrecycle",""+CxPatrolDefine.POLLING_PATROL_SERICE_SLEEP_TIME);
        String mRefrequency = (String) SPUtil.get(getActivity(),"mrefrequency",""+CxPatrolDefine.POLLING_PATROL_SERICE_SLEEP_NUMBER);

        //mRecycle是毫秒数，转分钟，除以60，再除以1000
        int mValues = Integer.parseInt(mRecycle)/60/1000;
        // parseInt throws NumberFormatException if a stored string is not an integer. Integer
        // division drops the leftover seconds: 300000 ms gives 5 minutes, and 90000 ms gives 1.
        int mFrequence =Integer.parseInt(mRefrequency);

        m_textViewTime.setText(mValues+"分钟");
        m_seekBarTime.setProgress(mValues);

        setModel(mFrequence);

    }

    @Override
    public void initListener()
    {
        //seekbar的滑动改变事件
        m_seekBarTime.setOnProgressChangedListener(new SeekBarListener() {
            @Override
            public void onProgressChanged(CxSeekBar seekbar, int progress,  float offset, boolean fromUserTouch) {
                m_textViewTime.setText(progress + "分钟");
            }
        });
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_ok: doClickOkButton(); break;

            case R.id.tv_bx:
            case R.id.tv_zxc:
            case R.id.tv_dpc:
            case R.id.tv_jdc:doClickModelView(v);break;
        }
    }

    /*mode*/
    private void setModel(int mFrequence) {
        TextView textViewMode = null;

        // Buckets the stored number: 5 or less selects the first view, 6 to 10 the second, 11 to
        // 15 the third, and anything higher, such as 30, the fourth. Each value written by
        // setModelNumber therefore maps back to its own view.
        if(mFrequence <= 5){
            textViewMode = m_textViewMode[0];
        }
        else if(mFrequence > 5 && mFrequence <= 10){
            textViewMode = m_textViewMode[1];
        }
        else if(mFrequence > 10 && mFrequence <= 15){
            textViewMode = m_textViewMode[2];
        }
        else
        {
            textViewMode = m_textViewMode[3];
        }
        doClickModelView(textViewMode);

        return;
    }

    /**
     * Compares by identity, so a view that is not in the array leaves every label blue and keeps
     * the previous m_sModelNumber.
     */
    private void doClickModelView(View v)
    {
        for(int index = 0, count = m_textViewMode.length; index < count; ++index)
        {
            TextView textViewMode = m_textViewMode[index];
            if ( textViewMode == v )
            {
                textViewMode.setBackgroundResource(R.color.half_red);

                setModelNumber(index);
            }
            else
            {
                textViewMode.setBackgroundResource(R.color.blue);
            }
        }
    }

    /*ok点单击令其提交生效：*/
    private void doClickOkButton()
    {
        //先毫秒转分钟，后分钟转毫秒，当忽略中间的秒数
        //存入到SP中
        String mSecond = (m_seekBarTime.getProgress() * 60 * 1000) +"";
        // A progress of 7 minutes becomes 7 * 60 * 1000 = 420000 and is stored as that text.
        String mzhouqi = mSecond;

        if(ValueUtil.isEmpty(mzhouqi) || ValueUtil.isEmpty(m_sModelNumber)){
            showToast("请输入");

        }else{
            SPUtil.put(getActivity(),"mrecycle",mzhouqi);
            SPUtil.put(getActivity(),"mrefrequency",m_sModelNumber);
            showToast("更新成功");
        }
    }

    /**
     * An index outside 0 to 3 leaves the previous number in place.
     */
    private void setModelNumber(int which)
    {
        //定位频率
        if(which == 0){
            m_sModelNumber = "5";
        }else if(which == 1){
            m_sModelNumber = "10";
        }else if(which == 2){
            m_sModelNumber = "15";
        }else if(which == 3){
            m_sModelNumber = "30";
        }


    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_frequency_setting;
    }
}
