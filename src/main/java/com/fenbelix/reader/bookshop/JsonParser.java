package com.fenbelix.reader.bookshop;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the older book-store replies.
 */
public class JsonParser {

	/**
	 * {"list":[{title,url,author,id,free?}],"count","page","msg"}
	 */
	public BookshopResult parseSearchResult(String json) throws JSONException {
		BookshopResult result = new BookshopResult();
		JSONObject object = new JSONObject(json);
		JSONArray list = object.getJSONArray("list");
		for (int i = 0; i < list.length(); i++) {
			JSONObject row = list.getJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", row.getString("title"));
			map.put("url", row.getString("url"));
			map.put("author", row.getString("author"));
			map.put("id", row.getString("id"));
			if (row.has("free")) {
				map.put("free", row.getString("free"));
			}
			result.items.add(map);
		}
		result.pageCount = object.getString("count");
		result.page = object.getString("page");
		result.message = object.getString("msg");
		return result;
	}

	/**
	 * {"code":"0","sessionid","msg"}; code "0" means logged in.
	 */
	public BookshopResult parseLoginResult(String json) throws JSONException {
		BookshopResult result = new BookshopResult();
		JSONObject object = new JSONObject(json);
		result.code = object.getString("code");
		result.sessionId = object.optString("sessionid");
		result.message = object.optString("msg");
		return result;
	}
}
