package com.wellevio;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.wellevio.config.ClientUser;
import com.wellevio.config.DeviceInfo;
import com.wellevio.db.DBDataHelper;
import com.wellevio.entity.BookItem;
import com.wellevio.ui.bookshelf.InterfaceShelf;
import com.wellevio.util.DebugLog;
import com.wellevio.util.HttpUtil;

/**
 * Global data: the user, the settings, the task queues, the shelf database, the network request queue, and the
 * background requests at start (user id, book mapping table). Every screen calls init in onCreate.
 */
public class AppData {
	private static final String TAG = "AppData";

	static Context appContext;
	static ClientUser clientUser;
	static DBDataHelper bookDataHelper;
	static BookItem netBookItem;
	/** Retries of the mapping table request */
	static int count;
	/** Platform and operator keys in the mapping table */
	static String platformKey = "android";
	static String operatorType;

	private static Config config;
	private static Client client;
	private static RequestQueue requestQueue;
	private static ImageLoader imageLoader;
	private static InterfaceShelf interfaceShelf;
	private static boolean showRecommend = true;
	private static final Map<String, ContentHelper> contentHelpers = new HashMap<String, ContentHelper>();
	private static final Map<String, ContentHelper> xnContentHelpers = new HashMap<String, ContentHelper>();

	public static synchronized void init(Context context) {
		if (appContext == context.getApplicationContext()) {
			return;
		}
		appContext = context.getApplicationContext();
		clientUser = new ClientUser(appContext);
		config = new Config(appContext);
		client = new Client(new MessageHandler());
		bookDataHelper = new DBDataHelper(appContext);
		if (requestQueue != null) {
			requestQueue.stop();
		}
		requestQueue = Volley.newRequestQueue(appContext);
		imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
			private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);

			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
		contentHelpers.clear();
		xnContentHelpers.clear();
		showRecommend = true;
		count = 0;
		operatorType = String.valueOf(DeviceInfo.getOperator(appContext));
		getUserId();
		getMapTable1();
	}

	public static Client getClient() {
		return client;
	}

	public static Config getConfig() {
		return config;
	}

	public static ClientUser getUser() {
		return clientUser;
	}

	public static DBDataHelper getDataHelper() {
		return bookDataHelper;
	}

	public static RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public static ImageLoader getImageLoader() {
		return imageLoader;
	}

	public static synchronized ContentHelper getContentHelper(String bid) {
		ContentHelper helper = contentHelpers.get(bid);
		if (helper == null) {
			helper = new ContentHelper(config.getCMContentName(bid));
			contentHelpers.put(bid, helper);
		}
		return helper;
	}

	public static synchronized ContentHelper getXNContentHelper(String bid) {
		ContentHelper helper = xnContentHelpers.get(bid);
		if (helper == null) {
			helper = new ContentHelper(config.getXNContentName(bid));
			xnContentHelpers.put(bid, helper);
		}
		return helper;
	}

	/** Closes the Xiaoniu database */
	public static synchronized void closeXNDBContent(String bid) {
		ContentHelper helper = xnContentHelpers.remove(bid);
		if (helper != null) {
			helper.close();
		}
	}

	public static void setInterfaceShelf(InterfaceShelf shelf) {
		interfaceShelf = shelf;
	}

	/** Back to the shelf (the shelf fragment in the store page) */
	public static void goToShelf(Context context, boolean flag) {
		if (interfaceShelf != null) {
			interfaceShelf.onGoShelf(context, flag);
		}
	}

	public static void setShowRecommend(boolean show) {
		showRecommend = show;
	}

	/** Whether the shelf pops up the daily pick (not when coming back from the reader) */
	public static boolean isShowRecommend() {
		return showRecommend;
	}

	/** Platform key in the mapping table */
	public static String getPlatformKey() {
		return platformKey;
	}

	/** Operator id */
	public static String getYYsid() {
		return operatorType;
	}

	public static String readMetaDataFromService(Context context, String name) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get(name) != null) {
				return String.valueOf(info.metaData.get(name));
			}
		} catch (PackageManager.NameNotFoundException e) {
			DebugLog.e(TAG, e.toString());
		}
		return "";
	}

	/**
	 * Recommended books of the store (a synchronous request, called on a worker thread). Each item is
	 * "<cover path>/<bid>?<title>!<author>".
	 */
	public static List<String> getTuijianList() {
		List<String> list = new ArrayList<String>();
		try {
			JSONObject json = new JSONObject(HttpUtil.get(config.getUrl("urlBookstoreRecommend")));
			if (json.getInt("status") == 100) {
				JSONArray data = json.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject book = data.getJSONObject(i);
					String name = book.getString("mybookname");
					if (TextUtils.isEmpty(name)) {
						name = book.getString("title");
					}
					list.add(book.getString("myimages") + "/" + book.getString("aid") + "?" + name + "!"
							+ book.getString("author"));
				}
			}
		} catch (Exception e) {
			DebugLog.e(TAG, "getTuijianList " + e);
		}
		return list;
	}

	/** Deletes a file or a whole folder */
	public static void deleteDir(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteDir(f);
			}
		}
		file.delete();
	}

	/** Fetches a book's details in the background and writes them into the shelf database */
	public static void getBookDetailItem(String bid, Context context) {
		new Thread(new BookDetailUpdater(bid)).start();
	}

	/** Requests the Xiaoniu book mapping table */
	public static void getMapTable1() {
		requestQueue.add(new StringRequest(config.getUrl("urlMapTable"), new MapTableResponseListener(),
				new MapTableErrorListener()));
	}

	private static void getUserId() {
		String url = config.getUrl("urlUserRegist") + "?imei=" + config.getDeviveInfo().getImei() + "&uid="
				+ clientUser.getID();
		requestQueue.add(new JsonObjectRequest(url, null, new UserIdListener(), new NullErrorListener()));
	}

	static void onUserIdUpdated() {
		clientUser.setLogin(true);
	}
}
