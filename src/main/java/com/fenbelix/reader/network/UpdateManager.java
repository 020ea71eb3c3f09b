/*
 * Checks a remote update endpoint for a newer app version and, when one exists, offers a
 * confirmation dialog that opens the download link in a browser. A check's result lives in static
 * fields shared by every instance. autoCheck can fill them on a background thread, and a later
 * static autoUpdate call, with any context, shows the dialog. manualUpdate runs the same request
 * behind a loading dialog and reports the outcome through a Handler on the calling thread. Once
 * either check has run, isChecked stops autoCheck from querying again.
 */
package com.fenbelix.reader.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.ConfirmDialog;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.util.LogUtil;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自动升级
 *
 */
public class UpdateManager {
	private static final String SERVER_URL = "http://www.reader.example/update/updateServlet";
	/**
	 * Set to true by either check and never cleared here, so autoCheck sends its request at most
	 * once.
	 */
	protected static boolean isChecked = false;
	/**
	 * Set only by autoCheck after a response whose "if" is 1; autoUpdate consumes and clears it.
	 */
	public static boolean hasUpdate = false;
	/**
	 * Values from the last positive response; updateUrl is what goToDownload opens.
	 */
	private static String version = "";
	private static String changelog = "";
	private static String updateUrl = "";
	private Context mContext;
	
	private static final String tag = UpdateManager.class.getSimpleName();
	private void log(String s){
		LogUtil.d(tag, s);
	}
	
	public UpdateManager(Context context) {
		mContext = context;
		log("new UpdateManager()");
		log("isChecked: "+isChecked);
		log("hasUpdate: "+hasUpdate);
	}

	/**
	 * 显示更新对话框
	 */
	protected void showDialog() {
		String title = "发现新版本，是否更新？";
		String content = "更新日志：\n" + changelog;
		// Button id 0 starts the download; any other id does nothing here.
		ConfirmDialog cd = new ConfirmDialog(mContext, new ConfirmDialog.DiaButListener() {

					@Override
					public void onclickBut(int bid) {
						if(bid==0) {
							goToDownload();
						}
					}
				}, title, content, 2);
		cd.show();
	}
	
