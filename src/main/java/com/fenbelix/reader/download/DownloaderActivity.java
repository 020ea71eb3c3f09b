/*
 * Lists stored download tasks and starts or resumes them on background threads, inheriting login
 * handling from LoginBaseActivity. onCreate reads the task records from DownloadStore as Message
 * bundles and turns each into a row map. It binds the rows to a DownloadListAdapter, with one
 * click listener for all rows. resumeDownload works on the row at selectedPosition together with
 * progressView and downloadIcon, which must already refer to that row. Static state
 * (activeInstance, downloadMode, DownloadUtil.isDownloadPageActive) is set in onCreate or
 * onResume; onDestroy clears the first and last.
 */
package com.fenbelix.reader.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.fenbelix.reader.R;
import com.fenbelix.reader.bookshop.SearchActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloaderActivity extends LoginBaseActivity {
	public static Activity activeInstance = null;
	public com.fenbelix.reader.bookshop.DownloadStore downloadStore;
	ListView downloadListView;
	ArrayList menuItems;
	ArrayList downloadItems;
	int selectedPosition;
	public DownloaderActivity self2;
	private String bookTitle;
	private String bookType;
	private int fileSize = 0;
	private List downloadMessages;
	String sourceFlag;
	private int currentPage = 1;
	

	/** 下载目录 **/
	public static String downloadDir = Environment.getExternalStorageDirectory() + File.separator + "byread";
	/** 下载目录 **/
	File downloadDirectory;
	/**
	 * Wrapped with Collections.synchronizedMap, so each single call is synchronized, while
	 * iterating still needs the map's own lock.
	 */
	public Map taskMap = Collections.synchronizedMap(new HashMap());
	/** 当前列表项视图和状态图标 */
	View progressView;
	ImageView downloadIcon;
	/** 标志：下载列表界面状态 **/
	public static int downloadMode;
	boolean running = false;
	public Handler handler = new DownloadHandler(this);
	/** 缓存用户配置文件名 */
	private String prefsName2 = "byreadSetting";

	/**
	 * Each call starts a new thread; the synchronized modifier only serialises the thread start,
	 * not the downloads themselves.
	 */
	public final synchronized void startDownload(View downlode, HashMap aHashMap, int selectedPos) {
		// 启动下载线程
		new Thread(new StartDownloadRunnable(this, aHashMap, selectedPos, downlode)).start();
	}

	static void resumeDownload(DownloaderActivity downloaderactivity) {

		// Looks up the stored download address for the selected row's ItemUrl; selectedPosition
		// must be a valid index into downloadItems.
		String downloadPosition = downloaderactivity.downloadStore.getDownloadUrl((String) ((HashMap)downloaderactivity.downloadItems.get(downloaderactivity.selectedPosition)).get("ItemUrl"));
		
		// Only an address that DownloadUtil.checkUrl accepts is resumed; otherwise the row keeps
		// its state and a toast explains.
		if (DownloadUtil.checkUrl(downloadPosition)) {
			// 界面变为下载状态
			downloaderactivity.downloadIcon.setImageDrawable(downloaderactivity.self2.getResources().getDrawable(R.drawable.search_down_run));
			// Thread state 1 is stored before the thread starts, matching the running icon set
			// just above.
			downloaderactivity.downloadStore.updateThreadState((String) ((HashMap) downloaderactivity.downloadItems.get(downloaderactivity.selectedPosition)).get("ItemUrl"), 1);
			downloaderactivity.startDownload(downloaderactivity.progressView,(HashMap) downloaderactivity.downloadItems.get(downloaderactivity.selectedPosition),downloaderactivity.selectedPosition);
		} else {
			Toast.makeText(downloaderactivity, R.string.search_urlerror5,Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public final String convertUrl(String url) {
		// A URL without "?" gets one appended before conversion, for example "a/b" becomes "a/b?";
		// a URL that already has "?" is passed on as is.
		int query = url.indexOf("?");
		if (query < 0)
			url = new StringBuilder(String.valueOf(url)).append("?").toString();
		String finalUrl = com.fenbelix.reader.util.UrlConverter.convert(url);
		return finalUrl;
	}
	
	@Override
	public final void showAutoLoginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getText(R.string.search_info38).toString());
		builder.setMessage(dialogMessage);
		builder.setPositiveButton(getText(R.string.search_info44).toString(),
				new DownloadLoginPositiveListener(this));
		builder.setNegativeButton(getText(R.string.search_info29).toString(),
				new DownloadLoginNegativeListener(this));
		builder.show();
	}
	public final String getSessionId() {
		// Reads the saved session id, or an empty string when none is stored.
		return com.fenbelix.reader.bookshop.SettingsHelper
				.getString(
						self2,
						"byreadSetting",
						getText(R.string.sessionID)
								.toString(), "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("download", "onCreate~~!!");
		setContentView(R.layout.download_list);
		self2 = this;

		// Cleared again in onDestroy, so the flag is true only between creation and destruction of
		// this screen.
		DownloadUtil.isDownloadPageActive = true;
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		fileSize = bundle.getInt("fileSize");
		bookTitle = bundle.getString("title");
		bookType = bundle.getString("type");
		sourceFlag = bundle.getString("ck");
		downloadStore = new com.fenbelix.reader.bookshop.DownloadStore(this);
		downloadDirectory = new File(downloadDir);
		// Mode 2 for a launch flagged "ck", otherwise 0; the task loop below can still lower it to
		// 0.
		if ("ck".equals(sourceFlag)) {
			downloadMode = 2;
		} else {
			downloadMode = 0;
		}
		Log.e("myAppState-onCreate", "" + downloadMode);
		downloadMessages = downloadStore.getDownloadMessages(
				bundle.getString("dlurl"), sourceFlag);
		// 检测SDcard状态
		if (Environment.getExternalStorageState().equals("mounted")) {

			menuItems = new ArrayList();
			// Builds four fixed menu entries, titled from search_info47, search_info13,
			// search_info14 and search_info15 in that order.
			for (int i = 0; i < 4; i++) {
				HashMap localItem = new HashMap();
				if (i == 0) {
					localItem.put("ItemTitle", getText(R.string.search_info47)
							.toString());
				}
				if (i == 1) {
					localItem.put("ItemTitle", getText(R.string.search_info13)
							.toString());
				}
				if (i == 2) {
					localItem.put("ItemTitle", getText(R.string.search_info14)
							.toString());
				}
				if (i == 3) {
					localItem.put("ItemTitle", getText(R.string.search_info15)
							.toString());
				}
				menuItems.add(localItem);
			}

			// 待下载任务
			downloadItems = new ArrayList();
			// With no stored tasks, no adapter or item listener is set and the list stays empty.
			if (downloadMessages != null && downloadMessages.size() > 0) {
				for (int i = 0; i < downloadMessages.size(); i++) {
					int threadState = 0;
					int filemaxsize = 0;
					int position = (((Message) downloadMessages.get(i)).getData())
							.getInt("position");
					filemaxsize = (((Message) downloadMessages.get(i)).getData())
							.getInt("filemaxsize");
					threadState = ((Message) downloadMessages.get(i)).getData()
							.getInt("threadstate");

					// 存在未完成的任务时重置界面状态
					if (threadState != 2) {
						// Any task whose threadstate is not 2 resets the mode to 0, so mode 2
						// survives only when every stored task has state 2.
						Log.e("myAppState-msglistAAA", "" + downloadMode);
						downloadMode = 0;
						Log.e("myAppState-msglistBBB", "" + downloadMode);
					}
					// Row keys are ItemTitle, ItemUrl, ItemPosition, filemaxsize, threadstate and
					// booktype; numbers are stored as strings, for example position 3 as "3".
					HashMap item = new HashMap();
					item.put("ItemTitle", ((Message) downloadMessages.get(i))
							.getData().getString("bookname"));
					item.put("ItemUrl", ((Message) downloadMessages.get(i))
							.getData().getString("downpath"));
					item.put("ItemPosition", String
							.valueOf(((Message) downloadMessages.get(i))
									.getData().getInt("position")));

					item.put("filemaxsize", String
							.valueOf(((Message) downloadMessages.get(i))
									.getData().getInt("filemaxsize")));

					item.put("threadstate", String
							.valueOf(((Message) downloadMessages.get(i))
									.getData().getInt("threadstate")));

					item.put("booktype", ((Message) downloadMessages.get(i))
							.getData().getString("booktype"));
					// 任务加入列表
					downloadItems.add(item);
				}

				// 实例化已下载适配器
				downloadListView = (ListView) findViewById(R.id.DownloadListView);
				// The adapter gets both this and self2, which onCreate set to the same instance.
				DownloadListAdapter listAdapter = new DownloadListAdapter(this,
						downloadItems, this.self2);
				downloadListView.setAdapter(listAdapter);
				// 列表每项的点击采用统一入口
				downloadListView
						.setOnItemClickListener(new DownloadItemClickListener(this));
			}
		} else {
			// Without mounted external storage nothing is listed, since downloadDir lies on that
			// storage.
			Toast.makeText(this, R.string.search_sdcarderror,
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("download", "onDestroy~~!!");
		DownloadUtil.isDownloadPageActive = false;
		running = false;
		// Cleared so that code checking activeInstance no longer reaches a destroyed screen.
		activeInstance = null;
		Log.e("myAppState-exitSetting", "" + downloadMode);

	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d("download", "onPause~~!!");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("download", "onRestart~~!!");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("download", "onResume~~!!");
		// 设置默认apn
		SearchActivity.apnType = "cmnet";
		// Computed inline: the result is "cmwap" only when an active mobile network reports cmwap
		// as its extra info; no network, or a non-mobile one, gives "cmnet".
		NetworkInfo ni = ((ConnectivityManager) getSystemService("connectivity"))
				.getActiveNetworkInfo();
		if ("cmwap".equalsIgnoreCase(ni != null
				&& "MOBILE".equalsIgnoreCase(ni.getTypeName())
				&& "cmwap".equalsIgnoreCase(ni.getExtraInfo()) ? "cmwap"
				: "cmnet")) {
			SearchActivity.apnType = "cmwap";
		}
		// Set on every resume and cleared only in onDestroy, so it stays set while the screen is
		// paused.
		activeInstance = this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("download", "onStart~~!!");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.d("download", "onStop~~!!");
	}
}
