/*
 * Hashes a string's UTF-8 bytes with MD5 and encodes the digest with Base64. It returns null on
 * any exception, including null input.
 */
package com.jalnorex.zcommon.util;

import java.security.MessageDigest;

public class MD5Util {
	/**
	 * 功能描述：获得MD5加密后的字符串
	 * @param sSrc
	 * @return
	 */
	public static String getMd5(String sSrc) {
		String sMD5 = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			Base64 enc = new Base64();
			sMD5 = enc.encode(md.digest(sSrc.getBytes("utf-8")));
		} catch (Exception e) {
		}
		return sMD5;
	}
}
