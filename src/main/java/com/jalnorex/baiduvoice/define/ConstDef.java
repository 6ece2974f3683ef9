/*
 * Integer codes that say which recognition engine is meant, online or offline.
 */
package com.jalnorex.baiduvoice.define;

public class ConstDef {
	/**
	 * 在线引擎
	 */
	public final static int ENGINE_TYPE_ONLINE = 0;
	/**
	 * 离线引擎
	 */
	public final static int ENGINE_TYPE_OFFLINE = 1;
}
