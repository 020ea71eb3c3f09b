/*
 * Registers HTTP routes on StubServer that answer book-service requests from one JSON data file,
 * which data() reads on first use and keeps in a static field under synchronization. Most handlers
 * look books up by their aid with a linear scan and wrap replies as status 100 with a data
 * payload, or as status 101 with a msg when a book is unknown or the map table is refused through
 * the stubserver.maptablerefused system property. Search results and comments are cut into pages
 * of PAGE entries, with pages counted from 1, so page 2 holds entries 10 to 19. The daily pick
 * skips the status wrapper, the store route returns an HTML page, and covers are sent as PNG files
 * from the covers folder.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the com.wellevio book server (book.wellevio / xn mapping) and the comment service of
 * the com.bytetech1 SDK, which can't be had. Data: stubs/wellevio.json (covers in stubs/covers).
 * Replies are in the formats the com.wellevio listeners parse:
 * notices, first-run and store recommendations, the daily pick, the xn bid mapping table, the user
 * id, book details and directory, search (10 books a page) with its recommendations and hot words,
 * the web store page, covers, and comments (10 a page).
 */
final class WellevioHandler {
	static final int PAGE = 10;
	private static JSONObject data;

	public static void register() {
		StubServer.route("/wellevio/notice", c -> c.json(ok(data().getJSONArray("notices"))));
		StubServer.route("/wellevio/book/recommand", c -> c.json(ok(books(data().getJSONArray("recommand")))));
		StubServer.route("/wellevio/bookstore/recommend", c -> c.json(ok(books(data().getJSONArray("bookstore")))));
		StubServer.route("/wellevio/book/everyday", WellevioHandler::everyDay);
		StubServer.route("/wellevio/xn/maptable", WellevioHandler::mapTable);
		StubServer.route("/wellevio/user/regist", WellevioHandler::userId);
		StubServer.route("/wellevio/book/detail", WellevioHandler::detail);
		StubServer.route("/wellevio/book/directory", WellevioHandler::directory);
		StubServer.route("/wellevio/book/search", WellevioHandler::search);
		StubServer.route("/wellevio/search/recommend/", WellevioHandler::searchRecommend);
		StubServer.route("/wellevio/bookstore", WellevioHandler::store);
		StubServer.route("/wellevio/cover/", c -> c.file(StubServer.dataFile("covers/"
				+ c.path.substring(c.path.lastIndexOf('/') + 1)), "image/png"));
		StubServer.route("/bytetech1/comment", WellevioHandler::comments);
	}

	static synchronized JSONObject data() throws Exception {
		if (data == null)
			data = new JSONObject(new String(Files.readAllBytes(StubServer.dataFile("wellevio.json").toPath()),
					StandardCharsets.UTF_8));
		return data;
	}

	static JSONObject ok(Object payload) throws Exception {
		return new JSONObject().put("status", 100).put("data", payload);
	}

	static JSONObject fail(String msg) throws Exception {
		return new JSONObject().put("status", 101).put("msg", msg);
	}

