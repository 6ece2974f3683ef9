/*
 * Starts the system cache request: init sends service id CxServiceNoDef.get with an empty post
 * body and ServiceCfg's new-service flag on a GetSysCacheTask, and this class keeps no result
 * itself. Passing bInit false defers the request until init is called.
 */
package com.jalnorex.zcommon.cfg;

import com.jalnorex.zcommon.asynctask.GetSysCacheTask;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.AppHttpReqParam;

import java.io.Serializable;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class SysCacheCfg implements Serializable {

	private static final long serialVersionUID = 8385278580576224948L;
	private ApplicationBase m_Application;
	private ServiceCfg m_ServiceCfg;

	public SysCacheCfg(ApplicationBase application, ServiceCfg serviceCfg,
			boolean bInit) {
		m_Application = application;
		m_ServiceCfg = serviceCfg;
		if (bInit) {
			init();
		}
	}

	public void init() {
		String strServiceId = CxServiceNoDef.get;// 获取SysCache
		String strServiceUrl = m_ServiceCfg.getServiceUrl(strServiceId);
		boolean bNewService = m_ServiceCfg.isNewService();
		String strPostData = "";
		AppHttpReqParam httpReqParam = new AppHttpReqParam(m_Application,
				strServiceId, strServiceUrl, strPostData, bNewService);
		GetSysCacheTask getSysCacheTask = new GetSysCacheTask();
		getSysCacheTask.execute(new AppHttpReqParam[] { httpReqParam });
	}
}
