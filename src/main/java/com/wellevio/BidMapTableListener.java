/*
 * Syncs the stored book-to-table mapping with a server JSON response. On status 100 it reads the
 * mappingid string from data, platformKey, operator and operatorType, and parses it into parallel
 * bid and table-id lists. Each bid whose table id differs from the bidMapTable preferences has its
 * content directory deleted and its new value stored. If that book is in the database, its details
 * are fetched again. Stored bids missing from the response are removed and re-fetched in the same
 * way.
 */
package com.wellevio;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.wellevio.util.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class BidMapTableListener implements Response.Listener<org.json.JSONObject> {
	@Override
	public void onResponse(JSONObject response) {
		try {
			if (response.getInt("status") == 100) {
				JSONObject data = response.getJSONObject("data");
				if (data != null) {
					JSONObject operatoring = data.getJSONObject(AppData.platformKey).getJSONObject("operator");
					JSONObject operatortype = operatoring.getJSONObject(AppData.operatorType);
					String mappingid = operatortype.getString("mappingid");
					// Drops the outer delimiters, e.g. {"12":"3","45":"6"} becomes
					// "12":"3","45":"6"; an empty result splits into one empty entry, which the
					// loop skips, so every stored bid is then removed below.
					mappingid = mappingid.substring(1, mappingid.length() - 1);
					String[] bidMap = mappingid.split(",");
					SharedPreferences sharedPreferences = AppData.appContext.getSharedPreferences(
							"bidMapTable", Context.MODE_PRIVATE);
					List<String> key = new ArrayList<String>();
					List<String> values = new ArrayList<String>();
					for (int i = 0; i < bidMap.length; i++) {
						if (bidMap[i].isEmpty()) {
							continue;
						}
						String[] bookItem = bidMap[i].split(":");
						// Strips the surrounding quotes from both halves, so "12":"3" gives bid 12
						// and table id 3.
						String bid = bookItem[0].substring(1, bookItem[0].length() - 1);
						String tableId = bookItem[1].substring(1, bookItem[1].length() - 1);
						key.add(bid);
						values.add(tableId);
					}
					SharedPreferences.Editor editor = sharedPreferences.edit();
					for (int j = 0; j < key.size(); j++) {
						// A bid not yet stored reads as the empty default, so a new bid counts as
						// changed unless its table id is empty.
						if (values.get(j).equals(sharedPreferences.getString(key.get(j), ""))) {

						} else {
							// 删除文件
							File file = new File(AppData.getConfig().getXNContentName(key.get(j)));
							if (file.exists()) {
								AppData.deleteDir(file);
							}
							// 更新存储
							editor.putString(key.get(j), values.get(j));
							editor.commit();
							// 若数据库存在此书，重新获取该书详情
							if (AppData.getDataHelper().foundBookBid(key.get(j))) {
								DebugLog.e("tablemap change", "删除数据表中书" + key.get(j));
								AppData.getBookDetailItem(key.get(j), AppData.appContext);
							}
						}
					}

					// 这里删除存储中没有但是本地存在的
					Set<String> keys = sharedPreferences.getAll().keySet();
					for (String key_s : keys) {
						if (key.contains(key_s)) {
							continue;
						} else {
							editor.remove(key_s);
							editor.commit();
							if (AppData.getDataHelper().foundBookBid(key_s)) {
								DebugLog.e("tablemap 去除", "删除数据表中书" + key_s);
								AppData.getBookDetailItem(key_s, AppData.appContext);
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