	static JSONObject book(String aid) throws Exception {
		JSONArray all = data().getJSONArray("books");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("aid").equals(aid))
				return all.getJSONObject(i);
		return null;
	}

	/** A book in the server's long form (recommendations, details). */
	static JSONObject longForm(JSONObject b) throws Exception {
		return new JSONObject().put("aid", b.getString("aid")).put("cpid", b.getString("cpid"))
				.put("mybookname", "").put("title", b.getString("title")).put("author", b.getString("author"))
				.put("isfinish", b.getInt("finish")).put("wordtotal", b.getString("words"))
				.put("sortdescription", b.getString("sort")).put("mydescription", "")
				.put("longdescription", b.getString("desc")).put("smallimages", cover(b))
				.put("myimages", b.getString("cover")).put("bigimages", cover(b))
				.put("ydsortname", b.getString("sort")).put("totalviews", b.getString("views"))
				.put("freechapternums", b.getInt("free")).put("totalchapters", b.getInt("chapters"))
				.put("updatetime", String.valueOf(b.getLong("updated")))
				.put("last_name", "第" + b.getInt("chapters") + "章");
	}

	static String cover(JSONObject b) throws Exception {
		return "http://api.wellevio.example/wellevio/cover/" + b.getString("cover");
	}

	static JSONArray books(JSONArray aids) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < aids.length(); i++)
			out.put(longForm(book(aids.getString(i))));
		return out;
	}

	/** A book in the search form. */
	static JSONObject searchForm(JSONObject b) throws Exception {
		return new JSONObject().put("bookId", b.getString("aid")).put("bookName", b.getString("title"))
				.put("bookAuthor", b.getString("author")).put("bookBrief", b.getString("desc"))
				.put("bookCoverLogo", cover(b));
	}

	static void everyDay(StubServer.Call c) throws Exception {
		JSONObject pick = data().getJSONObject("everyday");
		JSONObject b = book(pick.getString("aid"));
		String desc = b.getString("desc") + pick.optString("link");
		c.json(new JSONObject().put("data", new JSONArray().put(new JSONObject().put("myimages", b.getString("cover"))
				.put("bigimages", cover(b)).put("ydaid", b.getString("aid")).put("mybookname", "")
				.put("title", b.getString("title")).put("sortdescription", b.getString("sort"))
				.put("mydescription", desc).put("longdescription", b.getString("desc")))));
	}

	/** {"status":100,"data":{"android":{"operator":{<type>:{"mappingid":"{\"bid\":\"table\",…}"}}}}} */
	static void mapTable(StubServer.Call c) throws Exception {
		if (System.getProperty("stubserver.maptablerefused") != null) {
			c.json(fail("映射表暂不可用"));
			return;
		}
		JSONObject table = data().getJSONObject("maptable");
		JSONObject operator = new JSONObject();
		for (java.util.Iterator<String> it = table.keys(); it.hasNext();) {
			String type = it.next();
			operator.put(type, new JSONObject().put("mappingid", table.getJSONObject(type).toString()));
		}
		c.json(ok(new JSONObject().put("android", new JSONObject().put("operator", operator))));
	}

	/** A known user keeps the id; a new phone gets one. */
	static void userId(StubServer.Call c) throws Exception {
		int uid = c.intParam("uid", 0);
		if (uid == 0)
			uid = Integer.parseInt(StubServer.nextId("").trim());
		c.json(ok(new JSONObject().put("userid", uid)));
	}

	static void detail(StubServer.Call c) throws Exception {
		JSONObject b = book(c.param("bid", ""));
		c.json(b == null ? fail("没有这本书") : ok(longForm(b)));
	}

	/** Chapters start to end (from 0) of a book: {"status":100,"data":[{"cid","name"}]} */
	static void directory(StubServer.Call c) throws Exception {
		JSONObject b = book(c.param("bid", ""));
		if (b == null) {
			c.json(fail("没有这本书"));
			return;
		}
		JSONArray out = new JSONArray();
		int end = Math.min(c.intParam("end", b.getInt("chapters") - 1), b.getInt("chapters") - 1);
		for (int i = c.intParam("start", 0); i <= end; i++)
			out.put(new JSONObject().put("cid", b.getString("aid") + "_" + (i + 1)).put("name", "第" + (i + 1) + "章"));
		c.json(ok(out));
	}

	/** type 1: title; 2: author or description; 3: title, author, description or sort. */
	static boolean matches(JSONObject b, int type, String key) throws Exception {
		boolean name = b.getString("title").contains(key);
		boolean info = b.getString("author").contains(key) || b.getString("desc").contains(key);
		return type == 1 ? name : type == 2 ? info : name || info || b.getString("sort").contains(key);
	}

	static void search(StubServer.Call c) throws Exception {
		String key = c.param("key", "");
		int type = c.intParam("type", 1);
		int page = Math.max(1, c.intParam("page", 1));
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray all = data().getJSONArray("books");
		for (int i = 0; i < all.length(); i++)
			if (!key.isEmpty() && matches(all.getJSONObject(i), type, key))
				found.add(all.getJSONObject(i));
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * PAGE; i < found.size() && i < page * PAGE; i++)
			out.put(searchForm(found.get(i)));
		c.json(ok(out));
	}

	static void searchRecommend(StubServer.Call c) throws Exception {
		JSONObject hot = data().getJSONObject("hot");
		JSONObject rec = data().getJSONObject("searchRecommend");
		JSONObject out = new JSONObject();
		for (String type : new String[] { "name", "info", "word" }) {
			JSONArray books = new JSONArray();
			JSONArray aids = rec.getJSONArray(type);
			for (int i = 0; i < aids.length(); i++)
				books.put(searchForm(book(aids.getString(i))));
			out.put(type, new JSONObject().put("hot", hot.getJSONArray(type)).put("books", books));
		}
		c.json(ok(out));
	}

	/** The web store page: every book with its author and description. */
	static void store(StubServer.Call c) throws Exception {
		StringBuilder sb = new StringBuilder();
		JSONArray all = data().getJSONArray("books");
		for (int i = 0; i < all.length(); i++) {
			JSONObject b = all.getJSONObject(i);
			sb.append("<p><img src=\"").append(cover(b)).append("\" width=\"45\"> <b>").append(b.getString("title"))
					.append("</b> ").append(b.getString("author")).append("<br>").append(b.getString("desc"))
					.append("</p>");
		}
		c.html("书城", sb.toString());
	}

	static void comments(StubServer.Call c) throws Exception {
		String bid = c.param("bid", "");
		int page = Math.max(1, c.intParam("page", 1));
		List<JSONObject> of = new ArrayList<JSONObject>();
		JSONArray all = data().getJSONArray("comments");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("bid").equals(bid))
				of.add(all.getJSONObject(i));
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * PAGE; i < of.size() && i < page * PAGE; i++)
			out.put(new JSONObject().put("user", of.get(i).getString("user"))
					.put("content", of.get(i).getString("content")).put("time", of.get(i).getString("time")));
		c.json(ok(out));
	}
}
