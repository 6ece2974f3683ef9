/*
 * Runs startup work for patrol settings: it queries the patrol cycle, the frequency and the
 * offline cycle and frequency through CycleFrequencyMethod, then sets the map location interval.
 */
package com.jalnorex.jianyangtowngas.method;

import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.jianyangtowngas.fragment.personalcenter.method.CycleFrequencyMethod;
import com.jalnorex.zpubtrack.constant.GDMapLocationOptionConstant;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

public class InitializationMethod {

    /**
     * 初始化
     */
    public static void init(){
        InitializationMethod.initSysCfg();
    }

    public static void initSysCfg(){
        //巡检频次周期更新
        //轨迹采点间隔按巡检轮询时间计算
        CycleFrequencyMethod cycleFrequencyMethod = new CycleFrequencyMethod(ThisApplication.getInstance());
        cycleFrequencyMethod.queryCycle();//查询巡检周期
        cycleFrequencyMethod.queryFrequency();//查询巡检频次
        cycleFrequencyMethod.queryOfflineCycleFrequency();    //查询离线巡检周期频次
        // The interval is the polling sleep time divided by the polling count, e.g. a sleep time
        // of 60000 with a count of 6 gives 10000.
        GDMapLocationOptionConstant.GD_MAP_LOCATION_OPTION_INTERVAL_TIME = CxPatrolDefine.POLLING_PATROL_SERICE_SLEEP_TIME/CxPatrolDefine.POLLING_PATROL_SERICE_SLEEP_NUMBER;
    }
}
