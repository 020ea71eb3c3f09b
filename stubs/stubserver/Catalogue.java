package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN data of the book-store server: the catalogue file stubs/catalogue.json, read once,
 * plus what clients add while the server runs (users, comments, excerpts, favourites, purchases).
 */
final class Catalogue {
	private static JSONObject data;
	static final List<JSONObject> users = Collections.synchronizedList(new ArrayList<JSONObject>());
	static final List<JSONObject> comments = Collections.synchronizedList(new ArrayList<JSONObject>());
	static final List<JSONObject> annotations = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** "user/bookid" of favourites; "user/bookid/what" of purchases (what: "all", "mix1", "ch3"). */
	static final Set<String> favourites = ConcurrentHashMap.newKeySet();
	static final Set<String> purchases = ConcurrentHashMap.newKeySet();

	static synchronized JSONObject data() {
		if (data == null) {
			try {
				data = new JSONObject(new String(Files.readAllBytes(StubServer.dataFile("catalogue.json").toPath()),
						StandardCharsets.UTF_8));
				addAll(users, data.getJSONArray("users"));
				addAll(comments, data.getJSONArray("comments"));
				addAll(annotations, data.getJSONArray("annotations"));
			} catch (Exception e) {
				throw new RuntimeException("stub server: cannot read the catalogue", e);
			}
		}
		return data;
	}

	private static void addAll(List<JSONObject> to, JSONArray from) throws Exception {
		for (int i = 0; i < from.length(); i++)
			to.add(from.getJSONObject(i));
	}

	static List<JSONObject> list(String key) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		addAll(out, data().getJSONArray(key));
		return out;
	}

	static List<JSONObject> books() throws Exception {
		return list("books");
	}

	static JSONObject book(String id) throws Exception {
		for (JSONObject b : books())
			if (b.getString("id").equals(id))
				return b;
		return null;
	}

	static JSONObject find(String key, String id) throws Exception {
		for (JSONObject o : list(key))
			if (o.getString("id").equals(id))
				return o;
		return null;
	}

	static JSONObject user(String id) {
		data();
		synchronized (users) {
			for (JSONObject u : users)
				if (u.optString("id").equals(id))
					return u;
		}
		return null;
	}

	static JSONObject userByNickname(String nickname) {
		data();
		synchronized (users) {
			for (JSONObject u : users)
				if (u.optString("nickname").equals(nickname))
					return u;
		}
		return null;
	}

	static String nickname(String id) {
		JSONObject u = user(id);
		return u == null ? "书友" + id : u.optString("nickname");
	}

	static List<JSONObject> commentsOf(String bookid) {
		data();
		List<JSONObject> out = new ArrayList<JSONObject>();
		synchronized (comments) {
			for (JSONObject c : comments)
				if (c.optString("book").equals(bookid))
					out.add(0, c); // newest first
		}
		return out;
	}

	static boolean bought(String user, String bookid, String what) {
		return user != null && purchases.contains(user + "/" + bookid + "/" + what);
	}

	/** Takes price coins off the user's balance and records the purchase: false when too few. */
	static synchronized boolean buy(String user, String bookid, String what, int price) {
		if (user == null || StubServer.balance(user) < price)
			return false;
		StubServer.setBalance(user, StubServer.balance(user) - price);
		purchases.add(user + "/" + bookid + "/" + what);
		return true;
	}

	/** Whole-book text (chapters from, to-1) as a UTF-8 file with byte-order mark. */
	static byte[] text(JSONObject book, int from, int to) throws Exception {
		JSONArray ch = book.getJSONArray("chapters");
		StringBuilder sb = new StringBuilder("\uFEFF");
		for (int i = from; i < to && i < ch.length(); i++)
			sb.append(ch.getJSONObject(i).getString("title")).append("\r\n\r\n")
					.append(ch.getJSONObject(i).getString("text")).append("\r\n\r\n");
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}

	static int words(JSONObject book) throws Exception {
		JSONArray ch = book.getJSONArray("chapters");
		int n = 0;
		for (int i = 0; i < ch.length(); i++)
			n += ch.getJSONObject(i).getString("text").length();
		return n;
	}
}
