/*
 * Holds the region list and fetches it from the server. init picks a query service and post data
 * from ServiceCfg and starts a GetRegionTask with the request. parseRegion turns a JSON array of
 * region rows into Region objects appended to the list, then reports to the application by bumping
 * its counter and marking regions finished. Passing bInit false lets the caller start the request
 * later by calling init.
 */
package com.jalnorex.zcommon.cfg;

import com.jalnorex.zcommon.asynctask.GetRegionTask;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.AppHttpReqParam;
import com.jalnorex.zcommon.struct.Region;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class RegionCfg {
	private ApplicationBase m_Application;
	private ServiceCfg m_ServiceCfg;
	private List<Region> m_listRegion;

	public RegionCfg(ApplicationBase application, ServiceCfg serviceCfg,
			boolean bInit) {
		m_Application = application;
		m_ServiceCfg = serviceCfg;
		m_listRegion = new ArrayList<Region>();
		if (bInit) {
			init();
		}
	}

	public void init() {
		try {
			String strServiceId = "";
			boolean bNewService = m_ServiceCfg.isNewService();
			String strParam = "";
			// The newer service takes the id condition as a placeholder with a separate type and
			// value, the older one as an inline expression; a parameterized URL setting below
			// replaces both with its own args form.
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
			String strPostData = "_major=99&_minor=35" + strParam;
			AppHttpReqParam httpReqParam = new AppHttpReqParam(m_Application,
					strServiceId, strServiceUrl, strPostData, bNewService);
			GetRegionTask getRegionTask = new GetRegionTask();
			getRegionTask.execute(new AppHttpReqParam[] { httpReqParam });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// getter and setter methods
	public List<Region> getRegionList() {
		return m_listRegion;
	}

	public void setRegionList(List<Region> regionList) {
		m_listRegion = regionList;
	}

	public void appendARegion(Region region) {
		m_listRegion.add(region);
	}

	/**
	 * fastjson gives 0 for a missing id or glid and null for a missing string. A JSONException
	 * stops the loop but keeps rows already appended, and the completion calls below still run.
	 */
	public void parseRegion(JSONArray regionArray) {
		try {
			if (regionArray.size() > 0) {
				for (Object o : regionArray) {
					JSONObject obj = (JSONObject) o;
					Region region = new Region();
					region.setId(obj.getIntValue("id"));
					region.setGlid(obj.getIntValue("glid"));
					region.setNo(obj.getString("no"));
					region.setNamee(obj.getString("namee"));
					region.setNamec(obj.getString("namec"));
					appendARegion(region);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 回调
		m_Application.addSSCount();
		m_Application.setRegionFinishedFlag(true);
	}
}
