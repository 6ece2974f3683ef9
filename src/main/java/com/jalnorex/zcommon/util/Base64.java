package com.jalnorex.zcommon.util;

/**
 * 功能描述：Base64 编码（标准字母表，不换行）
 */
public class Base64 {

	/**
	 * 功能描述：将字节数组编码为Base64字符串
	 */
	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
