package com.jalnorex.zcommon.struct;

import android.content.Context;

import com.jalnorex.zcommon.activity.CxCallBack;

/**
 * 存放传递到文件上传组件下载组件的参数
 */
public class FileUpDownReqParam {
	/**安卓上下文对象*/
	private Context  m_Context;
	/**回调函数*/
	private CxCallBack  m_CallBack;
	/**服务号*/
	private String  m_sServiceNo;
	/**Url*/
	private String  m_sUrl;
	/**本地文件路径*/
	private String[]  m_arrFilePath;
	/**服务端处理标识*/
	private int  m_iFlag;
	/**
	 * 构造函数,为成员变量赋值
	 * @param _context
	 * @param _callback
	 * @param _sserviceno
	 * @param _sUrl
	 * @param _arrsParams
	 * @param _iflag
	 */
	public FileUpDownReqParam(Context _context, CxCallBack _callback, String _sserviceno, 
			String _sUrl,String[] _arrsParams, int _iflag){
		this.m_Context = _context;
		this.m_CallBack = _callback;
		this.m_sServiceNo = _sserviceno;
		this.m_sUrl = _sUrl;
		// Keeps the caller's array itself. Later changes to that array show up through
		// getFilePath.
		this.m_arrFilePath = _arrsParams;
		this.m_iFlag = _iflag;
	}
	/**获得安卓上下文对象*/
	public Context getContext() {
		return m_Context;
	}
	/**获得回调函数*/
	public CxCallBack getCallBackObj() {
		return m_CallBack;
	}
	/**获得服务号*/
	public String getServiceNo() {
		return m_sServiceNo;
	}
	/**获得URL*/
	public String getUrl() {
		return m_sUrl;
	}
	/**获得本地文件路径*/
	public String[] getFilePath() {
		// Returns the stored array itself, so writes to it change this parameter object.
		return m_arrFilePath;
	}
	/**获得服务端处理标识*/
	public int getFlag(){
		return m_iFlag;
	}
}
