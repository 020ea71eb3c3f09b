/*
 * Collects app and device identity once into static fields and attaches it to outgoing HTTP
 * traffic. initUrlSeting fills the fields from the package info, the telephony service and a
 * channel string resource; the fields then go out as URL query parameters (getURLWithParams),
 * request headers (addCommonHeader) or form pairs (addPublicParams). Any call made before
 * initialisation sends the field defaults instead. The rest are standalone string helpers for URLs
 * and file names, a client id builder, and an MD5-based check code for a URL.
 */
package com.tool.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fenbelix.reader.util.LogUtil;

import com.tool.network.NetworkManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

public final class URLFormatUtil {
	
	private static final String SEED = "URL_SIGN_SEED_PLACEHOLDER_0000";
	/**
	 * 渠道
	 */
	private static String distr = "";
	/**
	 * 客户端版本号
	 */
	private static String vercode = "0";
	/**
	 * 客户端版本名字
	 */
	private static String vername = "";
	/**
	 * 设备IMEI
	 */
	private static String imei = "";
	/**
	 * sim卡id
	 */
	private static String imsi = "";
	/**
	 * 机型
	 */
	private static String sjid = "";
	/**
	 * android系统版本
	 */
	private static String sdk_code = "";
	/**
	 * 平台+版本，例如：android10
	 */
	private static String ptid = "";
	/**
	 * 是否已经初始化参数完成
	 */
	private static boolean isinit = false;

	 /**
	  * 根据url获得域名
	 */
	 public static String getDomain(String url){
		 if (url == null || "".equals(url)) {
				return "";
			}
			url = url.replaceFirst("^https?://", "");
			int slash = url.indexOf('/');
			if (slash >= 0) {
				url = url.substring(0, slash);
			}
			return url;
	 }
	/**
	 * 根据url获得去掉域名后的路径
	 */
	 public static String getUrlNoDomain(String url){
		 if (url == null || "".equals(url)) {
				return "";
			}
			url = url.replaceAll("http://", "");
			url = url.substring(url.indexOf('/') + 1);
			return url;
	 }

	/**
	 * 抽取文件名
	 */
	public static String getFileTitle(String url){
		if (url == null || "".equals(url)) {
			return "";
		}
		int bi = url.lastIndexOf("/");
		int fi = url.lastIndexOf(".");
		// A dot before the last slash belongs to a directory, not the file, so the title runs to
		// the end: "h/a.b/file" gives "file", while "h/dir/book.txt" gives "book".
		if (fi <= bi) {
			fi = url.length();
		}
		String title = url.substring(bi+1, fi);
		return title;
	}

	/**
	 * 抽取文件扩展名
	 */
	public static String getFileType(String url){
		if (url == null || "".equals(url)) {
			return "";
		}
		int fi = url.lastIndexOf(".");
		// With no dot, lastIndexOf gives -1, so the whole string comes back as the type.
		String type = url.substring(fi+1,url.length());
		return  type;
	}

