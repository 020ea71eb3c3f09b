package com.wellevio.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import android.util.Base64;

/**
 * Encryption of chapter content: AES/ECB/PKCS5Padding, the cipher text sent and cached as Base64 text.
 * Content sent by the Xiaoniu (xn) server and the local chapter cache files are both in this format.
 */
public class AES {
	/** The key shared by this project and the replacement server (the original server's key is not in the code). */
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
