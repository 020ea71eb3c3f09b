/*
 * Verifies bm check strings of the kind URLFormatUtil.getUrlBM produces, using the same SEED and
 * the same double MD5 steps. checkUrlBM splits a URL path into ptid, segment, byid, order id and
 * bm, then passes their concatenation to checkBM, which rebuilds the hash and compares it.
 */
package com.fenbelix.reader.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class URLMD5Util {

	private static final String SEED = "URL_BM_SEED_PLACEHOLDER";

	private static String getMD5(String input) throws UnsupportedEncodingException {
		StringBuffer md5StrBuff = new StringBuffer();
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			messageDigest.update(input.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();

		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString();
	}

	/**
	 * 校验URL
	 * @param src 需要校验的Url
	 * @param bm URL上带的验证字
	 * @return true 校验成功, false 校验失败
	 */
	public static boolean checkBM(String src, String bm) {
		boolean result = false;
		try {
			// Characters 30 and 31 hold the SEED offset in hex ("05" gives 5), and anything from
			// position 32 on is ignored; a short bm or bad hex throws, and the method returns
			// false.
			int to = Integer.parseInt(bm.substring(30, 32), 16);
			String bmStr = getMD5(src);
			// 选择8个字符
			String number = SEED.substring(to, to + 8);
			// 加入src的MD5
			bmStr = getMD5(number + bmStr);
			// MD5加密再去尾2
			bmStr = bmStr.substring(0, bmStr.length() - 2);
			// Only the first 30 characters are compared with the rebuilt hash.
			result = bm.substring(0, 30).equals(bmStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static boolean checkUrlBM(String url){
		
		int lastSlashIndex = url.lastIndexOf("/");
		String bm = url.substring(lastSlashIndex + 1);
		url = url.substring(0, lastSlashIndex);
		lastSlashIndex = url.lastIndexOf("/");
		String segment = url.substring(lastSlashIndex + 1);
		url = url.substring(0, lastSlashIndex);
		lastSlashIndex = url.lastIndexOf("/");
		String ptid = url.substring(lastSlashIndex + 1);
		String urlbm = bm.substring(bm.lastIndexOf('_') + 1);
		lastSlashIndex = bm.indexOf('_');
		String byid = bm.substring(0, lastSlashIndex);
		int lastSlashIndex2 = bm.indexOf('_', lastSlashIndex + 1);
		String orderid = bm.substring(lastSlashIndex + 1, lastSlashIndex2);
		return URLMD5Util.checkBM(ptid + segment + byid + orderid, urlbm);
	}
	
}
