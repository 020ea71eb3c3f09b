package com.fenbelix.reader.bookshop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;

import com.fenbelix.reader.util.URLFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The download tasks of the older download screen, one JSON object per file address, kept in the
 * SharedPreferences file "downloadStore". threadstate: 0 stopped, 1 running, 2 finished.
 */
public class DownloadStore {
	private SharedPreferences prefs;

	public DownloadStore(Context context) {
		prefs = context.getSharedPreferences("downloadStore", Context.MODE_PRIVATE);
	}

	private JSONArray tasks() {
		try {
			return new JSONArray(prefs.getString("tasks", "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	private JSONObject task(JSONArray tasks, String url) throws JSONException {
		for (int i = 0; i < tasks.length(); i++) {
			if (tasks.getJSONObject(i).getString("url").equals(url))
				return tasks.getJSONObject(i);
		}
		return null;
	}

	/**
	 * Every task as a Message whose data holds bookname, downpath, booktype, position, filemaxsize
	 * and threadstate. dlurl becomes a new task unless it is known or flag is "ck" (only looking).
	 */
	public synchronized List getDownloadMessages(String dlurl, String flag) {
		List<Message> messages = new ArrayList<Message>();
		JSONArray tasks = tasks();
		try {
			if (dlurl != null && !"ck".equals(flag) && task(tasks, dlurl) == null) {
				tasks.put(new JSONObject().put("url", dlurl).put("bookname", URLFormatUtil.getFileTitle(dlurl))
						.put("booktype", URLFormatUtil.getFileType(dlurl)).put("position", 0).put("filemaxsize", 0)
						.put("threadstate", 0));
				prefs.edit().putString("tasks", tasks.toString()).commit();
			}
			for (int i = 0; i < tasks.length(); i++) {
				JSONObject t = tasks.getJSONObject(i);
				Message msg = new Message();
				msg.getData().putString("bookname", t.getString("bookname"));
				msg.getData().putString("downpath", t.getString("url"));
				msg.getData().putString("booktype", t.getString("booktype"));
				msg.getData().putInt("position", t.getInt("position"));
				msg.getData().putInt("filemaxsize", t.getInt("filemaxsize"));
				msg.getData().putInt("threadstate", t.getInt("threadstate"));
				messages.add(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return messages;
	}

	/**
	 * The address to download a task from, or null for an unknown task.
	 */
	public String getDownloadUrl(String url) {
		try {
			JSONObject t = task(tasks(), url);
			return t == null ? null : t.getString("url");
		} catch (JSONException e) {
			return null;
		}
	}

	public void updateThreadState(String url, int state) {
		update(url, "threadstate", state);
	}

	public void updatePosition(String url, int position, int max) {
		update(url, "position", position);
		update(url, "filemaxsize", max);
	}

	private synchronized void update(String url, String key, int value) {
		JSONArray tasks = tasks();
		try {
			JSONObject t = task(tasks, url);
			if (t != null) {
				t.put(key, value);
				prefs.edit().putString("tasks", tasks.toString()).commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public synchronized void remove(String url) {
		JSONArray tasks = tasks(), left = new JSONArray();
		try {
			for (int i = 0; i < tasks.length(); i++) {
				if (!tasks.getJSONObject(i).getString("url").equals(url))
					left.put(tasks.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		prefs.edit().putString("tasks", left.toString()).commit();
	}
}
