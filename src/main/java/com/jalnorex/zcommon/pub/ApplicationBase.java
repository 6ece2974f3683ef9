/*
 * Application subclass that builds the program's shared configuration objects once per process and
 * hands them out through getters. onCreate first loads the InitCfg, ServiceCfg and MenuCfg from
 * the application context. It then reads InitCfg to choose one of three paths: build only the
 * tables whose keys are switched on (each with a true flag), build every table plus SysCacheCfg
 * with a true flag, or build every table plus SysCacheCfg with a false flag. Per-table finished
 * flags and a counter checked against the static m_iSFinishNum let callers tell when all expected
 * tables are done.
 */
package com.jalnorex.zcommon.pub;

import android.app.Application;
import android.content.Context;

import com.jalnorex.zcommon.cfg.CodeRuleCfg;
import com.jalnorex.zcommon.cfg.EntityCfg;
import com.jalnorex.zcommon.cfg.FldCfg;
import com.jalnorex.zcommon.cfg.FldValCfg;
import com.jalnorex.zcommon.cfg.InitCfg;
import com.jalnorex.zcommon.cfg.LayerCfg;
import com.jalnorex.zcommon.cfg.MaparaCfg;
import com.jalnorex.zcommon.cfg.MenuCfg;
import com.jalnorex.zcommon.cfg.RegionCfg;
import com.jalnorex.zcommon.cfg.ServiceCfg;
import com.jalnorex.zcommon.cfg.SysCacheCfg;
import com.jalnorex.zcommon.cfg.SysCfg;
import com.jalnorex.zcommon.cfg.UserCfg;
import com.jalnorex.zcommon.cfg.ViewPortCfg;

public class ApplicationBase extends Application {

    /**
     * Static, so getContext works without an ApplicationBase reference; it stays null until
     * onCreate has run.
     */
    private static Context m_Context;  //ApplicationBase 上下文对象
    private InitCfg m_InitCfg;  //基础配置信息
    private ServiceCfg m_ServiceCfg;    //服务配置
    private MenuCfg m_MenuCfg;  //工具栏配置
    private SysCfg m_SysCfg;    //系统配置
    private EntityCfg m_EntityCfg;  //业务对象显示
    private FldCfg m_FldCfg;    //业务字段配置
    private FldValCfg m_FldValCfg;  //业务字段取值
    private LayerCfg m_LayerCfg;  //业务图层配置
    private UserCfg m_UserCfg;  //登录用户信息
    private MaparaCfg m_MaparaCfg;  //地图参数配置
    private ViewPortCfg m_ViewPortCfg;  //起始范围配置
    private SysCacheCfg m_SysCacheCfg;  //系统缓存
    private RegionCfg m_RegionCfg;  //行政区划缓存
    private CodeRuleCfg m_CodeRuleCfg;//编码规则缓存

    /**
     * Public statics that any class can read or change without holding the application object.
     */
    public static int m_iUserId;//用户标识
    public static boolean m_bUrlEncrypt;//服务地址加密标志
    public static boolean m_bUrlParameterized;  //URL是否参数化加密


    /**
     * Target count for isInitFinished; while it and m_iSSCount are both 0, isInitFinished already
     * returns true.
     */
    public static int m_iSFinishNum ;   //全部表的下载总数量
    /**
     * Raised only by addSSCount and cleared by resetSSCount.
     */
    private int m_iSSCount = 0; //表完成数量计数
    //设置各个表的完成标记
    private boolean m_bEntityFinished = false;
    private boolean m_bSyscfgFinished = false;
    private boolean m_bFldFinished = false;
    private boolean m_bFldValFinished = false;
    private boolean m_bLayerFinished = false;
    private boolean m_bUserFinished = false;
    private boolean m_bMaparaFinished = false;
    private boolean m_bViewPortFinished = false;
    private boolean m_bSysCacheFinished = false;
    private boolean m_bRegionFinished = false;
    private boolean m_bCodeRuleFinished = false;


