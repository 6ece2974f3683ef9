/*
 * Sets the shared patrol polling timers in CxPatrolDefine from the app's system config list. For
 * the online patrol cycle and count, a non-empty value saved through SPUtil overrides the config.
 * Each method scans the whole list, so a key that appears more than once ends with its last match.
 * A key that is absent leaves its static field unchanged.
 */
package com.jalnorex.jianyangtowngas.fragment.personalcenter.method;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Syscfg;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

import java.util.List;

public class CycleFrequencyMethod {
    private ApplicationBase m_applicationBase;


    public CycleFrequencyMethod(ApplicationBase applicationBase) {
        m_applicationBase = applicationBase;
    }

    /**
     * 查询动态位置循环采集周期
     */
    public void queryCycle() {
        List<Syscfg> syscfgList;
        syscfgList = m_applicationBase.getSysCfg().getSyscfgList();
        for (Syscfg syscfg : syscfgList) {
            if (syscfg.getKeyno().equals("mrecycle")) {
                String mrecycle = (String) SPUtil.get(m_applicationBase.getBaseContext(), "mrecycle", "");
                // A saved value wins and is used as-is, without the minutes-to-milliseconds
                // scaling applied to the config value.
                if (!ValueUtil.isEmpty(mrecycle)) {
                    CxPatrolDefine.POLLING_PATROL_SERICE_SLEEP_TIME = Integer.parseInt(mrecycle);
                } else {
                    // The config value is in minutes: "5" becomes 5 * 60 * 1000 = 300000. parseInt
                    // throws NumberFormatException on non-numeric text, and nothing here catches
                    // it.
                    CxPatrolDefine.POLLING_PATROL_SERICE_SLEEP_TIME = Integer.parseInt(syscfg.getValue()) * 60 * 1000;
                }
            }
        }

    }

    /**
     * 查询巡检的循环次数
     */
    public void queryFrequency() {
        //巡视力度
        List<Syscfg> syscfgList;
        syscfgList = m_applicationBase.getSysCfg().getSyscfgList();
        for(Syscfg syscfg:syscfgList){
            if(syscfg.getKeyno().equals("mrefrequency")){
                String mrefrequency = (String) SPUtil.get(m_applicationBase.getBaseContext(), "mrefrequency", "");
                // Same override rule as the cycle: a saved count replaces the config count, and
                // neither value is scaled.
                if(mrefrequency.length() != 0){
                    CxPatrolDefine.POLLING_PATROL_SERICE_SLEEP_NUMBER =  Integer.parseInt(mrefrequency);
                }else{
                    CxPatrolDefine.POLLING_PATROL_SERICE_SLEEP_NUMBER =  Integer.parseInt(syscfg.getValue());
                }
            }
        }
    }

    /**
     * 查询离线定位循环周期及次数
     */
    public void queryOfflineCycleFrequency(){
        List<Syscfg> syscfgList;
        syscfgList = m_applicationBase.getSysCfg().getSyscfgList();
        for(Syscfg syscfg:syscfgList){
            if(syscfg.getKeyno().equals("mloccycle")){
                // Offline settings have no saved override. The cycle is scaled from minutes to
                // milliseconds and the count is taken as-is.
                CxPatrolDefine.POLLING_SERICE_SLEEP_TIME  =  Integer.parseInt(syscfg.getValue())*60*1000;
            }
            else if(syscfg.getKeyno().equals(CxPatrolDefine.STR_POLLING_SERICE_SLEEP_CYCLE)){
                CxPatrolDefine.POLLING_SERICE_SLEEP_NUMBER =  Integer.parseInt(syscfg.getValue());
            }
        }
    }
}
