/*
 * Holds the system configuration entries and fetches them. init builds the query request from
 * ServiceCfg and starts a GetSyscfgTask. parseSyscfg turns returned JSON rows into Syscfg objects,
 * then signals the application that this step is done. The getValue, getMemo and getIsFilter
 * lookups scan the list, so they see entries only after parseSyscfg has run.
 */
package com.jalnorex.zcommon.cfg;

import com.jalnorex.zcommon.asynctask.GetSyscfgTask;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.AppHttpReqParam;
import com.jalnorex.zcommon.struct.Syscfg;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class SysCfg implements Serializable {

	private static final long serialVersionUID = -5385939750444177808L;
	private ApplicationBase m_Application;
	private ServiceCfg m_ServiceCfg;
	private List<Syscfg> m_listSyscfg = null;

	public SysCfg(ApplicationBase application, ServiceCfg serviceCfg,
			boolean bInit) {
		m_Application = application;
		m_ServiceCfg = serviceCfg;
		m_listSyscfg = new ArrayList<Syscfg>();
		if (bInit) {
			init();
		}
	}

	public void init() {
		try {
			String strServiceId = "", strParam = "";
			boolean bNewService = m_ServiceCfg.isNewService();
			// Same query choice as the region and user loaders; only the _minor number in the post
			// data differs.
			if (bNewService) {
				strServiceId = CxServiceNoDef.Query;
				strParam = "&_exp=id>?&types=i&vals=0";
			} else {
				strServiceId = CxServiceNoDef.QueryByExp;
				strParam = "&_exp=id>0";
			}
			String strServiceUrl = m_ServiceCfg.getServiceUrl(strServiceId);
			if (ApplicationBase.m_bUrlParameterized) {
				strServiceUrl = HttpUtil.getParameterizedUrl(strServiceUrl,
						"query2");
				strParam = "&args=id:@:3:@:0:@:0";
			}
			String strPostData = "_major=99&_minor=2" + strParam;
			AppHttpReqParam httpReqParam = new AppHttpReqParam(m_Application,
					strServiceId, strServiceUrl, strPostData, bNewService);
			GetSyscfgTask getSyscfgTask = new GetSyscfgTask();
			getSyscfgTask.execute(new AppHttpReqParam[] { httpReqParam });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// getter and setter methods
	public List<Syscfg> getSyscfgList() {
		return m_listSyscfg;
	}

	public void setSyscfgList(List<Syscfg> syscfgList) {
		m_listSyscfg = syscfgList;
	}

	public void appendASyscfg(Syscfg syscfg) {
		m_listSyscfg.add(syscfg);
	}

	/**
	 * Linear scan where the first entry with that keyno wins; an unknown key, or a list not yet
	 * filled, gives an empty string rather than null.
	 */
	public String getValue(String keyno) {
		String strValue = "";
		for (Syscfg syscfg : m_listSyscfg) {
			if (keyno.equals(syscfg.getKeyno())) {
				strValue = syscfg.getValue();
				break;
			}
		}
		return strValue;
	}

	public String getMemo(String keyno) {
		String strMemo = "";
		for (Syscfg syscfg : m_listSyscfg) {
			if (keyno.equals(syscfg.getKeyno())) {
				strMemo = syscfg.getMemo();
				break;
			}
		}
		return strMemo;
	}

	public String getIsFilter(String keyno) {
		String strIsFilter = "";
		for (Syscfg syscfg : m_listSyscfg) {
			if (keyno.equals(syscfg.getKeyno())) {
				strIsFilter = syscfg.getIsFilter();
				break;
			}
		}
		return strIsFilter;
	}

	public void parseSyscfg(JSONArray syscfgArray) {
		try {
			if (syscfgArray.size() > 0) {
				for (Object o : syscfgArray) {
					JSONObject obj = (JSONObject) o;
					String strKeyNo = obj.getString("keyno");
					String strValue = obj.getString("value");
					Syscfg syscfg = new Syscfg();
					syscfg.setKeyno(strKeyNo);
					syscfg.setNamee(obj.getString("namee"));
					syscfg.setNamec(obj.getString("namec"));
					syscfg.setValue(strValue);
					syscfg.setMemo(obj.getString("memo"));
					appendASyscfg(syscfg);
					// A row with keyno urlCrypt and value 0 turns off the application-wide URL
					// encryption flag; nothing here turns it back on. Repeated keynos are all
					// appended, so lookups keep returning the first.
					if (strKeyNo.equals("urlCrypt") && strValue.equals("0")) {
						ApplicationBase.m_bUrlEncrypt = false;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 回调
		m_Application.addSSCount();
		m_Application.setSyscfgFinishedFlag(true);
	}

}
