package com.jalnorex.zcommon.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 功能描述：DES 加密（DES/ECB/PKCS5Padding，结果Base64编码）
 */
public class DesUtil {

	/**
	 * 功能描述：DES加密
	 * @param data	明文（UTF-8）
	 * @param key	密钥，取前8个字符
	 * @return Base64 编码的密文
	 */
	public static String encrypt(String data, String key) throws Exception {
		DESKeySpec keySpec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
		SecretKey secretKey = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		return Base64.encode(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)));
	}
}
