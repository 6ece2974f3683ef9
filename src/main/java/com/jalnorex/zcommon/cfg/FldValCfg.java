/*
 * Loads field-value dictionary rows into a list. Each row carries a table, a column, a stored
 * value, two display strings and an order. init issues the query through a GetFldValTask, using
 * the service style from ServiceCfg and the static URL flag. parseFldvalue maps each JSON row to a
 * FldValue and appends it. It finishes by calling addSSCount and setting the field-value finished
 * flag on the application.
 */
package com.jalnorex.zcommon.cfg;

import com.jalnorex.zcommon.asynctask.GetFldValTask;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.AppHttpReqParam;
import com.jalnorex.zcommon.struct.FldValue;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class FldValCfg implements Serializable {

	private static final long serialVersionUID = 8456361132572234875L;
	private List<FldValue> m_listFldVal = null;
	private ApplicationBase m_Application;
	private ServiceCfg m_ServiceCfg;

	/**
	 * 构造函数
	 * 
	 * @param application 应用实例
	 * @param serviceCfg  服务配置对象 判断是单服务还是多服务
	 * @param needInit    是否需要初始请求
	 */
	public FldValCfg(ApplicationBase application, ServiceCfg serviceCfg,
			boolean needInit) {
		m_Application = application;
		m_ServiceCfg = serviceCfg;
		m_listFldVal = new ArrayList<FldValue>();
		if (needInit)
			init();
	}

	/**
	 * 初始固定初始值查询字典表配置数据
	 */
	public void init() {
		try {
			boolean isNewService = m_ServiceCfg.isNewService();
			String sServiceID = isNewService ? CxServiceNoDef.Query
					: CxServiceNoDef.QueryByExp;
			String sURL = m_ServiceCfg.getServiceUrl(sServiceID);
			// Sorting by tabname, colname, disporder groups each column's values together in
			// disporder sequence.
			String sQryParam = isNewService ? "&_exp=id>?&types=i&vals=0&orderby=tabname,colname,disporder"
					: "&_exp=id>0 order by tabname,colname,disporder";

			if (ApplicationBase.m_bUrlParameterized) {
				sURL = HttpUtil.getParameterizedUrl(sURL, "query2");
				sQryParam = "&args=id:@:3:@:0:@:0&orderby=tabname,colname,disporder";
			}
			// 设置查询参数
			String sParams = "_major=" + "99"
					+ "&_minor=" + "6" + sQryParam;

			// With the parameterized URL flag set, the body is
			// _major=99&_minor=6&args=id:@:3:@:0:@:0&orderby=tabname,colname,disporder for either
			// service type, while sServiceID and isNewService still follow ServiceCfg.
			AppHttpReqParam param = new AppHttpReqParam(m_Application,
					sServiceID, sURL, sParams, isNewService);
			GetFldValTask task = new GetFldValTask();
			task.execute(param);

		} catch (Exception e) {
			// The failure is only printed, and no request goes out.
			e.printStackTrace();
		}
	}

	public List<FldValue> getFldValList() {
		return m_listFldVal;
	}

	public void setFldValList(List<FldValue> m_listFldVal) {
		this.m_listFldVal = m_listFldVal;
	}

	public void appendAFldVal(FldValue fldValue_Cfg) {
		m_listFldVal.add(fldValue_Cfg);
	}

	/**
	 * 根据json数组解析为fldvalue对象
	 * 
	 * @param data
	 */
	public void parseFldvalue(JSONArray data) {
		try {
			// Only JSONException is caught; any other exception skips the completion calls at the
			// end.
			if (data.size() > 0) {
				for (Object item : data) {
					JSONObject itemMap = (JSONObject) item;
					FldValue fldVal_Cfg = new FldValue();
					fldVal_Cfg.setSys(itemMap.getString("sys"));
					fldVal_Cfg.setTabName(itemMap.getString("tabname"));
					fldVal_Cfg.setColName(itemMap.getString("colname"));
					// dbvalue is kept as a string, and a missing key gives null.
					fldVal_Cfg.setDbValue(itemMap.getString("dbvalue"));
					fldVal_Cfg.setDispc(itemMap.getString("dispc"));
					fldVal_Cfg.setDispe(itemMap.getString("dispe"));
					// disporder defaults to 0 when absent.
					fldVal_Cfg.setDispOrder(itemMap.getIntValue("disporder"));

					// 将字段值添加进列表
					appendAFldVal(fldVal_Cfg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Completion is signalled even for an empty array.
		m_Application.addSSCount();
		m_Application.setFldValFinishedFlag(true);
	}

}
