package com.jalnorex.zpubbas.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES 加解密（DESede/ECB/PKCS5Padding，Base64 文本），用于本地文件（试用期记录）
 */
public class Des3Util {
    /** 密钥占位：取其UTF-8字节的前24字节（不足补0） */
    private static final String SECRET_KEY = "<des3-key>";

    private static SecretKey getKey() throws Exception {
        byte[] keyBytes = Arrays.copyOf(SECRET_KEY.getBytes(StandardCharsets.UTF_8), 24);
        return SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes));
    }

    /**
     * 加密
     */
    public static String encode(String plainText) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, getKey());
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /**
     * 解密
     */
    public static String decode(String encryptText) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, getKey());
        return new String(cipher.doFinal(Base64.decode(encryptText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
