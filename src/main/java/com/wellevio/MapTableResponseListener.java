/*
 * Handles the string form of the mapping-table response by parsing it as JSON. When status is 100
 * and the operator object holds operatorType, it rebuilds the bidMapTable preferences from the
 * mappingid string. A first pass deletes the content directory of each bid whose stored table id
 * changed. A second pass clears the preferences and writes every pair again. If operatorType is
 * absent, the table is requested again.
 */
package com.wellevio;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Response;
import com.wellevio.util.DebugLog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class MapTableResponseListener implements Response.Listener<java.lang.String> {
	@Override
	public void onResponse(String response) {
		String mappingid = "";
		try {
			JSONObject jsongson = new JSONObject(response);
			if (jsongson.getInt("status") == 100) {
				JSONObject data = jsongson.getJSONObject("data");
				if (data != null) {
					JSONObject operatoring = data.getJSONObject(AppData.platformKey).getJSONObject("operator");
					if (operatoring.has(AppData.operatorType)) {
						JSONObject operatortype = operatoring.getJSONObject(AppData.operatorType);
						mappingid = operatortype.getString("mappingid");
						mappingid = mappingid.substring(1, mappingid.length() - 1);
						// Without this guard, an empty string would split into one empty entry,
						// and bookItem[1] could not be read from it.
						String[] bidMap = mappingid.isEmpty() ? new String[0] : mappingid.split(",");
						SharedPreferences sharedPreferences = AppData.appContext.getSharedPreferences(
								"bidMapTable", Context.MODE_PRIVATE);
						for (int i = 0; i < bidMap.length; i++) {
							String[] bookItem = bidMap[i].split(":");
							String bid = bookItem[0].substring(1, bookItem[0].length() - 1);
							String tableId = bookItem[1].substring(1, bookItem[1].length() - 1);
							String preId = sharedPreferences.getString(bid, "");
							DebugLog.e("映射表内容", "老的是" + preId + "新的；" + tableId);
							// Only a bid already stored with a different table id loses its files;
							// a new bid keeps them.
							if (!preId.equals("") && !tableId.equals(preId)) {
								DebugLog.e("映射表内容变化", "老的是" + preId + "新的；" + tableId);
								// 删除文件
								File file = new File(AppData.getConfig().getXNContentName(bid));
								if (file.exists()) {
									AppData.deleteDir(file);
								}
							}
						}
						// 更新存储
						SharedPreferences.Editor editor = sharedPreferences.edit();
						// Clearing first drops bids absent from the new mapping, without deleting
						// their files.
						editor.clear();
						for (int j = 0; j < bidMap.length; j++) {
							String[] bookItem = bidMap[j].split(":");
							String bid = bookItem[0].substring(1, bookItem[0].length() - 1);
							String tableId = bookItem[1].substring(1, bookItem[1].length() - 1);
							DebugLog.e("键是--" + bid, "值是--" + tableId);
							editor.putString(bid, tableId);
							editor.commit();
						}
					} else {
						// Re-requests only while the shared AppData.count is below 4, so repeated
						// missing entries stop triggering requests.
						if (AppData.count < 4) {
							AppData.getMapTable1();
							AppData.count++;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