	/**
	 * 手动检查更新(没有更新时显示提示)
	 */
	public void manualUpdate() {
		// Marks the check as done so a later autoCheck skips its request, and drops any pending
		// automatic result.
		isChecked = true;
		hasUpdate = false;
		final LoadingDialog dialog = new LoadingDialog(mContext);
		dialog.setMsg("正在检查更新...");
		dialog.show();
		// Bound to the calling thread's Looper, so manualUpdate must run on a thread that has one,
		// normally the UI thread. The worker posts 0 for an update, 1 for none or a non-200
		// status, and 2 for an I/O or JSON failure.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					showDialog();
					break;
				case 1:
					Toast.makeText(mContext, "没有发现新版本", Toast.LENGTH_LONG).show();
					break;
				case 2:
					Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_LONG).show();
					break;
				}
			}
		};
		
		Thread thread = new Thread(){
			public void run() {
				HttpClient httpClient = NetworkManager.getInstance(mContext).newHttpClient();
				try{
					// An interrupt here skips the request and posts no message; the finally block
					// still dismisses the dialog and shuts the client down.
					sleep(500);
					log("manualCheck");
					String ptid = mContext.getString(R.string.platformID);
					String bbid = mContext.getString(R.string.versionID);
					// Both query values come from string resources and are appended without URL
					// encoding.
					String url = SERVER_URL + "?ptid=" + ptid + "&bbid=" + bbid;
					HttpGet httpGet = new HttpGet(url);
					log("[manualCheck] url=" + url);
					HttpResponse response = httpClient.execute(httpGet);
					int statusCode = response.getStatusLine().getStatusCode();
					
					switch (statusCode) {
					case 200:
						String content = EntityUtils.toString(response.getEntity(), "UTF-8");
						log("[manualCheck] Response= "+content);
						// Each CRLF pair becomes a backslash followed by a line feed before
						// parsing; autoCheck parses the raw body instead.
						content = content.replaceAll("\r\n", "\\\\\n");
						JSONObject o = new JSONObject(content);
						// getInt throws JSONException when "if" is missing or not numeric, which
						// posts message 2, the network-failure toast.
						if(o.getInt("if")==1){
							version = o.getString("pubid");
							changelog = o.getString("ntoe");
							updateUrl = o.getString("updateurl");
							log("version="+version);
							log("changelog="+changelog);
							log("updateUrl="+updateUrl);
							handler.sendEmptyMessage(0);
						}else{
							handler.sendEmptyMessage(1);
						}
						break;
					default:
						handler.sendEmptyMessage(1);
						break;
					}
				}catch (IOException e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				}catch (JSONException e) {
					handler.sendEmptyMessage(2);
					e.printStackTrace();
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}finally{
					dialog.dismiss();
					// Releases the client's connections whether the request succeeded, failed or
					// was interrupted.
					httpClient.getConnectionManager().shutdown();
				}
			}
			
		};
		
		thread.start();
	}
	
	/**
	 * 自动更新时提示（有新版本时）
	 */
	public static void autoUpdate(Context context){
		// The flag is cleared before the dialog is built, so each positive autoCheck result is
		// shown at most once.
		if(hasUpdate){
			hasUpdate = false;
			UpdateManager updateManager = new UpdateManager(context);
			updateManager.showDialog();
		}
	}
	
	/**
	 * 自动检查更新（只检查一次）
	 */
	public void autoCheck() {
		// Only the first call does anything; it returns at once and the result shows up later in
		// hasUpdate.
		if(!isChecked){
			isChecked = true;
			hasUpdate = false;
			log("autoCheck()");
			Thread thread = new Thread(){
				public void run() {
					try {
						// The sleep comes before the client is created, so an interrupt here skips
						// both the request and the inner shutdown.
						sleep(300);
						HttpClient httpClient = NetworkManager.getInstance(mContext).newHttpClient();
						try{
							log("runAutoCheck()");
							String ptid = mContext.getString(R.string.platformID);
							String bbid = mContext.getString(R.string.versionID);
							String url = SERVER_URL + "?ptid=" + ptid + "&bbid=" + bbid;
							HttpGet httpGet = new HttpGet(url);
							HttpResponse response = httpClient.execute(httpGet);
							int statusCode = response.getStatusLine().getStatusCode();
							
							switch (statusCode) {
							case 200:
								String content = EntityUtils.toString(response.getEntity(), "UTF-8");
								log("[runAutoCheck Response] " + content);
								JSONObject o = new JSONObject(content);
								if(o.getInt("if")==1){
									version = o.getString("pubid");
									changelog = o.getString("ntoe");
									updateUrl = o.getString("updateurl");
									log("version="+version);
									log("changelog="+changelog);
									log("updateUrl="+updateUrl);
									hasUpdate = true;
								}
								break;
							default:
								break;
							}
						}catch (Exception e) {
							e.printStackTrace();
						}finally{
							httpClient.getConnectionManager().shutdown();
						}
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				
			};
			thread.start();
		}
		
	}


	/**
	 * 转到下载页面
	 */
	private void goToDownload() {
		log("goToDownload() to browser to open link");
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens whatever URL the last positive check stored, through any app that handles
		// ACTION_VIEW for it.
		intent.setData(Uri.parse(updateUrl));
		mContext.startActivity(intent);
	}
	
	/**
	 * 用于测试
	 * @throws JSONException
	 */
	private JSONObject setTestData() throws JSONException {
		// Fixed sample carrying the same keys the parsers read: "if", "pubid", "ntoe" and
		// "updateurl".
		String temp = "{\"if\":\"1\",\"pubid\":\"2.0.1\",\"ntoe\":\"\\n1.多项功能改进\",\"updateurl\":\"http://localhost/a.apk\"}";
		return new JSONObject(temp);
	}
	
}
