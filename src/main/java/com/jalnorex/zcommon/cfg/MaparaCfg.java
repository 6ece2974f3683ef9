/*
 * Keeps display parameters for map features in a HashMap keyed by major, minor and map number.
 * init queries rows with geotype 2 or 3 through a GetMaparaTask. parseMapara converts each JSON
 * row to a Mapara and stores it under its composite key. It then reports completion with
 * addSSCount and the mapara finished flag. Unlike the list-based holders, this class is not
 * Serializable, and the HashMap does not keep row order.
 */
package com.jalnorex.zcommon.cfg;

import com.jalnorex.zcommon.asynctask.GetMaparaTask;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.AppHttpReqParam;
import com.jalnorex.zcommon.struct.Mapara;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.HttpUtil;

import java.util.HashMap;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public final class MaparaCfg {
	private HashMap<String, Mapara> m_listMapara = null;
	private ApplicationBase m_Application;
	private ServiceCfg m_ServiceCfg;

	/**
	 * 构造函数
	 * 
	 * @param application 应用实例
	 * @param serviceCfg  服务配置对象 判断是单服务还是多服务
	 * @param needInit    是否需要初始请求
	 */
	public MaparaCfg(ApplicationBase application, ServiceCfg serviceCfg,
			boolean needInit) {
		m_Application = application;
		m_ServiceCfg = serviceCfg;
		// Created before init, so the map exists before any request is made.
		m_listMapara = new HashMap<String, Mapara>();
		if (needInit)
			init();
	}

	/**
	 * 初始固定显示参数配置数据
	 */
	public void init() {
		try {
			boolean isNewService = m_ServiceCfg.isNewService();
			String sServiceID = isNewService ? CxServiceNoDef.Query
					: CxServiceNoDef.QueryByExp;
			String sURL = m_ServiceCfg.getServiceUrl(sServiceID);
			// The filter needs two values, hence types=i,i and vals=2,3 in the placeholder form
			// and two entries in the args string.
			String sQryParam = isNewService ? "&_exp=geotype=? or geotype=?&types=i,i&vals=2,3&orderby=major,minor,map"
					: "&_exp=geotype=2 or geotype=3 order by major,minor,map";

			if (ApplicationBase.m_bUrlParameterized) {
				sURL = HttpUtil.getParameterizedUrl(sURL, "query2");
				sQryParam = "&args=geotype:@:1:@:2:@:0;geotype:@:1:@:3:@:2&orderby=major,minor,map";
			}
			// 设置查询参数
			String sParams = "_major=" + "99"
					+ "&_minor=" + "37" + sQryParam;

			// Example body for the new service: _major=99&_minor=37&_exp=geotype=? or
			// geotype=?&types=i,i&vals=2,3&orderby=major,minor,map.
			AppHttpReqParam param = new AppHttpReqParam(m_Application,
					sServiceID, sURL, sParams, isNewService);
			GetMaparaTask task = new GetMaparaTask();
			task.execute(param);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HashMap<String, Mapara> getMaparaList() {
		return m_listMapara;
	}

	public void setMaparaList(HashMap<String, Mapara> m_listCodeRule) {
		this.m_listMapara = m_listCodeRule;
	}

	/**
	 * mapara解析后，需要向应用中添加
	 * 
	 * @param key        major_minor_map 形式的键
	 * @param mapara_Cfg 显示参数配置对象
	 */
	public void appendAMapara(String key, Mapara mapara_Cfg) {
		// put replaces any earlier entry with the same key. Because the query sorts by major,
		// minor, map, duplicate keys arrive next to each other and the later row wins.
		m_listMapara.put(key, mapara_Cfg);
	}

	/**
	 * 根据json数组解析为mapara对象
	 * 
	 * @param data
	 */
	public void parseMapara(JSONArray data) {
		try {
			if (data.size() > 0) {
				for (Object item : data) {
					JSONObject itemMap = (JSONObject) item;
					// A row with major 4, minor 2 and map 1 gets the key 4_2_1. Missing values
					// read as 0, so incomplete rows can collide on keys such as 0_0_0.
					int major = itemMap.getIntValue("major");
					int minor = itemMap.getIntValue("minor");
					int map = itemMap.getIntValue("map");
					Mapara mapara_Cfg = new Mapara();
					mapara_Cfg.setMajor(major);
					mapara_Cfg.setMinor(minor);
					mapara_Cfg.setMap(map);
					mapara_Cfg.setGeoType(itemMap.getIntValue("geotype"));
					mapara_Cfg.setSource(itemMap.getIntValue("source"));
					// Sizes, scale and pen width read with getDoubleValue become 0.0 when absent.
					mapara_Cfg.setWidth(itemMap.getDoubleValue("width"));
					mapara_Cfg.setHeight(itemMap.getDoubleValue("height"));
					mapara_Cfg.setColor(itemMap.getString("color"));
					mapara_Cfg.setLStyle(itemMap.getString("lstyle"));
					mapara_Cfg.setFColor(itemMap.getString("fcolor"));
					mapara_Cfg.setFStyle(itemMap.getString("fstyle"));
					mapara_Cfg.setDraw(itemMap.getString("draw"));
					mapara_Cfg.setExp(itemMap.getString("exp"));
					mapara_Cfg.setScale(itemMap.getDoubleValue("scale"));
					mapara_Cfg.setPenW(itemMap.getDoubleValue("penw"));

					// 将显示参数添加进集合
					appendAMapara(major + "_" + minor + "_" + map, mapara_Cfg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also reached after an empty array or a JSONException, so the flag can be set while the
		// map is only partly filled.
		m_Application.addSSCount();
		m_Application.setMaparaFinishedFlag(true);
	}

}
