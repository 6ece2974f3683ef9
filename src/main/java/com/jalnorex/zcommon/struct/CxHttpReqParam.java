/*
 * Holds a mutable request description: context, callback, service number, URL and parameter
 * string, plus a new-thread flag, content type and timeout. The constructor fills the first five
 * fields and sets the flag; every field has a setter, so the object can be adjusted before it is
 * used.
 */
package com.jalnorex.zcommon.struct;

import android.content.Context;

import com.jalnorex.zcommon.activity.CxCallBack;

/**
 * 存放传递到HTTP访问组件的参数
 */
public class CxHttpReqParam {
	/**安卓上下文对象*/
	private Context  m_Context;
	/**回调函数*/
	private CxCallBack  m_CallBack;
	/**服务号*/
	private String  m_sServiceNo;
	/**Url*/
	private String  m_sUrl;
	/**请求参数*/
	private String  m_sParams;
	/**是否创建新数据线程*/
	private boolean  m_bNewService;
	/**内容类型*/
	private String  m_sContentType;
	/**超时*/
	private int  m_iTimeout;
	
	/**
	 * 构造函数,为成员变量赋值
	 * @param _context
	 * @param _callbackobj
	 * @param _sserviceno
	 * @param _sUrl
	 * @param _sParams
	 */
	public CxHttpReqParam(Context _context, CxCallBack _callbackobj, String _sserviceno, 
			String _sUrl,String _sParams){
		this.m_Context = _context;
		this.m_CallBack = _callbackobj;
		this.m_sServiceNo = _sserviceno;
		this.m_sUrl = _sUrl;
		this.m_sParams = _sParams;
		// The new-thread flag always starts true; a caller that wants a different behaviour must
		// call setNewService(false) after construction.
		this.m_bNewService = true;
	}
	/**获得安卓上下文对象*/
	public Context getContext() {
		return m_Context;
	}

	public void setContext(Context context) {
		this.m_Context = context;
	}
	/**获得回调函数*/
	public CxCallBack getCallBackObj() {
		return m_CallBack;
	}

	public void setCallBackObj(CxCallBack obj) {
		this.m_CallBack = obj;
	}
	/**获得服务号*/
	public String getServiceNo() {
		return m_sServiceNo;
	}
	public void setServiceNo(String _sServiceNo) {
		this.m_sServiceNo = _sServiceNo;
	}
	/**获得URL*/
	public String getUrl() {
		return m_sUrl;
	}
	public void setUrl(String sUrl) {
		this.m_sUrl = sUrl;
	}
	/**获得请求参数*/
	public String getParams() {
		return m_sParams;
	}

	public void setParams(String params) {
		this.m_sParams = params;
	}
	/**获得是否创建新数据线程*/
	public boolean isNewService(){
		return m_bNewService;
	}

	public void setNewService(boolean m_bNewService) {
		this.m_bNewService = m_bNewService;
	}

	/**
	 * Content type and timeout are not constructor arguments, so they stay null and 0 until their
	 * setters are called.
	 */
	public String getsContentType() {
		return m_sContentType;
	}

	public void setsContentType(String m_sContentType) {
		this.m_sContentType = m_sContentType;
	}

	public int getiTimeout() {
		return m_iTimeout;
	}

	/**
	 * The timeout is stored without any range check, so zero or negative values are kept as given.
	 */
	public void setiTimeout(int iTimeout) {
		this.m_iTimeout = iTimeout;
	}
	
}
