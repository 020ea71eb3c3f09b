package com.bytetech1.sdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bytetech1.sdk.data.CommentItem;
import com.bytetech1.sdk.data.CommentResult;

/**
 * STAND-IN for the SDK's book content helper. Comments come from the replacement server
 * (stubs/stubserver/WellevioHandler): GET http://sdk.bytetech1.example/bytetech1/comment?bid=&page=
 * answers {"status":100,"data":[{"user","content","time"}]}, 10 to a page, page 1 first.
 * A failed request gives an empty page.
 */
public final class BookHelper {
	static final String SERVER = "http://sdk.bytetech1.example/bytetech1/";

	private BookHelper() {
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
