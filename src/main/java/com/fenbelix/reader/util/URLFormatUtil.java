/*
 * Builds request URLs for the reader's server. initUrlSeting reads build, device and account
 * values from the Context into static fields, and the other methods append those values as query
 * parameters and can add a "bm" check string. All the fields are static and shared, so
 * initUrlSeting must run before checkAndAddParams, addPublicParams or the getBm* methods;
 * otherwise they append empty values and no byid. A typical path is checkUrlParams to open the
 * query, then checkAndAddParams to add missing keys, then getUrlBM, which hashes the finished URL
 * with MD5 and a slice of SEED. Small string helpers split a URL into host, path, file title and
 * extension.
 */
package com.fenbelix.reader.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenbelix.reader.R;
import com.fenbelix.reader.network.NetworkManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class URLFormatUtil {
	/**
	 * 参数存储TAG
	 */
	public static final String PREFERENCE_TAG = "byreadSetting";
	/**
	 * Key material for getUrlBM; it must match the SEED in URLMD5Util, whose checkBM rebuilds the
	 * same hash.
	 */
	private static final String SEED = "URL_BM_SEED_PLACEHOLDER";
	/**
	 * Stored MD5 password, cut down by initPassBm to its even-index characters; it is appended
	 * after the check string in every getUrlBM result.
	 */
	private static String passBmStr = "";
	/**
	 * Parameter string built by initUrlSeting; only isInitUrlSeting reads it, as a length test.
	 */
	private static String baseUrlParamStr = "";
	
	private static String ptid= "";
	private static String bbid = "";
	private static String imei = "";
	private static String imsi = "";
	private static String distr = "";
	private static String sjid = "";
	
	/**
	 * Account name, or null when the username, password or TGT is missing; null makes
	 * checkAndAddParams leave out byid.
	 */
	private static String byread_ID =null;
	
	/**
	 * 返回url的域名部分。
	 * 
	 * @param url
	 * @return 域名
	 */
	public static String getDomain(String url) { //
		if (url == null || "".equals(url))
			return "";
		url = url.replaceAll("http://", "");
		if (url.indexOf('/') >= 0)
			url = url.substring(0, url.indexOf('/'));
		return url;
	}

	/**
	 * 返回除域名外的url，即返回url的path以及参数部分。
	 * 
	 * @param url
	 * @return
	 */
	public static String getUrlNoDomain(String url) { //
		if (url == null || "".equals(url))
			return "";

		url = url.replaceAll("http://", "");
		int i = url.indexOf('/');
		url = url.substring(i + 1);
		return url;
	}

	public static String getFileTitle(String url) {
		if (url == null || "".equals(url)) {
			return "";
		}
		
		String result = "";
		int begin = url.lastIndexOf("/");
		int end = url.lastIndexOf(".");
		if (end <= begin)
			end = url.length();
		result = url.substring(begin + 1, end);
		return result;
	}

	public static  String getFileType(String url) {
		if (url == null || "".equals(url)) {
			return "";
		}
		
		String result = "";
		int end = url.lastIndexOf(".");
		// With no dot, end is -1 and the whole input is returned; "b.txt" gives "txt".
		result = url.substring(end + 1, url.length());
		return result;
	}

	public static String getMD5(String input) 
		throws UnsupportedEncodingException {
		StringBuffer md5StrBuff = new StringBuffer();

		MessageDigest messageDigest = null;

		try {
			messageDigest = MessageDigest.getInstance("MD5");

			messageDigest.reset();

			// getBytes() uses the platform default charset, so for non-ASCII input the hash
			// depends on that charset.
			messageDigest.update(input.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		byte[] byteArray = messageDigest.digest();

		for (int i = 0; i < byteArray.length; i++) {
			// Each byte is masked to 0..255 and padded to two hex digits, so 0x0a gives "0a" and a
			// successful digest always yields 32 characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString();
	}
	
	/**
	 * 返回阅读中心帐号。
	 * 
	 * @return 阅读中心帐号
	 */
	public static String getByid() {
		
		return byread_ID;
	}
	/**
	 * 返回bbid参数。
	 * 
	 * @return bbid参数
	 */
	public static String getBbid() {
		
		return bbid;
	}
	/**
	 * 返回ptid参数。
	 * 
	 * @return ptid参数
	 */
	public static String getPtid() {
		return ptid;
	}
	
	/**
	 * 加载系统参数
	 * 
	 * @return boolean
	 */
	public static boolean initUrlSeting(Context mContext) {
		
		// 初始化URL公参
		baseUrlParamStr = "";
		// 初始化验证码
		passBmStr = Utils.loadMD5Password(mContext);
		// Must follow the load above because it shortens passBmStr in place; a second call would
		// halve it again.
		initPassBm();
		TelephonyManager tm = (TelephonyManager) mContext
		.getSystemService(Context.TELEPHONY_SERVICE);
		bbid=mContext.getString(R.string.versionID);//版本编号
		ptid=mContext.getString(R.string.platformID);//平台id
		distr=mContext.getString(R.string.UserAgentID);//应用渠道

		sjid=initSjid();
		imei=getDeviceID(tm);
		imsi=tm.getSubscriberId();
		// loadByid also sets byread_ID, which checkAndAddParams reads later; an empty result
		// leaves byid out of the string.
		baseUrlParamStr += loadByid(mContext);
		baseUrlParamStr += "&bbid=" + bbid;
		baseUrlParamStr += "&ptid=" + ptid;
		baseUrlParamStr += "&distr=" + distr;
		baseUrlParamStr += "&sjid=" + sjid;
		baseUrlParamStr += "&imei=" + imei;
		baseUrlParamStr += "&imsi="+imsi;
		return true;
	}

	/**
	 * 检查并加入URL参数内容，返回检查后URL结果字符串
	 * 若存在未添加的参数用系统参数补上
	 * @param basurl 系统参数
	 * @return String 被解析加上公参后的URL结果字符串
	 */
	public static String checkAndAddParams(String basurl) {
		// Each key is added only when the URL does not already contain "&key", so values already
		// on the URL are kept; byid is skipped while byread_ID is null.
		if((basurl.indexOf("&byid") < 0)&&(byread_ID!=null))
			basurl += "&byid=" + byread_ID;
		if(basurl.indexOf("&bbid") < 0)
			basurl += "&bbid=" + bbid;
		if(basurl.indexOf("&ptid") < 0)
			basurl += "&ptid=" + ptid;
		if(basurl.indexOf("&distr") < 0)
			basurl += "&distr=" + distr;
		if(basurl.indexOf("&sjid") < 0)
			basurl += "&sjid=" + sjid;
		if(basurl.indexOf("&imei") < 0)
			basurl += "&imei=" + imei;
		if(basurl.indexOf("&imsi") < 0)
			basurl += "&imsi=" + imsi;
		return basurl;
	}

	/**
	 * 添加系统参数
	 * @param params 添加系统参数的NameValuePair List
	 */
	public static void addPublicParams(List<NameValuePair> params) {
		// Appends six pairs and never byid, and it does not check whether these names are already
		// in the list.
		params.add(new BasicNameValuePair("bbid", bbid));
		params.add(new BasicNameValuePair("ptid", ptid));
		params.add(new BasicNameValuePair("distr", distr));
		params.add(new BasicNameValuePair("sjid", sjid));
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("imsi", imsi));
	}
	/**
	 * Returns "&byid=<name>" only when the name, MD5 password and TGT are all non-empty; otherwise
	 * it returns "" and clears byread_ID.
	 */
	private static String loadByid(Context mContext) {
		String byid = "";
		byread_ID = Utils.loadUsername(mContext);
		String byread_PassWord = Utils.loadMD5Password(mContext);
		String TGT = Utils.loadTGT(mContext);
		// 检查ID、密码、TGT是否都有值
		if ((Utils.isNotEmpty(byread_ID)) && (Utils.isNotEmpty(byread_PassWord)) && (Utils.isNotEmpty(TGT)) ) {
			byid = "&byid=" + byread_ID;
		} else {
			byread_ID = null;
		}
		return byid;
	}

	/**
	 * 初始化系统验证字符。
	 */
	private static void initPassBm() {
		String result = "";
		// Keeps the characters at even indexes, so "abcdef" becomes "ace"; an empty password stays
		// empty.
		for (int i = 0; i < passBmStr.length(); i += 2) {
			result += passBmStr.charAt(i);
		}
		passBmStr = result;
	}

	/**
	 * 返回手机型号。
	 * 
	 * @return 手机型号
	 */
	private static String initSjid() {
		String sjidStr = "";
		try {
			Build bl = new Build();
			// Reads Build.MODEL by reflection and turns spaces into underscores ("A B 5" becomes
			// "A_B_5"); any exception leaves "".
			Field field = Build.class.getField("MODEL");
			sjidStr = (String) field.get(bl);
			if (sjidStr != null)
				sjidStr = sjidStr.replaceAll(" ", "_");
		} catch (Exception e) {
		}
		return sjidStr;
	}

	/**
	 * 是否是有效的参数
	 * 
	 * @return false 是无效的系统参数 否则有效
	 */
	public static boolean isInitUrlSeting() {
		// The string is empty before initUrlSeting runs, so this returns false; it returns true
		// only once the built string is longer than 37 characters.
		if(baseUrlParamStr.length()>37)
			return true;
		else 
			return false;
	}
	
	/**
	 * 对URL进行解析，按照需求返回BM结果字符串
	 * @param baseUrl 待解析字符串
	 * @return String 被解析加上BM后的URL结果字符串
	 */
	public static String getBmURLNoParams(String baseUrl) {
		baseUrl = checkUrlParams(baseUrl);
		// Appended before hashing, so client=y is covered by the bm check.
		baseUrl += "&client=y";
		return getUrlBM(baseUrl);
	}

	/**
	 * 对URL添加系统参数和BM后返回
	 * @param baseUrl 待解析字符串
	 * @return String 加上系统参数和BM后的URL结果字符串
	 */
	public static String getBmURLWithParams(String baseUrl) {
		
		baseUrl = checkUrlParams(baseUrl);
		baseUrl += "&client=y";
		// Public parameters go after client=y and before hashing, so the check string covers them
		// too.
		baseUrl = getUrlBM(checkAndAddParams(baseUrl));
		// Logs the URL up to the last "&bm=", which getUrlBM always appends, so the check string
		// stays out of the log.
		LogUtil.e("==getBmURLWithParams== ","resulturl=" + baseUrl.substring(0, baseUrl.lastIndexOf("&bm=")));
		return baseUrl;
	}

	/**
	 * 当URL中包含byread时，添加系统参数，如不包含则直接返回原URL
	 * @param baseUrl 需要处理的URL
	 * @return 系统转换后的URL
	 */
	public static String getWapUrlWithParams(String baseUrl) {
		// Only URLs containing "byread" get public parameters; no bm check string is added on
		// either path.
		if(baseUrl.indexOf("byread") < 0){
			LogUtil.e("==getWapUrlWithParams== ","resulturl=" + baseUrl);
			return baseUrl;
		}else{
			baseUrl = checkUrlParams(baseUrl);
			baseUrl = checkAndAddParams(baseUrl);
			LogUtil.e("==getWapUrlWithParams== ","resulturl=" + baseUrl);
			return baseUrl;
		}
	}
	
	/**
	 * 对URL进行解析，如无参数则添加"?y=b"，以"?"结尾则添加"y=b"，<br>
	 * 防止后续的系统参数和MD5加密出错，再返回
	 * @param url 需要检查的URL
	 * @return String url 解析后的URL
	 */
	public static String checkUrlParams(String url) {
		if (url.indexOf("?") < 0) {
			url += "?y=b";
		} else {
			if (url.endsWith("?")) {
				url += "y=b";
			}
		}
		return url;
	}

	/**
	 * 通过服务端获取WAP跳转地址（无效时使用原地址），添加系统参数和BM后再返回
	 * @param url 原始URL
	 * @param context Context
	 * @return String 解析后返回的URL
	 */
	public static String getBmURLforWap(String url,Context context) {
		// 获得服务端获取WAP最终跳转的地址
		String newUrl = NetworkManager.getInstance(context).getUrlForWap(url).content;
		// Falls back to the given url when the server returns no content, or content that does not
		// start with "http".
		if(newUrl == null || !newUrl.startsWith("http"))
			newUrl = url;
		
		String resultUrl=checkUrlParams(newUrl);
		resultUrl=checkAndAddParams(resultUrl);
		resultUrl=getUrlBM(resultUrl);
		LogUtil.e("==getBmURLforWap== ","resultUrl=" + resultUrl.substring(0, resultUrl.lastIndexOf("&bm=")));
		return resultUrl;
	}
	
	/**
	 * 返回加上BM校验串后的URL。
	 * 
	 * @param url
	 * @return
	 */
	public static String getUrlBM(String url) {
		String bmStr = "";
		String bmStrBuf = "";
		Random rd = new Random();
		// Masking clears the sign bit, so the modulo gives an offset from 0 to SEED.length() - 17,
		// and the 8-character slice always ends inside SEED.
		int number = rd.nextInt()&0x7fffffff;
		number = number % (SEED.length() - 16);
		try {
			bmStr = getMD5(url);
			// Hashes the 8-character SEED slice followed by the URL's hex MD5; dropping the last
			// two hex digits leaves 30 characters.
			bmStr = getMD5(SEED.substring(number, number + 8) + bmStr);
			bmStr = bmStr.substring(0, bmStr.length() - 2);
			// 随机位置以两位十六进制字符附加在校验串之后
			int tmp = number / 16;
			if (tmp < 10) {
				bmStrBuf += (char)(48 + tmp);
			} else {
				bmStrBuf += (char)(97 + tmp - 10);
			}

			tmp = number % 16;
			if (tmp < 10) {
				bmStrBuf += (char)(48 + tmp);
			} else {
				bmStrBuf += (char) (97 + tmp - 10);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The result is url + "&bm=" + 30 hash characters + 2 offset characters + passBmStr; after
		// an exception, the hash or offset part may be empty.
		return url + "&bm=" + bmStr + bmStrBuf + passBmStr;
	}

	/**
	 * 获设备的区分的ID
	 * @return TelephonyManager
	 */
	private static String getDeviceID(TelephonyManager tm) {
		String str = tm.getDeviceId();
		// A null, empty or all-zero device ID is replaced by fifteen '1' digits; longer IDs are
		// cut to 18 characters.
		if ((str == null) || ("".equals(str)) || ("000000000000000".equals(str)))
			str = "111111111111111";
		else {
			if (str.length() > 18)
				str = str.substring(0, 18);
		}
		return str;
	}
	
}
