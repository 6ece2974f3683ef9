/*
 * Holds map layer definitions fetched from the configured service and answers lookups over them.
 * init builds a query ordered by glid and disporder and runs a GetLayerTask. parseLayer turns each
 * JSON row into a Layer, appends it, and reports completion through addSSCount and the layer
 * finished flag. getDispLayer and getLayerZooms scan whatever the list currently holds, so before
 * any rows are added they return an empty list and 0.
 */
package com.jalnorex.zcommon.cfg;

import com.jalnorex.zcommon.asynctask.GetLayerTask;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.AppHttpReqParam;
import com.jalnorex.zcommon.struct.Layer;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.CxMath;
import com.jalnorex.zcommon.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class LayerCfg implements Serializable {

	private static final long serialVersionUID = 8052826464859787535L;
	private List<Layer> m_listLayer = null;
	private ApplicationBase m_Application;
	private ServiceCfg m_ServiceCfg;

	/**
	 * 构造函数
	 * 
	 * @param application 应用实例
	 * @param serviceCfg  服务配置对象 判断是单服务还是多服务
	 * @param needInit    是否需要初始请求
	 */
	public LayerCfg(ApplicationBase application, ServiceCfg serviceCfg,
			boolean needInit) {
		m_Application = application;
		m_ServiceCfg = serviceCfg;
		m_listLayer = new ArrayList<Layer>();
		if (needInit)
			init();
	}

	/**
	 * 初始固定层配置数据
	 */
	public void init() {
		try {
			boolean isNewService = m_ServiceCfg.isNewService();
			String sServiceID = isNewService ? CxServiceNoDef.Query
					: CxServiceNoDef.QueryByExp;
			String sURL = m_ServiceCfg.getServiceUrl(sServiceID);
			// Every variant requests ordering by glid then disporder, and getDispLayer keeps the
			// list order in its result.
			String sQryParam = isNewService ? "&_exp=id>?&types=i&vals=0&orderby=glid,disporder"
					: "&_exp=id>0 order by glid,disporder";

			if (ApplicationBase.m_bUrlParameterized) {
				sURL = HttpUtil.getParameterizedUrl(sURL, "query2");
				sQryParam = "&args=id:@:3:@:0:@:0&orderby=glid,disporder";
			}
			// 设置查询参数
			String sParams = "_major=" + "99"
					+ "&_minor=" + "36" + sQryParam;

			// Example body for the old service: _major=99&_minor=36&_exp=id>0 order by
			// glid,disporder, with the SQL suffix passed as is.
			AppHttpReqParam param = new AppHttpReqParam(m_Application,
					sServiceID, sURL, sParams, isNewService);
			GetLayerTask task = new GetLayerTask();
			task.execute(param);

		} catch (Exception e) {
			// The failure is printed only, and the layer list stays as it was.
			e.printStackTrace();
		}
	}

	public List<Layer> getLayerList() {
		return m_listLayer;
	}

	public void setLayerList(List<Layer> m_listLayer) {
		this.m_listLayer = m_listLayer;
	}

	public void appendALayer(Layer layer_Cfg) {
		m_listLayer.add(layer_Cfg);
	}

	/**
	 * 得到显示状态的layer集合
	 * 
	 * @return
	 */
	public List<Layer> getDispLayer() {
		// Builds a new list, so changing the result does not affect m_listLayer, though the Layer
		// objects are shared. Only visible equal to exactly 1 counts; 0, 2 or any other value is
		// excluded.
		List<Layer> val = new ArrayList<Layer>();
		for (Layer item : m_listLayer) {
			if (1 == item.getVisible()) {
				val.add(item);
			}
		}
		return val;
	}

	/**
	 * 根据图层minor得到该图层的zooms值，未找到时返回0
	 * 
	 * @param minor
	 * @return
	 */
	public int getLayerZooms(int minor) {
		// Returns the zooms of the first layer whose minor matches. With layers minor 3 zooms 10
		// and minor 5 zooms 12, getLayerZooms(5) gives 12 and getLayerZooms(7) gives 0. A matching
		// layer whose zooms is 0 cannot be told apart from no match.
		int val = 0;
		for (Layer item : m_listLayer) {
			if (minor == item.getMinor()) {
				val = item.getZooms();
				break;
			}
		}
		return val;
	}

	/**
	 * 根据json数组解析为layer对象
	 * 
	 * @param data
	 */
	public void parseLayer(JSONArray data) {
		// Only JSONException is caught, and rows already appended stay in the list.
		try {
			if (data.size() > 0) {
				for (Object item : data) {
					JSONObject itemMap = (JSONObject) item;
					Layer layer_Cfg = new Layer();
					layer_Cfg.setId(itemMap.getIntValue("id"));
					layer_Cfg.setLayer(itemMap.getIntValue("layer"));
					layer_Cfg.setGlid(itemMap.getIntValue("glid"));
					layer_Cfg.setNamee(itemMap.getString("namee"));
					layer_Cfg.setNamec(itemMap.getString("namec"));
					layer_Cfg.setMajor(itemMap.getIntValue("major"));
					layer_Cfg.setMinor(itemMap.getIntValue("minor"));
					layer_Cfg.setDispOrder(itemMap.getIntValue("disporder"));
					layer_Cfg.setDomain(itemMap.getIntValue("domain"));
					layer_Cfg.setVisible(itemMap.getIntValue("visible"));
					layer_Cfg.setIcon(itemMap.getString("icon"));
					// zooms, zoome and scale arrive as strings and pass through CxMath
					// conversions, unlike the integer fields read with getIntValue.
					layer_Cfg.setZooms(CxMath.strToInteger(itemMap
							.getString("zooms")));
					layer_Cfg.setZoome(CxMath.strToInteger(itemMap
							.getString("zoome")));
					layer_Cfg.setIsConfig(itemMap.getIntValue("isconfig"));
					layer_Cfg.setScale(CxMath.strToDouble(itemMap
							.getString("scale")));
					layer_Cfg.setExp(itemMap.getString("exp"));

					// 将图层添加进图层列表
					appendALayer(layer_Cfg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Completion is signalled even when the array is empty or parsing stopped early on a
		// JSONException.
		m_Application.addSSCount();
		m_Application.setLayerFinishedFlag(true);
	}

}
