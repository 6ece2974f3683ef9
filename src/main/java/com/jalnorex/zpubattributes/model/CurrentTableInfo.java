/*
 * Gathers the state of one open attribute-table screen: table names and icon, the point or line it
 * targets, field definitions and values, the survey items with their per-item value info, and the
 * callbacks used once adding finishes or results go back to the host. It holds data only; every
 * member is a getter or setter with no checks, so callers decide when each part is filled and in
 * what order.
 */
package com.jalnorex.zpubattributes.model;

import com.jalnorex.zcommon.struct.Lin;
import com.jalnorex.zpubattributes.inter.IAttAddFinished;
import com.jalnorex.zpubattributes.inter.IAttBackToApp;
import com.jalnorex.zpubdb.bean.gis.Pnt;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;

import java.util.List;
import java.util.Map;

/**
 * @note 当前属性表界面所有类型及数据集合
 */
public class CurrentTableInfo {

    /**
     * 属性界面状态
     */
    private int m_iState;
    /**
     * Starts at -1 until setId is called.
     */
    private long id = -1;
    /**
     * Name and icon fields start as empty strings rather than null, so their getters return ""
     * until set.
     */
    private String tabname = "";
    private String tabnamec = "";
    private String tabIcon = "";

    public String getTabname() {
        return tabname;
    }

    public void setTabname(String tabname) {
        this.tabname = tabname;
    }

    public String getTabIcon() {
        return tabIcon;
    }

    public void setTabIcon(String tabIcon) {
        this.tabIcon = tabIcon;
    }

    /**
     * Reads and writes the tabnamec field despite the differing letter case in the accessor names.
     */
    public String getTabnameC() {
        return tabnamec;
    }

    public void setTabnameC(String tabnamec) {
        this.tabnamec = tabnamec;
    }
    //功能点的信息
    private AttributeItemInfo surveyitem;

    /**
     * 默认不自动编号
     */
    private boolean m_bAutoCode = false;
    /**
     * 标记是否是老图重编号还是新增点
     */
    private String pntType = "";

    public AttributeItemInfo getSurveyitem() {
        return surveyitem;
    }

    public void setSurveyitem(AttributeItemInfo surveyitem) {
        this.surveyitem = surveyitem;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPntType() {
        return pntType;
    }

    public void setPntType(String pntType) {
        this.pntType = pntType;
    }

    /**
     * 当前属性界面落入的点
     */
    private Pnt pnt;

    public Pnt getPnt() {
        return pnt;
    }

    public void setPnt(Pnt pnt) {
        this.pnt = pnt;
    }

    /**
     * 当前属性界面捕获的线
     */
    private Lin lin;

    public Lin getLin() {
        return lin;
    }

    public void setLin(Lin lin) {
        this.lin = lin;
    }

    /**
     * 当前属性界面刚打开不空，当原来的调查对象有数据时不空
     */
    private Map<AttributeItemInfo, AttValueInfo> attValueInfoMap;

    /**
     * Keys are AttributeItemInfo objects, so lookups follow that type's equality; each value holds
     * that item's columns, field lists and media.
     */
    public Map<AttributeItemInfo, AttValueInfo> getAttValueInfoMap() {
        return attValueInfoMap;
    }

    public void setAttValueInfoMap(Map<AttributeItemInfo, AttValueInfo> attValueInfoMap) {
        this.attValueInfoMap = attValueInfoMap;
    }

    /**
     * 父图层里所包含的几个子表的key值包括tabName,middleparent,这三个字段, key值列名：tabname,value:，选择孔段名
     * key值列名：Middleparent,value:选择孔段围合线
     * key值列名style，value:属性表格式风格样式
     */
    private Map mapChildInfo;

    /**
     * Untyped map; entries are read by the column-name keys described above, and nothing here
     * checks that they exist.
     */
    public Map getMapChildInfo() {
        return mapChildInfo;
    }

    public void setMapChildInfo(Map mapChildInfo) {
        this.mapChildInfo = mapChildInfo;
    }

    /**
     * 当前属性界面表字段
     */
    private List<Fld> fldList;

    public List<Fld> getFldList() {
        return fldList;
    }

    public void setFldList(List<Fld> fldList) {
        this.fldList = fldList;
    }

    /**
     * 当前属性界面表字段值
     */
    private List<Fldvalue> fldValueList;

    public List<Fldvalue> getFldValueList() {
        return fldValueList;
    }

    public void setFldValueList(List<Fldvalue> fldValueList) {
        this.fldValueList = fldValueList;
    }

    /**
     * 当前属性界面调查对象集合 同属性表中的 子字段的个数相同
     */
    private List<AttributeItemInfo> attributeItemInfoList;

    public List<AttributeItemInfo> getAttributeItemInfoList() {
        return attributeItemInfoList;
    }

    public void setAttributeItemInfoList(List<AttributeItemInfo> attributeItemInfoList) {
        this.attributeItemInfoList = attributeItemInfoList;
    }

    /**
     * The screen state is kept in m_iState, separate from the state each AttValueInfo carries.
     */
    public int getState() {
        return m_iState;
    }

    public void setState(int state) {
        this.m_iState = state;
    }

    /**
     * False by default until setAutoCode(true) is called.
     */
    public boolean getAutoCode() {
        return m_bAutoCode;
    }

    public void setAutoCode(boolean autoCode) {
        this.m_bAutoCode = autoCode;
    }

    /**
     * 新增完属性后的监听接口,线捕获主要用于添加完属性后进入新增线点绘制
     */
    private IAttAddFinished m_IAttAddFinished;

    /**
     * Returns the listener stored by setIAddFinished, or null if none was set; this class never
     * calls it itself.
     */
    public IAttAddFinished getIAddFinished() {
        return m_IAttAddFinished;
    }

    public void setIAddFinished(IAttAddFinished iFinished) {
        this.m_IAttAddFinished = iFinished;

    }

    /**
     * 线捕获点
     */
    private Map<String, String> m_ExPntLin;

    /**
     * Null until set; the meaning of its keys and values is left to whoever fills it.
     */
    public Map<String, String> getExPntLin() {
        return m_ExPntLin;
    }

    public void setExPntLin(Map<String, String> m_ExPntLin) {
        this.m_ExPntLin = m_ExPntLin;
    }

    /**
     * 属性父窗传递点线到activity,mapActivity 为了统一点和线的处理
     */
    private IAttBackToApp m_iAttBackToApp;

    /**
     * Like the add-finished listener, this callback is only stored here; invoking it is up to the
     * code holding this object.
     */
    public IAttBackToApp getiAttBackToApp() {
        return m_iAttBackToApp;
    }

    public void setiAttBackToApp(IAttBackToApp attBackToApp) {
        this.m_iAttBackToApp = attBackToApp;
    }

    /**
     * 是否显示当前对象的相关多媒体
     */
    private boolean m_showMedia;

    /**
     * Defaults to false, so media stays hidden unless setShowMedia(true) is called.
     */
    public boolean isShowMedia() {
        return m_showMedia;
    }

    public void setShowMedia(boolean showMedia) {
        this.m_showMedia = showMedia;
    }
}
