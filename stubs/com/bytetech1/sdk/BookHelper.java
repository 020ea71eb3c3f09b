package com.bytetech1.sdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bytetech1.sdk.chapter.Chapter;
import com.bytetech1.sdk.chapter.ContentChapter;
import com.bytetech1.sdk.chapter.LoginChapter;
import com.bytetech1.sdk.chapter.OrderChapter;
import com.bytetech1.sdk.chapter.OrderNotAllowedChapter;
import com.bytetech1.sdk.data.CommentItem;
import com.bytetech1.sdk.data.CommentResult;

/**
 * STAND-IN for the SDK's book content helper. Chapters and comments come from the replacement server
 * (stubs/stubserver/ReadingHandler, WellevioHandler). Chapters: GET
 * http://sdk.bytetech1.example/bytetech1/chapter?bid=&cid= answers a free chapter's text as a
 * ContentChapter, a charged one as an OrderChapter (never filled: billing answers unpaid), or a
 * LoginChapter / OrderNotAllowedChapter; any failure gives null. Comments: GET
 * http://sdk.bytetech1.example/bytetech1/comment?bid=&page=
 * answers {"status":100,"data":[{"user","content","time"}]}, 10 to a page, page 1 first.
 * A failed request gives an empty page.
 */
public final class BookHelper {
	static final String SERVER = "http://sdk.bytetech1.example/bytetech1/";

	private BookHelper() {
	}

	public static Chapter loadChapter(String bid, String cid) {
		try {
			JSONObject json = new JSONObject(get(SERVER + "chapter?bid=" + bid + "&cid=" + cid));
			if (json.getInt("status") != 100) {
				return null;
			}
			JSONObject d = json.getJSONObject("data");
			String type = d.getString("type");
			if ("content".equals(type)) {
				return new ContentChapter(bid, cid, d.getString("content"));
			} else if ("order".equals(type)) {
				return new OrderChapter(bid, cid, d.getString("orderInfo"), d.getString("userName"), d.getString("price"),
						d.getString("tenPrice"), d.getString("twentyPrice"));
			} else if ("login".equals(type)) {
				return new LoginChapter(bid, cid);
			} else if ("notallowed".equals(type)) {
				return new OrderNotAllowedChapter(bid, cid);
			}
		} catch (Exception e) {
			System.err.println("BookHelper.loadChapter " + bid + " " + cid + ": " + e);
		}
		return null;
	}

	public static CommentResult loadComment(String bid, int page) {
		List<CommentItem> list = new ArrayList<CommentItem>();
		try {
			JSONObject json = new JSONObject(get(SERVER + "comment?bid=" + bid + "&page=" + page));
			JSONArray data = json.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				JSONObject c = data.getJSONObject(i);
				list.add(new CommentItem(c.getString("user"), c.getString("content"), c.getString("time")));
			}
		} catch (Exception e) {
			System.err.println("BookHelper.loadComment " + bid + " " + page + ": " + e);
		}
		return new CommentResult(list);
	}

	static String get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