	/**
	 * 计算MD5摘要
	 * @throws UnsupportedEncodingException
	 */
	private static String getMD5(String str) throws UnsupportedEncodingException
	{
		String md5Str = null;
		MessageDigest md = null;
		StringBuffer md5StrBuff = new StringBuffer();
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			// getBytes uses the platform default charset, so non-ASCII input hashes differently
			// across charsets.
			md.update(str.getBytes());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		byte[] byteArray = md.digest();

		for (int i = 0; i < byteArray.length; i++) {
			// Each byte is masked to 0..255 and left-padded to two hex digits, so byte 0x0a gives
			// "0a" and the result is always 32 characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			} else {
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		md5Str = md5StrBuff.toString();
		return md5Str;
	}
	
	/**初始化url设置参数，<b>默认只初始化一次</b>
	 * @param context 内容环境变量
	 * @param stringID_UserAgent 渠道id，资源文件字符串ID
	 * @return 是否初始化成功 true:成功 false:失败
	 */
	public static boolean initUrlSeting(Context context, int stringID_UserAgent){
		// Once a call succeeds, later calls return at once, so a different resource id passed
		// later has no effect.
		if (isinit){
			return isinit;
		}
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		initVersion(context);
		sjid = initSjid();
		imei = getDeviceID(tm);
		imsi = tm.getSubscriberId();
		// An empty or null subscriber id is replaced by a fixed placeholder so the imsi parameter
		// is never blank.
		if(Utils.isEmptyOrNull(imsi)){
			imsi = "123456789";
		}
		distr = context.getString(stringID_UserAgent);
		
		sdk_code = String.valueOf(android.os.Build.VERSION.SDK_INT);
		ptid = "android" + sdk_code;
		// Also sets the shared user agent string in NetworkManager as a side effect.
		NetworkManager.USER_AGENT_STR = "Android_Client/SDK" + sdk_code;

		return isinit = true;
	}
	
	/**获取唯一客户端id，格式：机型==IMEI==IMSI==androidId==序列号
	 * @param context
	 */
	public static String getClientID(Context context){

		String cnt = "==";
		// Uses the static fields, so initUrlSeting must run first for the model, IMEI and IMSI
		// parts to be filled in.
		String clientid = sjid + cnt + imei + cnt + imsi + cnt;
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (Utils.isEmptyOrNull(androidId)) {
			androidId = "0123456789abcdef";
		}
		clientid += androidId + cnt;
		String serialnum = "fedcba9876543210";
		try{
			// The system property reader is reached by reflection; if any step throws, the fixed
			// fallback serial is kept.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			serialnum = (String) (get.invoke(c, "ro.serialno", "unknown"));
		}catch(Exception igore){
			
		}
		clientid += serialnum;
		return clientid;
	}

	/**
	 * 根据基本url添加公共参数
	 * @param basurl 基本url
	 * @return url+公共参数
	 */
	private static String checkAndAddParams(String basurl) {
		// Each test is a plain substring match on "&" plus the key, so any key starting with "pt"
		// (such as "&ptid") counts as present.
		if(basurl.indexOf("&ver") < 0)
			basurl += "&ver="+vercode;//客户端版本
		if(basurl.indexOf("&pt") < 0)
			basurl += "&ptid="+ptid;//平台+版本
		if(basurl.indexOf("&sjid") < 0)
			basurl += "&sjid="+sjid;//手机id
		if(basurl.indexOf("&imei") < 0)
			basurl += "&imei="+imei;//IMEI 设备id
		if(basurl.indexOf("&imsi") < 0)
			basurl += "&imsi="+imsi;//IMSI 语音卡id 移动id
		if(basurl.indexOf("&distr") < 0)//渠道
			basurl += "&distr="+distr;
		return basurl;
	}
	
	private static void checkAndAddParams(HttpUriRequest request) {
		request.addHeader("ver", vercode);//客户端版本
		request.addHeader("ptid", ptid);//平台+版本
		request.addHeader("sjid", sjid);//手机id
		request.addHeader("imei", imei);//IMEI 设备id
		request.addHeader("imsi", imsi);//IMSI 语音卡id 移动id
		request.addHeader("distr", distr);//渠道
	}
	
	/**请求参数列表增加公共参数
	 * @param params 待增加参数列表的引用
	 */
	public static void addPublicParams(List<NameValuePair> params) {
		params.add(new BasicNameValuePair("ver", vercode));//客户端版本
		params.add(new BasicNameValuePair("ptid", ptid));//平台+版本
		params.add(new BasicNameValuePair("sjid", sjid));//手机id
		params.add(new BasicNameValuePair("imei", imei));//IMEI 设备id
		params.add(new BasicNameValuePair("imsi", imsi));//IMSI 语音卡id 移动id
		params.add(new BasicNameValuePair("distr", distr));//渠道
	}
	
	
	/**返回客户端版本名字
	 */
	public static String getVerName(){
		return vername;
	}
	
	/**客户端版本号
	 * @return 客户端版本号
	 */
	public static int getVerCode(){
		// Throws NumberFormatException if vercode is not numeric; before init it parses the
		// default "0".
		return Integer.parseInt(vercode);
	}
	
	public static String getVerCodeStr(){
		return vercode;
	}
	
	/**获取机型
	 * @return 机型，空格替换成_
	 */
	public static String getSJID(){
		return sjid;
	}
	
	private static void initVersion(Context context) {
		try {
			PackageManager pm=context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			// A missing package falls back to version code "1" and name "1.1".
			vercode = pi.versionCode + "" ;
			vername = pi.versionName ;
		} catch (PackageManager.NameNotFoundException e) {
			vercode = "1";
			vername = "1.1";
		}
	}
	
	private static String initSjid() {
		String sjidStr = "";
		try {
			// Reads Build.MODEL by reflection; spaces become underscores, so "Model X 1" gives
			// "Model_X_1", and any failure leaves the model empty.
			Field field = (Class.forName("android.os.Build")).getField("MODEL"); 
			sjidStr = (String) (field.get(new android.os.Build()));
			
			if (sjidStr != null) {
				sjidStr = sjidStr.replaceAll(" ", "_");
			}
		} catch (Exception e) {
		}
		return sjidStr;
	}
	
	/**判断是否初始化成功 true:成功 false:失败
	 */
    public static boolean isInitUrlSeting(){
    	return isinit;
    }
	
    /**基本url 校验参数并添加公共参数
     * @param baseUrl 基本url
     */
    public static String getURLWithParams(String baseUrl){
		//校验参数，没有则增加
    	baseUrl = checkUrlParams(baseUrl);
		
		//增加公共参数
    	baseUrl = checkAndAddParams(baseUrl);
    	
    	// The final URL is logged at error level on every call.
    	LogUtil.e("==getURLWithParams== ", "=>"+baseUrl);
		
		return baseUrl;
	}
    
    public static HttpUriRequest addCommonHeader(HttpUriRequest request,Header[] headers){
    	if (request!=null) {
			// Common headers are added before the caller's headers.
			checkAndAddParams(request);
		}
    	if (headers!=null) {
    		addHeaders(request,headers);
		}
    	return request;
    }
    
    public static void addHeaders(HttpUriRequest request,Header[] headers){
    	// Does nothing for a null or empty array.
    	if (headers!=null&&headers.length>0) {
			for (Header hs:headers) {
				request.addHeader(hs);
			}
		}
    }
    
    /**校验url,不存在参数则添加一个
     * @param url
     */
    public static String checkUrlParams(String url){
    	if (url.indexOf("?") < 0) {
			url += "?y=b";
		}else if (url.endsWith("?")) {
			url += "y=b";
		}
		return url;
    }
	
	/**
	 * 生成url校验码：以随机偏移处的种子片段与url的MD5再做MD5，末尾附两位十六进制偏移
	 */
	private static String getUrlBM(String url) {
		
		String bm = "";
		String verify = "";
		// The offset is masked to non-negative and kept below SEED.length() - 16, so the
		// 8-character seed slice never runs past the end.
		int offset = (new Random().nextInt() & 0x7fffffff) % (SEED.length() - 16);
		
		try {
			bm = getMD5(url);
			bm = getMD5(SEED.substring(offset, offset+8) + bm);
			// The last two of the 32 hex digits are dropped, and two offset digits take their
			// place, keeping the code at 32 characters.
			bm = bm.substring(0, bm.length() - 2);
			
			// Encodes the offset as two lowercase hex digits: offset 11 gives offset/16 = 0 -> '0'
			// and offset%16 = 11 -> 'b', so "0b".
			if (offset / 16 < 10) {
				verify += (char) (offset / 16 + 48);
			} else {
				verify += (char) (offset / 16 - 10 + 97);
			}
			if (offset % 16 < 10) {
				verify += (char) (offset % 16 + 48);
			} else {
				verify += (char) (offset % 16 - 10 + 97);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url + "&bm=" + bm + verify;
	}
	
	private static String getDeviceID(TelephonyManager tm){
		String deviceid = tm.getDeviceId();
		// A null, empty or all-zero device id is replaced by a fixed 15-digit value; longer ids
		// are cut to 18 characters.
		if (deviceid == null || "".equals(deviceid) || "000000000000000".equals(deviceid)) {
			deviceid = "111111111111111";
		}else{
			if (deviceid.length() > 18) {
				deviceid = deviceid.substring(0, 18);
			}
		}
		return deviceid;
	}
	
	/**获取url中指定名字的参数值
	 * @param url 完整的url
	 * @param key 名字
	 * @return 参数值
	 */
	public static String getUrlParams(String url,String key) {
		// The trailing '&' lets indexOf find an end for the last value in the query.
		url += '&';
		String target = key + '=';
		int pos = url.indexOf(target);
		// A match counts only if it directly follows '?' or '&'. For key "a" in "?ba=2&a=1", the
		// "a=" inside "ba=" is skipped and the value "1" is returned. A match at index 0 is also
		// accepted.
		while (pos > 0 && url.charAt(pos - 1) != '?' && url.charAt(pos - 1) != '&') {
			pos = url.indexOf(target, pos + 1);
		}
		if (pos >= 0) {
			int start = pos + target.length();
			return url.substring(start, url.indexOf('&', start));
		}
		// Returns null when the key is absent.
		return null;
	}
}
