/*
 * Fetches the search screen's recommendations on a task thread. It parses all six lists first,
 * then posts one runnable that refills the activity's caches and lists in place, shows typeCache's
 * words and sends codes 3 and 4. Because parsing finishes before anything is posted, a bad reply
 * leaves the activity's lists untouched and only code 4 is sent.
 */
package com.wellevio.ui.bookstore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellevio.task.Task;
import com.wellevio.util.DebugLog;
import com.wellevio.util.HttpUtil;

/**
 * Fetches the recommendations of the search page: hot words and recommended books for each search kind (title
 * name, summary info, keyword word).
 * Reply: {"status":100,"data":{"name":{"hot":[s],"books":[book]},"info":{…},"word":{…}}},
 * a book being {"bookId","bookName","bookAuthor","bookBrief","bookCoverLogo"}.
 */
final class RecommendListTask extends Task {
	private final LocalSearchActivity activity;
	private final String url;

	RecommendListTask(LocalSearchActivity activity, String url) {
		super("recommendListTask");
		this.activity = activity;
		this.url = url;
	}

	@Override
	protected void doTask() {
		try {
			JSONObject data = new JSONObject(HttpUtil.get(url)).getJSONObject("data");
			// The order matters because the runnable reads them back by index: 0 to 5 are name,
			// info, word, each as hot words then books.
			final List[] lists = { hot(data, "name"), books(data, "name"), hot(data, "info"), books(data, "info"),
					hot(data, "word"), books(data, "word") };
			activity.messageHandler.post(new Runnable() {
				public void run() {
					fill(activity.nameCache, lists[0]);
					fill(activity.nameList, lists[1]);
					fill(activity.infoCache, lists[2]);
					fill(activity.infoList, lists[3]);
					fill(activity.wordCache, lists[4]);
					fill(activity.wordList, lists[5]);
					activity.showSearchList(activity.typeCache);
					activity.messageHandler.sendEmptyMessage(3);
					activity.messageHandler.sendEmptyMessage(4);
				}
			});
		} catch (Exception e) {
			DebugLog.e("RecommendListTask", url + " " + e);
			activity.messageHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Clears and refills in place so that lists held elsewhere, such as currentList, see the new
	 * content.
	 */
	private static void fill(List to, List from) {
		to.clear();
		to.addAll(from);
	}

	private static List<String> hot(JSONObject data, String type) throws Exception {
		List<String> list = new ArrayList<String>();
		// A missing kind or hot array throws, which fails the whole task.
		JSONArray hot = data.getJSONObject(type).getJSONArray("hot");
		for (int i = 0; i < hot.length(); i++) {
			list.add(hot.getString(i));
		}
		return list;
	}

	private static List books(JSONObject data, String type) throws Exception {
		return LocalSearchActivity.parseBooks(data.getJSONObject(type).getJSONArray("books"));
	}
}
