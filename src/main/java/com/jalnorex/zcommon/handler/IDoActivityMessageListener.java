package com.jalnorex.zcommon.handler;

import android.os.Message;

/**
 * 功能描述：窗口消息处理监听
 */
public interface IDoActivityMessageListener {
	/**
	 * 功能描述：处理消息
	 */
	void doMessage(Message msg);
}
