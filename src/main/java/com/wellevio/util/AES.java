package com.wellevio.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * 章节内容的加解密：AES/ECB/PKCS5Padding，密文以 Base64 文本传输和缓存。
 * 小牛(xn)服务器发来的内容和本地章节缓存文件都是这种格式。
 */
public class AES {
	/** 本工程与替代服务器共用的密钥（原服务器的密钥不在代码中）。 */
	public static final String KEY = "wellevio-xn-2014";

	public static String decrypt(byte[] data, String charset) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("utf-8"), "AES"));
			byte[] plain = cipher.doFinal(Base64.decode(new String(data, "utf-8"), Base64.DEFAULT));
			return new String(plain, charset);
		} catch (Exception e) {
			DebugLog.e("AES", "decrypt failed: " + e);
			return null;
		}
	}

	public static byte[] encrypt(String text, String charset) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("utf-8"), "AES"));
		return Base64.encode(cipher.doFinal(text.getBytes(charset)), Base64.NO_WRAP);
	}
}
