/*
 * Loads entity definitions into a list. init assembles a query against the configured service,
 * choosing its form from ServiceCfg and the static ApplicationBase.m_bUrlParameterized flag, and
 * runs a GetEntityTask. parseEntity maps each JSON row to an Entity and appends it. It then
 * signals completion to the application with addSSCount and the entity finished flag.
 */
package com.jalnorex.zcommon.cfg;

import com.jalnorex.zcommon.asynctask.GetEntityTask;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.AppHttpReqParam;
import com.jalnorex.zcommon.struct.Entity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class EntityCfg implements Serializable {

	private static final long serialVersionUID = -5164660275648870930L;
	private List<Entity> m_listEnt = null;
	private ApplicationBase m_Application;
	private ServiceCfg m_ServiceCfg;

	/**
	 * 构造函数
	 * 
	 * @param application 应用实例
	 * @param serviceCfg  服务配置对象 判断是单服务还是多服务
	 * @param needInit    是否需要初始请求
	 */
	public EntityCfg(ApplicationBase application, ServiceCfg serviceCfg,
			boolean needInit) {
		m_Application = application;
		m_ServiceCfg = serviceCfg;
		// The list exists before init, so getEntityList returns null only if setEntityList
		// supplies null.
		m_listEnt = new ArrayList<Entity>();
		if (needInit)
			init();
	}

	/**
	 * 初始固定初始实体数据
	 */
	public void init() {
		try {
			boolean isNewService = m_ServiceCfg.isNewService();
			String sServiceID = isNewService ? CxServiceNoDef.Query
					: CxServiceNoDef.QueryByExp;
			String sURL = m_ServiceCfg.getServiceUrl(sServiceID);
			String sQryParam = isNewService ? "&_exp=id>?&types=i&vals=0"
					: "&_exp=id>0";

			if (ApplicationBase.m_bUrlParameterized) {
				sURL = HttpUtil.getParameterizedUrl(sURL, "query2");
				sQryParam = "&args=id:@:3:@:0:@:0";
			}
			// 设置查询参数
			String sParams = "_major=" + "99"
					+ "&_minor=" + "4" + sQryParam;

			// With the old service and no parameterized URLs, the body becomes
			// _major=99&_minor=4&_exp=id>0; only the minor value differs from the code-rule
			// request.
			AppHttpReqParam param = new AppHttpReqParam(m_Application,
					sServiceID, sURL, sParams, isNewService);
			GetEntityTask task = new GetEntityTask();
			task.execute(param);

		} catch (Exception e) {
			// Errors are printed and swallowed, leaving the list empty and the finished flag
			// untouched by this method.
			e.printStackTrace();
		}
	}

	public List<Entity> getEntityList() {
		return m_listEnt;
	}

	public void setEntityList(List<Entity> m_listEnt) {
		this.m_listEnt = m_listEnt;
	}

	/**
	 * Appends without a duplicate check, so parsing the same array twice yields every entity
	 * twice.
	 */
	public void appendAEntity(Entity entity_Cfg) {
		m_listEnt.add(entity_Cfg);
	}

	/**
	 * 根据json数组解析为entity对象
	 * 
	 * @param data
	 */
	public void parseEntity(JSONArray data) {
		try {
			// An empty array skips the loop but still reaches the completion calls below. A
			// non-object element raises ClassCastException, which the JSONException catch does not
			// handle.
			if (data.size() > 0) {
				for (Object item : data) {
					JSONObject itemMap = (JSONObject) item;
					Entity entity_Cfg = new Entity();
					entity_Cfg.setId(itemMap.getIntValue("id"));
					entity_Cfg.setName(itemMap.getString("name"));
					entity_Cfg.setNamec(itemMap.getString("namec"));
					entity_Cfg.setNamee(itemMap.getString("namee"));
					// type, major, minor and domain default to 0 when absent from the row.
					entity_Cfg.setType(itemMap.getIntValue("type"));
					entity_Cfg.setMajor(itemMap.getIntValue("major"));
					entity_Cfg.setMinor(itemMap.getIntValue("minor"));
					entity_Cfg.setDomain(itemMap.getIntValue("domain"));
					entity_Cfg.setTabGrp(itemMap.getString("tabgrp"));
					entity_Cfg.setTabAtt(itemMap.getString("tabatt"));

					// 将实体添加进列表
					appendAEntity(entity_Cfg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// addSSCount is called once per parse, however many rows were read.
		m_Application.addSSCount();
		m_Application.setEntityFinishedFlag(true);
	}

}
