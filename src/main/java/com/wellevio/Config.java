package com.wellevio;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Environment;

import com.fenbelix.reader.R;
import com.wellevio.config.DeviceInfo;

/**
 * Settings: the server addresses (string resources boe_url_*) and the cache paths on the SD card.
 */
public class Config {
	private static final Map<String, Integer> URLS = new HashMap<String, Integer>();
	static {
		URLS.put("xnchapter", R.string.boe_url_xnchapter);
		URLS.put("xncontents", R.string.boe_url_xncontents);
		URLS.put("urlReadBuybook", R.string.boe_url_read_buybook);
		URLS.put("urlSearchRecommend", R.string.boe_url_search_recommend);
		URLS.put("urlBookCover", R.string.boe_url_book_conver);
		URLS.put("urlNotice", R.string.boe_url_notice);
		URLS.put("urlBookRecommand", R.string.boe_url_book_recommand);
		URLS.put("urlEveryDay", R.string.boe_url_eveyday_commented);
		URLS.put("urlBookstoreRecommend", R.string.boe_url_bookstore_recommend);
		URLS.put("urlMapTable", R.string.boe_url_xn_maptable);
		URLS.put("urlUserRegist", R.string.boe_url_user_regist);
		URLS.put("urlBookDetail", R.string.boe_url_book_detail);
		URLS.put("urlBookDirectory", R.string.boe_url_book_direciory);
		URLS.put("urlXnDirectory", R.string.boe_url_book_xn_direciory);
		URLS.put("urlBookSearch", R.string.boe_url_book_search);
		URLS.put("urlBookstore", R.string.boe_url_bookstore);
	}

	private final Context context;
	private final DeviceInfo deviceInfo;

	public Config(Context context) {
		this.context = context;
		this.deviceInfo = new DeviceInfo(context);
	}

	public String getUrl(String key) {
		Integer id = URLS.get(key);
		return id == null ? "" : context.getString(id.intValue());
	}

	public DeviceInfo getDeviveInfo() {
		return deviceInfo;
	}

	/** Cache root folder */
	public String getRootPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/wellevio/";
	}

	/** Xiaoniu (xn) content folder: the chapter database and the chapter cache files are both here */
	public String getXNContentName(String bid) {
		return getRootPath() + "xn/" + bid;
	}

	public String getXNOnlineChapterFilePath(String bid, int id) {
		return getXNContentName(bid) + "/" + id + ".txt";
	}

	/** Folder of the China Mobile (cm) contents database */
	public String getCMContentName(String bid) {
		return getRootPath() + "cm/" + bid;
	}

	/** Contents cache of local books */
	public String getLocalContentsFilePath(int id) {
		return getRootPath() + "local/" + id + ".contents";
	}
}
