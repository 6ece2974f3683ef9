/*
 * Builds and holds the list of viewport configurations for the application. The constructor stores
 * its collaborators and can call init() at once. init() picks a query service and parameters from
 * the service mode and URL mode, then starts a GetViewPortTask in the background. parseViewport
 * turns a JSON array into ViewPort objects, appends them to the shared list and reports completion
 * to the application.
 */
package com.jalnorex.zcommon.cfg;

import com.jalnorex.zcommon.asynctask.GetViewPortTask;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.AppHttpReqParam;
import com.jalnorex.zcommon.struct.ViewPort;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/**
 * 视图范围配置对象
 */
public class ViewPortCfg implements Serializable {
	/**
	 * 版本编号
	 */
	private static final long serialVersionUID = -5385939750444177808L;
	/**
	 * MapcfgService对象引用
	 */
	private ServiceCfg m_ServiceCfg;
	/**
	 * 窗口全局类对象引用
	 */
	private ApplicationBase m_Application;
	/**
	 * 视图范围配置列表
	 */
	private List<ViewPort> m_listViewPort;

	/**
	 * viewPortCfg构造方法
	 * 
	 * @param application 窗口全局类对象引用
	 * @param mapcfgService MapcfgService对象引用
	 * @param bTrue 是否立即初始化
	 */
	public ViewPortCfg(ApplicationBase application, ServiceCfg mapcfgService, boolean bTrue) {
		m_ServiceCfg = mapcfgService;
		m_Application = application;
		// The list is created before init() runs, so parsed viewports always have a list to go
		// into.
		m_listViewPort = new ArrayList<ViewPort>();
		if (bTrue) {
			init();
		}
	}

	/**
	 * 初始化	视图范围列表
	 */
	public void init() {
		// If any exception occurs here, it is printed and no task starts, so nothing in this class
		// sets the finished flag.
		try {
			boolean IsNewService = m_ServiceCfg.isNewService();
			String strServiceId = null;
			String strAppend = null;
			// The new service sends the id condition with a placeholder and typed value; the old
			// service sends the literal expression.
			if (IsNewService) {
				strServiceId = CxServiceNoDef.Query;
				strAppend = "&_exp=id>?&types=i&vals=0";
			} else {
				strServiceId = CxServiceNoDef.QueryByExp;
				strAppend = "&_exp=id>0";
			}
			String strUrl = m_ServiceCfg.getServiceUrl(strServiceId);
			// In parameterized mode, the append string is replaced whatever the service mode.
			if (ApplicationBase.m_bUrlParameterized) {
				strUrl = HttpUtil.getParameterizedUrl(strUrl, "query2");
				strAppend = "&args=id:@:3:@:0:@:0";

			}
			// For example, the old service without parameterization sends
			// "_major=99&_minor=34&_exp=id>0".
			String strParam = "_major=99&_minor=34" + strAppend;
			GetViewPortTask aSyncTask = new GetViewPortTask();
			AppHttpReqParam httpReqPara = new AppHttpReqParam(m_Application, strServiceId, strUrl, strParam, IsNewService);
			aSyncTask.execute(httpReqPara);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取视口列表
	 * 
	 * @return 视口列表
	 */
	public List<ViewPort> getViewPortList() {
		return m_listViewPort;
	}

	/**
	 * 设置视口列表
	 * 
	 * @param listViewPort 视口列表
	 */
	public void setViewPortList(List<ViewPort> listViewPort) {
		m_listViewPort = listViewPort;
	}

	/**
	 * 往视口列表添加并且添加视口对象
	 * 
	 * @param viewPort 视口对象
	 */
	public void appendAViewPort(ViewPort viewPort) {
		m_listViewPort.add(viewPort);
	}

	/**
	 * 解析服务器端返回的视口数据
	 * 
	 * @param jsonArray 服务器端返回的视口数据列表
	 */
	public void parseViewport(JSONArray jsonArray) {

		try {
			// An empty array adds nothing but still falls through to the completion calls below.
			if (jsonArray.size() > 0) {
				for (JSONObject jsonObj : (Iterable<JSONObject>) (Iterable) jsonArray) {
					ViewPort viewPort = new ViewPort();
					HashMap<String, String> mapMapview = new HashMap<String, String>();
					String strCenter = jsonObj.getString("center");
					String strExtent = jsonObj.getString("extent");
					String strId = jsonObj.getString("id");
					String strRegion = jsonObj.getString("region");
					String strResolution = jsonObj.getString("resolution");
					String strVector = jsonObj.getString("vector");
					String strWfs = jsonObj.getString("vfs");
					String strWms = jsonObj.getString("wms");
					String strZoom = jsonObj.getString("zoom");
					String strZoome = jsonObj.getString("zoome");
					String strZooms = jsonObj.getString("zooms");
					JSONObject jsonMapView = jsonObj.getJSONObject("mapview");
					// When "mapview" is absent, the viewport gets an empty map rather than null.
					if (jsonMapView != null) {
						for (String strKey : jsonMapView.keySet()) {
							String strValue = jsonMapView.getString(strKey);
							mapMapview.put(strKey, strValue);
						}
					}
					viewPort.setCenter(strCenter);
					viewPort.setExtent(strExtent);
					viewPort.setId(strId);
					viewPort.setRegion(strRegion);
					viewPort.setResolution(strResolution);
					viewPort.setVector(strVector);
					viewPort.setWfs(strWfs);
					viewPort.setWms(strWms);
					viewPort.setZoom(strZoom);
					viewPort.setZoome(strZoome);
					viewPort.setZoooms(strZooms);
					viewPort.setMapview(mapMapview);
					appendAViewPort(viewPort);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These run even after a caught JSONException, so completion is reported and entries
		// parsed before the error stay in the list.
		m_Application.addSSCount();
		m_Application.setViewPortFinishedFlag(true);
	}
}
