/*
 * Fetches a book's chapter list from one of two configured sources and maps each entry to an
 * OnlineChapterInfo with a zero-based id, type 0 for the first source and 1 for the second. Both
 * calls block on HttpUtil.get, treat a status other than 100 as failure, and return null on any
 * failure, so callers must tell null apart from an empty list.
 */
package com.wellevio.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;

import com.wellevio.AppData;
import com.wellevio.entity.OnlineChapterInfo;

/**
 * Chapter contents: China Mobile (cm) contents and Xiaoniu (xn) contents. null on failure.
 */
public class GetDirectoryUtil {
	private static final String TAG = "GetDirectoryUtil";

	/**
	 * China Mobile contents, chapters start to end (from 0).
	 * Reply: {"status":100,"data":[{"cid":s,"name":s}]}
	 */
	public static List<OnlineChapterInfo> getDirectoryListFromCM(Context context, String bid, int start, int end) {
		try {
			JSONObject json = new JSONObject(HttpUtil.get(AppData.getConfig().getUrl("urlBookDirectory") + "?bid="
					+ bid + "&start=" + start + "&end=" + end));
			if (json.getInt("status") != 100) {
				return null;
			}
			JSONArray data = json.getJSONArray("data");
			List<OnlineChapterInfo> list = new ArrayList<OnlineChapterInfo>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				OnlineChapterInfo chapter = new OnlineChapterInfo();
				// Ids count up from start; for example with start 20 the third entry gets id 22.
				chapter.id = start + i;
				chapter.cid = obj.getString("cid");
				chapter.name = obj.getString("name");
				chapter.type = 0;
				list.add(chapter);
			}
			return list;
		} catch (Exception e) {
			DebugLog.e(TAG, "getDirectoryListFromCM " + bid + " " + e);
			return null;
		}
	}

	/**
	 * Xiaoniu contents, from chapter start on.
	 * Reply: {"status":100,"data":[{"order":n,"title":s}]} (order from 1)
	 */
	public static List<OnlineChapterInfo> getXNDirectoryList(String xnBookId, int start) {
		try {
			// The id and start are appended as path segments, e.g. base + id + "/start/" + 5.
			JSONObject json = new JSONObject(HttpUtil.get(AppData.getConfig().getUrl("urlXnDirectory") + xnBookId
					+ "/start/" + start));
			if (json.getInt("status") != 100) {
				return null;
			}
			JSONArray data = json.getJSONArray("data");
			List<OnlineChapterInfo> list = new ArrayList<OnlineChapterInfo>();
			for (int i = 0; i < data.length(); i++) {
				JSONObject obj = data.getJSONObject(i);
				OnlineChapterInfo chapter = new OnlineChapterInfo();
				// The server's order counts from 1, so order 1 becomes id 0, matching the
				// zero-based ids of the other source.
				chapter.id = obj.getInt("order") - 1;
				// No cid is set for chapters from this source.
				chapter.name = obj.getString("title");
				chapter.type = 1;
				list.add(chapter);
			}
			return list;
		} catch (Exception e) {
			DebugLog.e(TAG, "getXNDirectoryList " + xnBookId + " " + e);
			return null;
		}
	}
}
