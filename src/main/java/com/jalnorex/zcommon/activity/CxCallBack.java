package com.jalnorex.zcommon.activity;

/**
 * 功能描述：回调接口，窗口、碎片、服务及异步任务之间传递结果
 */
public interface CxCallBack {
	/**
	 * 功能描述：一般回调
	 * @param sKey		回调功能名称
	 * @param args		参数，可为null
	 */
	void doCallBack(String sKey, Object[] args);

	/**
	 * 功能描述：异步任务完成后的回调
	 * @param serviceNo	服务号（任务标识）
	 * @param result	返回结果（一般为String）
	 * @param err		错误信息，成功时为null
	 */
	void doAsyncTask(String serviceNo, Object result, String err);
}
