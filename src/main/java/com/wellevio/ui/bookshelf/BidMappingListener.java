/*
 * Parses the bid mapping table response and decides which mapped id, if any, the open book uses.
 * It reads the entry under the platform key and operator id, builds parallel lists of bids and
 * mapped ids, and compares this book's match with the one stored in the bidMapTable preferences.
 * When the mapping has changed or disappeared, local content cached for contentBid is dropped.
 * Every branch then starts chapter loading.
 */
package com.wellevio.ui.bookshelf;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellevio.AppData;
import com.android.volley.Response;
import com.wellevio.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bid 映射表请求成功监听器
 */
final class BidMappingListener implements Response.Listener {
	final OnlineReadingActivity activity;

	BidMappingListener(OnlineReadingActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every path ends in loadChapter; mappedBid stays empty unless a mapping for this book is
	 * found.
	 */
	public final void onResponse(Object obj) {
		JSONObject json = (JSONObject) obj;
		try {
			if (json.getInt("status") == 100) {
				DebugLog.e("映射json", json.toString());
				JSONObject data = json.getJSONObject("data");
				if (data == null) {
					activity.mappedBid = "";
					activity.chapterController.loadChapter();
					return;
				}
				JSONObject platform = data
						.getJSONObject(AppData.getPlatformKey());
				// Without an operator id there is no table to look up, so the else branch loads
				// the book unmapped.
				if (AppData.getYYsid() != null
						&& !AppData.getYYsid().equals("")) {
					String mappingid = platform
							.getJSONObject("operator")
							.getJSONObject(AppData.getYYsid())
							.getString("mappingid");
					// Strips the first and last character, then splits on commas and colons:
					// {"12":"A7","34":"B9"} becomes bids 12 and 34 mapped to A7 and B9, and an
					// empty remainder gives no pairs.
					mappingid = mappingid.substring(1, mappingid.length() - 1);
					String[] pairs = mappingid.isEmpty() ? new String[0] : mappingid.split(",");
					SharedPreferences sharedPreferences = activity
							.getSharedPreferences("bidMapTable", 0);
					// bids and abids are filled in step, so indexOf on bids gives the position of
					// the mapped id in abids.
					List bids = new ArrayList();
					List abids = new ArrayList();
					for (int i = 0; i < pairs.length; i++) {
						String[] sides = pairs[i].split(":");
						String bid = sides[0].substring(1, sides[0].length() - 1);
						String tableId = sides[1].substring(1, sides[1].length() - 1);
						bids.add(bid);
						abids.add(tableId);
						DebugLog.e("键" + bid, "值" + tableId);
					}
					DebugLog.e("判断该书是否有映射", activity.book.bid);
					SharedPreferences.Editor edit = sharedPreferences.edit();
					if (bids.contains(activity.book.bid)) {
						String oldMapping = sharedPreferences.getString(
								activity.book.bid, "");
						int index = bids.indexOf(activity.book.bid);
						activity.mappedBid = (String) abids.get(index);
						DebugLog.e("存在映射", activity.mappedBid);
						DebugLog.e("请求到的映射：" + activity.book.bid, "-------"
								+ activity.mappedBid + "老映射是：" + oldMapping);
						// A new or changed mapping drops the cached content directory and any
						// stored copy of the book, then saves the mapping, so a later response
						// with the same id skips this cleanup.
						if (!activity.mappedBid.equals(oldMapping)) {
							File file = new File(AppData.getConfig()
									.getXNContentName(activity.contentBid));
							if (file.exists()) {
								OnlineReadingActivity.deleteCachedDir(file);
							}
							if (AppData.getDataHelper().foundBookBid(
									activity.contentBid)) {
								AppData.getDataHelper()
										.deleteQBBook(
												activity.contentBid);
								AppData.closeXNDBContent(activity.contentBid);
								edit.putString(activity.book.bid,
										activity.mappedBid);
								edit.commit();
								AppData.getBookDetailItem(
										activity.contentBid,
										activity);
							}
							edit.putString(activity.book.bid,
									activity.mappedBid);
							edit.commit();
						}
					} else {
						// No mapping for this book: the stored entry is cleared, and the local
						// copy is removed only if an earlier mapping existed.
						String oldMapping = sharedPreferences.getString(
								activity.book.bid, "");
						edit.putString(activity.book.bid, "");
						edit.commit();
						if (!TextUtils.isEmpty(oldMapping)) {
							if (AppData.getDataHelper().foundBookBid(
									activity.contentBid)) {
								AppData.getDataHelper()
										.deleteQBBook(
												activity.contentBid);
								AppData.closeXNDBContent(activity.contentBid);
								AppData.getBookDetailItem(
										activity.contentBid,
										activity);
							}
							File file = new File(AppData.getConfig().getXNContentName(activity.contentBid));
							AppData.closeXNDBContent(activity.contentBid);
							if (file.exists()) {
								OnlineReadingActivity.deleteCachedDir(file);
							}
						}
						activity.mappedBid = "";
					}
					activity.chapterController.loadChapter();
				} else {
					activity.mappedBid = "";
					activity.chapterController.loadChapter();
				}
			} else {
				// Any other status: the book loads unmapped, as on a failed request.
				activity.mappedBid = "";
				activity.chapterController.loadChapter();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.mappedBid = "";
			activity.chapterController.loadChapter();
		}
	}
}