    @Override
    public void onCreate() {
        // The framework requires super.onCreate before any other work here.
        super.onCreate();
        //初始化ApplicationBase上下文
        m_Context = getApplicationContext();

        // Any exception thrown while building a config is printed and swallowed, so every config
        // not yet assigned stays null and its getter returns null.
        try {
            //获取我的配置
            m_InitCfg = new InitCfg(m_Context);
            //要在initSysObj前面
            m_ServiceCfg = new ServiceCfg(m_Context);
            m_MenuCfg = new MenuCfg(m_Context);
            // With an empty InitCfg the method returns early, leaving every table config and
            // m_SysCacheCfg null.
            if (m_InitCfg.size() == 0)//无基础配置信息
                return;

            if(m_InitCfg.needInitBeforeLogin()){
                //选择下载子系统配置还是基础表
                if(m_InitCfg.valueof("syscache") ){//下载子系统配置
                    initSysObj();//初始化各表对象
                    m_SysCacheCfg = new SysCacheCfg(this, m_ServiceCfg,true);
                } else{//下载系统的基础表
                    //下载基础表//参数1：ApplicationBase的上下文;参数2：Http连接需要的配置信息
                    if(m_InitCfg.valueof("syscfg") ){
                        m_SysCfg = new SysCfg(this, m_ServiceCfg,true);
                    }
                    if(m_InitCfg.valueof("entity") ){
                        m_EntityCfg = new EntityCfg(this, m_ServiceCfg,true);
                    }
                    if(m_InitCfg.valueof("fld") ) {
                        m_FldCfg = new FldCfg(this, m_ServiceCfg,true);
                    }
                    if(m_InitCfg.valueof("fldvalue") ) {
                        m_FldValCfg = new FldValCfg(this, m_ServiceCfg,true);
                    }
                    if(m_InitCfg.valueof("layer") ) {
                        m_LayerCfg = new LayerCfg(this, m_ServiceCfg,true);
                    }
                    if(m_InitCfg.valueof("mapara") ) {
                        m_MaparaCfg = new MaparaCfg(this, m_ServiceCfg,true);
                    }
                    if(m_InitCfg.valueof("sysuser") ) {
                        m_UserCfg = new UserCfg(this, m_ServiceCfg,true);
                    }
                    if(m_InitCfg.valueof("viewport") ) {
                        m_ViewPortCfg = new ViewPortCfg(this, m_ServiceCfg,true);
                    }
                    if(m_InitCfg.valueof("region") )
                        m_RegionCfg = new RegionCfg(this, m_ServiceCfg,true);
                    if(m_InitCfg.valueof("coderule") )
                        m_CodeRuleCfg = new CodeRuleCfg(this, m_ServiceCfg,true);
                }
            }else{
                // When no pre-login init is needed, all tables are built with false and
                // SysCacheCfg is also built with false.
                initSysObj();//初始化各表对象
                m_SysCacheCfg = new SysCacheCfg(this, m_ServiceCfg,false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds all ten table configs with a false flag and replaces whatever the fields held before;
     * SysCacheCfg is not created here.
     */
    private void initSysObj(){
        m_SysCfg = new SysCfg(this, m_ServiceCfg,false);
        m_EntityCfg = new EntityCfg(this, m_ServiceCfg,false);
        m_FldCfg = new FldCfg(this, m_ServiceCfg,false);
        m_FldValCfg = new FldValCfg(this, m_ServiceCfg,false);
        m_LayerCfg = new LayerCfg(this, m_ServiceCfg,false);
        m_MaparaCfg = new MaparaCfg(this, m_ServiceCfg,false);
        m_UserCfg = new UserCfg(this, m_ServiceCfg,false);
        m_ViewPortCfg = new ViewPortCfg(this, m_ServiceCfg,false);
        m_RegionCfg = new RegionCfg(this, m_ServiceCfg,false);
        m_CodeRuleCfg = new CodeRuleCfg(this, m_ServiceCfg,false);
    }


    /*
     * 上下文获取
     */
    public static Context getContext() {
        // Returns null if called before onCreate has run.
        return m_Context;
    }

    //配置信息获取
    public InitCfg getInitCfg(){
        return m_InitCfg;
    }
    //获取服务配置信息实例
    public ServiceCfg getServiceCfg() {return m_ServiceCfg; }
    //获取工具菜单配置信息实例
    public MenuCfg getMenuCfg() {return m_MenuCfg; }
    //获取sys信息实例
    public SysCfg getSysCfg(){
        return m_SysCfg;
    }
    //获取实体类显示配置信息实例
    public EntityCfg getEntityCfg(){
        return m_EntityCfg;
    }
    //获取字段显示信息实例
    public FldCfg getFldCfg(){
        return m_FldCfg;
    }
    //获取字段枚举取值实例
    public FldValCfg getFldValCfg(){return m_FldValCfg; }
    //获取图层配置信息实例
    public LayerCfg getLayerCfg(){
        return m_LayerCfg;
    }
    //获取当前用户信息
    public UserCfg getUserCfg(){
        return m_UserCfg;
    }
    //获取地图参数配置信息
    public MaparaCfg getMaparaCfg(){
        return m_MaparaCfg;
    }
    //获取起始范围信息实例
    public ViewPortCfg getViewPortCfg(){return m_ViewPortCfg;}
    //获取缓存系统信息实例
    public SysCacheCfg getSysCacheCfg(){return m_SysCacheCfg;}

    //获取区划信息实例
    public RegionCfg getRegionCfg(){return m_RegionCfg;}
    //获取编码规则实例
    public CodeRuleCfg getCodeRuleCfg(){return m_CodeRuleCfg;}


    /*
     * 设置各表完成的标记
     */
    public void setEntityFinishedFlag(boolean bFinished){
        // The finished flags and the m_iSSCount counter are separate, so a caller that sets a flag
        // must also call addSSCount if the table should count toward isInitFinished.
        m_bEntityFinished = bFinished;
    }
    public boolean getEntityFinishedFlag(){
        return m_bEntityFinished;
    }
    public void setSyscfgFinishedFlag(boolean bFinished){
        m_bSyscfgFinished = bFinished;
    }
    public boolean getSyscfgFinishedFlag(){
        return m_bSyscfgFinished;
    }
    public void setFldFinishedFlag(boolean bFinished){
        m_bFldFinished = bFinished;
    }
    public boolean getFldFinishedFlag(){
        return m_bFldFinished;
    }
    public void setFldValFinishedFlag(boolean bFinished){
        m_bFldValFinished = bFinished;
    }
    public boolean getFldValFinishedFlag(){
        return m_bFldValFinished;
    }
    public void setLayerFinishedFlag(boolean bFinished){
        m_bLayerFinished = bFinished;
    }
    public boolean getLayerFinishedFlag(){
        return m_bLayerFinished;
    }
    public void setUserFinishedFlag(boolean bFinished){
        m_bUserFinished = bFinished;
    }
    public boolean getUserFinishedFlag(){
        return m_bUserFinished;
    }
    public void setMaparaFinishedFlag(boolean bFinished){
        m_bMaparaFinished = bFinished;
    }
    public boolean getMaparaFinishedFlag(){
        return m_bMaparaFinished;
    }
    public void setViewPortFinishedFlag(boolean bFinished){
        m_bViewPortFinished = bFinished;
    }
    public boolean getViewPortFinishedFlag(){
        return m_bViewPortFinished;
    }

    public void setSysCacheFinishedFlag(boolean bFinished){
        m_bSysCacheFinished = bFinished;
    }
    public boolean getSysCacheFinishedFlag(){
        return m_bSysCacheFinished;
    }

    public void setRegionFinishedFlag(boolean bFinished){
        m_bRegionFinished = bFinished;
    }
    public boolean getRegionFinishedFlag(){
        return m_bRegionFinished;
    }

    public void setCodeRuleFinishedFlag(boolean bFinished){
        m_bCodeRuleFinished = bFinished;
    }
    public boolean getCodeRuleFinishedFlag(){
        return m_bCodeRuleFinished;
    }


    /**
     * 完成的表的数量计数
     */
    public int getSSCount(){return m_iSSCount;}
    /**
     * Call this before starting a new round of table loads so earlier completions are not counted.
     */
    public void resetSSCount(){m_iSSCount = 0;}
    /**
     * Has no upper bound.
     */
    public void addSSCount(){ m_iSSCount++; }
    public boolean isInitFinished(){
        // Tests for equality: with m_iSFinishNum = 10, this is true after the tenth addSSCount and
        // false again after an eleventh.
        return m_iSFinishNum == m_iSSCount;
    }



}
