/*
 * Keeps update state in static fields shared by every instance: whether a check ran, whether an
 * update exists, the version, the changelog and the download address. Each instance holds the
 * Context it uses to open the download link.
 */
package com.tool.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenbelix.reader.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateManager {
	/*
	 * 版本检查地址
	 */
	private static final String SERVER_URL = "http://update.example/update/updateServlet";
	
	/*
	 * 是否执行过检查
	 */
	protected static boolean isChecked = false;
	/*
	 * 是否有更新标志
	 */
	public static boolean hasUpdate = false;

	/**
	 * Static, so every UpdateManager sees the same values.
	 */
	private static String version = "";		//版本号
	private static String changelog = "";	//版本更新日志
	private static String updateUrl = "";	//升级地址
	
	private static final String tag = UpdateManager.class
			.getSimpleName();

	private void log(String str) {
		LogUtil.d(tag, str);
	}
	
	/*
	 * 到浏览器下载新版本
	 */
	private void goToDownload(){
		log("goToDownload() to browser to open link");
		// ACTION_VIEW with the parsed updateUrl lets the system choose an app, such as a browser,
		// to open the link; it relies on mContext from the constructor.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(updateUrl));
		mContext.startActivity(intent);
	}
	
	private Context mContext;

	public UpdateManager(Context context) {
		mContext = context;
		log("new UpdateManager()");
		log("isChecked: " + isChecked);
		log("hasUpdate: " + hasUpdate);
	}
	
	/*
	 * 设置测试数据
	 */
	private JSONObject setTestData() throws JSONException{
		// Builds a fixed sample response as JSON; the JSONObject constructor throws JSONException
		// if the text does not parse.
		String temp = "{\"if\":\"1\","
					+ "\"pubid\":\"2.0.1\","
					+ "\"ntoe\":\"\\n1.多项功能改进\","
					+ "\"updateurl\":\"http://localhost/a.apk\"}";
		JSONObject rejson = new JSONObject(temp);
		
		return rejson;
	}
	
}
