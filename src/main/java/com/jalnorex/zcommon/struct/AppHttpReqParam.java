/*
 * Holds the five values for one HTTP request: application object, service number, URL, parameter
 * string and a new-thread flag. The constructor sets all five and the class has no setters, so the
 * values stay fixed after construction.
 */
package com.jalnorex.zcommon.struct;

import com.jalnorex.zcommon.pub.ApplicationBase;

/**
 * 存放传递到HTTP访问组件的参数
 */
public class AppHttpReqParam {
	/**安卓上下文对象*/
	private ApplicationBase  m_Application;
	/**服务号*/
	private String  m_sServiceNo;
	/**Url*/
	private String  m_sUrl;
	/**请求参数*/
	private String  m_sParams;
	/**是否创建新数据线程*/
	private boolean  m_bNewService;
	/**
	 * 构造函数,为成员变量赋值
	 * 参数1：应用对象，参数2：服务号，参数3：URL，参数4：传递给访问地址的参数，参数5：是否创建新数据线程
	 */
	public AppHttpReqParam(ApplicationBase m_Application,String _sServiceNo, String _sUrl, String _sParams,boolean _bNewService) {
		// The application object is kept as passed, and getContext returns this same
		// ApplicationBase rather than a plain Context.
		this.m_Application = m_Application;
		this.m_sServiceNo = _sServiceNo;
		this.m_sUrl = _sUrl;
		this.m_sParams = _sParams;
		this.m_bNewService = _bNewService;
	}

	/**获得安卓上下文对象*/
	public ApplicationBase getContext() {
		return m_Application;
	}
	/**获得服务号*/
	public String getServiceNo() {
		return m_sServiceNo;
	}
	/**获得URL*/
	public String getUrl() {
		return m_sUrl;
	}
	/**获得请求参数*/
	public String getParams() {
		return m_sParams;
	}
	/**获得是否创建新数据线程*/
	public boolean isNewService(){
		return m_bNewService;
	}
}
