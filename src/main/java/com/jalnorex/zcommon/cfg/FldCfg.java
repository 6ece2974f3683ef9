/*
 * Fetches field definitions and keeps them in a list, requested in tabname then disporder order.
 * init selects the service and expression form from ServiceCfg, rewrites the URL when
 * parameterized requests are on, and starts a GetFldTask. parseFld converts each JSON row into a
 * Fld and appends it in arrival order. It then reports completion through addSSCount and the field
 * finished flag.
 */
package com.jalnorex.zcommon.cfg;

import com.jalnorex.zcommon.asynctask.GetFldTask;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.AppHttpReqParam;
import com.jalnorex.zcommon.struct.Fld;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.CxMath;
import com.jalnorex.zcommon.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class FldCfg implements Serializable {

	private static final long serialVersionUID = -4444204597585237388L;
	private List<Fld> m_listFld = null;
	private ApplicationBase m_Application;
	private ServiceCfg m_ServiceCfg;

	/**
	 * 构造函数
	 * 
	 * @param application
	 *            应用实例
	 * @param serviceCfg
	 *            服务配置对象 判断是单服务还是多服务
	 * @param needInit
	 *            是否需要初始请求
	 */
	public FldCfg(ApplicationBase application, ServiceCfg serviceCfg,
			boolean needInit) {
		m_Application = application;
		m_ServiceCfg = serviceCfg;
		// Created before the optional request, so the list is not null after construction.
		m_listFld = new ArrayList<Fld>();
		if (needInit)
			init();
	}

	/**
	 * 初始固定初始字段数据
	 */
	public void init() {
		try {
			boolean isNewService = m_ServiceCfg.isNewService();
			String sServiceID = isNewService ? CxServiceNoDef.Query
					: CxServiceNoDef.QueryByExp;
			String sURL = m_ServiceCfg.getServiceUrl(sServiceID);
			// Each of the three variants (separate orderby parameter, inline SQL suffix, orderby
			// after args) asks for rows sorted by tabname then disporder.
			String sQryParam = isNewService ? "&_exp=id>?&types=i&vals=0&orderby=tabname,disporder"
					: "&_exp=id>0 order by tabname, disporder";

			if (ApplicationBase.m_bUrlParameterized) {
				sURL = HttpUtil.getParameterizedUrl(sURL, "query2");
				sQryParam = "&args=id:@:3:@:0:@:0&orderby=tabname,disporder";
			}
			// 设置查询参数
			String sParams = "_major=" + "99"
					+ "&_minor=" + "5" + sQryParam;

			// Example body for the new service:
			// _major=99&_minor=5&_exp=id>?&types=i&vals=0&orderby=tabname,disporder.
			AppHttpReqParam param = new AppHttpReqParam(m_Application,
					sServiceID, sURL, sParams, isNewService);
			GetFldTask task = new GetFldTask();
			task.execute(param);

		} catch (Exception e) {
			// The error is only printed: a failed setup sends nothing and does not set the
			// finished flag.
			e.printStackTrace();
		}
	}

	public List<Fld> getFldList() {
		return m_listFld;
	}

	public void setFldList(List<Fld> m_listFld) {
		this.m_listFld = m_listFld;
	}

	/**
	 * Appends in arrival order, so the list keeps the order in which rows were parsed.
	 */
	public void appendAFld(Fld fld_Cfg) {
		m_listFld.add(fld_Cfg);
	}

	/**
	 * 根据json数组解析为fld对象
	 * 
	 * @param data
	 */
	public void parseFld(JSONArray data) {
		// Unlike the other parse methods, this one catches every Exception. A null array or a
		// non-object element is therefore logged, and the completion calls below still run.
		try {
			if (data.size() > 0) {
				for (Object item : data) {
					JSONObject itemMap = (JSONObject) item;
					Fld fld_Cfg = new Fld();
					fld_Cfg.setSys(itemMap.getString("sys"));
					fld_Cfg.setTabName(itemMap.getString("tabname"));
					fld_Cfg.setColName(itemMap.getString("colname"));
					fld_Cfg.setNamec(itemMap.getString("namec"));
					fld_Cfg.setNamee(itemMap.getString("namee"));
					// Numeric flags and lengths read through getIntValue become 0 when the key is
					// missing.
					fld_Cfg.setIsNum(itemMap.getIntValue("isnum"));
					fld_Cfg.setDispOrder(itemMap.getIntValue("disporder"));
					fld_Cfg.setDispType(itemMap.getIntValue("disptype"));
					fld_Cfg.setNewEdit(itemMap.getIntValue("newedit"));
					fld_Cfg.setEditable(itemMap.getIntValue("editable"));
					fld_Cfg.setNullable(itemMap.getIntValue("nullable"));
					fld_Cfg.setDisprows(itemMap.getIntValue("disprows"));
					fld_Cfg.setDefVal(itemMap.getString("defval"));
					fld_Cfg.setMinLen(itemMap.getIntValue("minlen"));
					fld_Cfg.setMaxLen(itemMap.getIntValue("maxlen"));
					fld_Cfg.setMinVal(itemMap.getString("minval"));
					fld_Cfg.setMaxVal(itemMap.getString("maxval"));
					fld_Cfg.setQryLevel(itemMap.getIntValue("qrylevel"));
					// ismcard is read as a string and converted by CxMath.strToInteger rather than
					// by getIntValue.
					fld_Cfg.setIsMCard(CxMath.strToInteger(itemMap
							.getString("ismcard")));
					fld_Cfg.setPattern(itemMap.getString("pattern"));
					fld_Cfg.setGroupc(itemMap.getString("groupc"));
					// 将字段添加进列表
					appendAFld(fld_Cfg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after success or any caught failure; rows appended before the failure remain in
		// the list.
		m_Application.addSSCount();
		m_Application.setFldFinishedFlag(true);
	}

}
