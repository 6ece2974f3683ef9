/*
 * Keeps the application's code rules in an in-memory list. init builds a query request from the
 * ServiceCfg and the static URL-parameterization flag, then starts a GetCodeRuleTask with it.
 * parseCodeRule turns a JSON array of rows into CodeRule objects and appends them. It then bumps
 * the application's count and sets its code-rule finished flag. The constructor creates an empty
 * list first and sends the request only when needInit is true.
 */
package com.jalnorex.zcommon.cfg;

import com.jalnorex.zcommon.asynctask.GetCodeRuleTask;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.AppHttpReqParam;
import com.jalnorex.zcommon.struct.CodeRule;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/**
 * 
 * 编码规则配置
 * 
 */
public class CodeRuleCfg implements Serializable {

	private static final long serialVersionUID = 7914003218261874635L;
	private List<CodeRule> m_listCodeRule = null;
	private ApplicationBase m_Application;
	private ServiceCfg m_ServiceCfg;

	/**
	 * 构造函数
	 * 
	 * @param application 应用实例
	 * @param serviceCfg  服务配置对象 判断是单服务还是多服务
	 * @param needInit    是否需要初始请求
	 */
	public CodeRuleCfg(ApplicationBase application, ServiceCfg serviceCfg, boolean needInit) {
		m_Application = application;
		m_ServiceCfg = serviceCfg;
		// Created before init runs, so the list exists even when no request is sent or the request
		// fails.
		m_listCodeRule = new ArrayList<CodeRule>();
		if (needInit)
			init();
	}

	/**
	 * 初始固定初始编码规则数据
	 */
	public void init() {
		try {
			// The service type chooses both the service ID and the expression style: the
			// placeholder form with types and vals for the new service, an inline comparison
			// otherwise.
			boolean isNewService = m_ServiceCfg.isNewService();
			String sServiceID = isNewService ? CxServiceNoDef.Query
					: CxServiceNoDef.QueryByExp;
			String sURL = m_ServiceCfg.getServiceUrl(sServiceID);
			String sQryParam = isNewService ? "&_exp=id>?&types=i&vals=0"
					: "&_exp=id>0";

			// The static flag overrides both branches: the URL is rewritten for query2 and the
			// expression is replaced by an args string.
			if (ApplicationBase.m_bUrlParameterized) {
				sURL = HttpUtil.getParameterizedUrl(sURL, "query2");
				sQryParam = "&args=id:@:3:@:0:@:0";
			}
			// 设置查询参数
			String sParams = "_major=" + "99"
					+ "&_minor=" + "48" + sQryParam;

			// For a new service without parameterized URLs, the body is
			// _major=99&_minor=48&_exp=id>?&types=i&vals=0.
			AppHttpReqParam param = new AppHttpReqParam(m_Application, sServiceID, sURL, sParams, isNewService);
			GetCodeRuleTask task = new GetCodeRuleTask();
			task.execute(param);

		} catch (Exception e) {
			// A failure while building or starting the request is only printed, so no task runs
			// and this method sets no finished flag.
			e.printStackTrace();
		}
	}

	/**
	 * 得到编码规则全集
	 * 
	 * @return 编码规则列表
	 */
	public List<CodeRule> getCodeRuleList() {
		return m_listCodeRule;
	}

	/**
	 * Replaces the list reference, so later appends go to the caller's list; passing null would
	 * make appendACodeRule throw.
	 */
	public void setCodeRuleList(List<CodeRule> m_listCodeRule) {
		this.m_listCodeRule = m_listCodeRule;
	}

	/**
	 * 编码规则解析后，需要向应用中添加
	 * 
	 * @param codeRule_Cfg 编码规则对象
	 */
	public void appendACodeRule(CodeRule codeRule_Cfg) {
		m_listCodeRule.add(codeRule_Cfg);
	}

	/**
	 * 根据json数组解析为codrule对象
	 * 
	 * @param data
	 */
	public void parseCodeRule(JSONArray data) {
		try {
			// Only JSONException is caught, and rows parsed before it stay in the list. Missing
			// integer keys read as 0 and missing strings as null through fastjson's getIntValue
			// and getString.
			if (data.size() > 0) {
				for (Object item : data) {
					JSONObject itemMap = (JSONObject) item;
					CodeRule codeRule_Cfg = new CodeRule();
					codeRule_Cfg.setId(itemMap.getIntValue("id"));
					codeRule_Cfg.setMajor(itemMap.getIntValue("major"));
					codeRule_Cfg.setMinor(itemMap.getIntValue("minor"));
					codeRule_Cfg.setName(itemMap.getString("name"));
					codeRule_Cfg.setCodeRule(itemMap.getString("coderule"));
					codeRule_Cfg.setMemo(itemMap.getString("memo"));
					// 将编码规则添加进列表
					appendACodeRule(codeRule_Cfg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the try block, so the count and flag are set both for an empty array and
		// after a JSONException.
		m_Application.addSSCount();
		m_Application.setCodeRuleFinishedFlag(true);
	}

}
