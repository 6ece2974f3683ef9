/*
 * Initialises the application's configuration by calling init on ten configuration objects taken
 * from the ApplicationBase, one after another in a fixed order, starting with system parameters
 * and ending with code rules.
 */
package com.jalnorex.jianyangtowngas.method;

import com.jalnorex.zcommon.pub.ApplicationBase;

/**
 * Keeps no state of its own; all state lives in the application's configuration objects.
 */
public class InitCfgMethod {

    /**
     * 初始化配置信息
     *
     * @param application 应用对象
     */
    public static void init(ApplicationBase application) {
        // 初始化系统参数
        application.getSysCfg().init();

        // 初始化实体配置信息
        application.getEntityCfg().init();

        // 初始化字段配置信息
        application.getFldCfg().init();

        // 初始化字段值配置信息
        application.getFldValCfg().init();

        // 初始化图层配置信息
        application.getLayerCfg().init();

        // 初始化地图参数配置信息
        application.getMaparaCfg().init();

        // 初始化用户信息配置信息
        application.getUserCfg().init();

        // 初始化视角配置信息
        application.getViewPortCfg().init();

        // 初始化地区配置信息
        application.getRegionCfg().init();

        // 初始规则生成配置信息
        application.getCodeRuleCfg().init();
    }
}
