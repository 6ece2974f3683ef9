package com.jalnorex.zcommon.exception;

/**
 * 异常实体类
 */
public final class Exp {
	/**
	 * 通用异常
	 */
	public static final int EXP = 100000;
	/**
	 * 通信异常
	 */
	public static final int SOCKET_EXP = 101000;
	/**
	 * 连接超时异常
	 */
	public static final int SOCKET_TIMEOUT_EXP = 101001;
	/**
	 * 连接未创建异常
	 */
	public static final int SOCKET_NOT_CONNECT_EXP = 101002;
	/**
	 * IO异常
	 */
	public static final int IO_EXP = 102000;
	/**
	 * JSON解析异常
	 */
	public static final int JSON_EXP = 103000;
	/**
	 * WEBSERVICE异常
	 */
	public static final int WEBSERVICE_EXP = 104000;
	/**
	 * WEBSERVICE IO异常
	 */
	public static final int WEBSERVICE_IO_EXP = 104001;
	/**
	 * WEBSERVICEPULL解析异常
	 */
	public static final int WEBSERVICE_XMLPULL_PARSER_EXP = 104002;
	/**
	 * HTTP服务IO异常
	 */
	public static final int HTTPSERVICE_IO_EXP = 104003;
	/**
	 * SD卡异常
	 */
	public static final int SDCARD_EXP = 105000;
	/**
	 * SD卡不存在异常
	 */
	public static final int SDCARD_NO_EXP = 105001;
	/**
	 * 异常Id
	 */
	private int m_iExpId;
	/**
	 * 错误信息
	 */
	private String m_sMessage;

	/**
	 * Exp构造方法
	 * 
	 * @param iExpId 异常Id
	 */
	public Exp(int iExpId) {
		// The message stays null, so isEmpty reports this Exp as empty until setMessage is called.
		m_iExpId = iExpId;
	}

	/**
	 * Exp构造方法
	 * 
	 * @param iExpId 异常Id
	 * @param sMessage 错误信息
	 */
	public Exp(int iExpId, String sMessage) {
		m_iExpId = iExpId;
		m_sMessage = sMessage;
	}

	/**
	 * 获取异常Id
	 * 
	 * @return 异常Id
	 */
	public int getExpId() {
		return m_iExpId;
	}

	/**
	 * 设置异常Id
	 * 
	 * @param iExpId 异常Id
	 */
	public void setExpId(int iExpId) {
		m_iExpId = iExpId;
	}

	/**
	 * 获取错误信息
	 * 
	 * @return 异常信息
	 */
	public String getMessage() {
		return m_sMessage;
	}

	/**
	 * 设置异常信息
	 * 
	 * @param sMessage 异常信息
	 */
	public void setMessage(String sMessage) {
		m_sMessage = sMessage;
	}

	/**
	 * 异常是否为空
	 * 
	 * @param exp exp
	 * @return 异常为空或无错误信息时为true
	 */
	public static boolean isEmpty(Exp exp) {
		// A null Exp, a null message and "" all count as empty. A message of spaces does not.
		if (exp == null || exp.getMessage() == null
				|| "".equals(exp.getMessage())) {
			return true;
		}
		return false;
	}

	/**
	 * 根据异常Id获取异常信息
	 */
	public static String getExpMessage(int iId) {
		// The result is the id, a colon and the text. For example, 101001 gives "101001: 网络连接超时！".
		String sMessage = "";
		switch (iId) {
		case SOCKET_EXP:
			sMessage = iId + ": "+"网络连接异常！";
			break;
		case SOCKET_TIMEOUT_EXP:
			sMessage = iId + ": "+"网络连接超时！";
			break;
		case SOCKET_NOT_CONNECT_EXP:
			sMessage = iId + ": 无网络连接，请确认网络正常！";
			break;
		case IO_EXP:
			sMessage = iId + ": "+"文件输入输出错误！";
			break;
		case JSON_EXP:
			sMessage = iId + ": "+"JSON解析错误！";
			break;
		case WEBSERVICE_EXP:
		case HTTPSERVICE_IO_EXP:
		case WEBSERVICE_IO_EXP:
			sMessage = iId + ": "+"数据交互服务接口错误或网络不稳定";
			break;
		case WEBSERVICE_XMLPULL_PARSER_EXP:
			sMessage = iId + ": "+"数据交互服务接口错误或网络不稳定！";
			break;
		case SDCARD_NO_EXP:
			sMessage = iId + ": "+"没有SD卡！";
			break;
		case SDCARD_EXP:
			sMessage = iId + ": "+"SD卡异常！";
			break;
		case EXP:
			sMessage = iId + ": 程序出现异常！";
			break;
		// Codes without a case yield "". An Exp built from that counts as empty under isEmpty.
		default:
			sMessage = "";
			break;
		}
		return sMessage;
	}
}
