package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Call;

/**
 * STAND-IN for the book-store server: shop home, search, categories, lists, topics, book info,
 * favourites, comments, chapter bundles and their prices, whole-book addresses, files, covers,
 * online chapter lists and chapters, excerpts, "my space" lists, new-chapter counts and ads.
 * Billing: nothing is bought unless the user's balance (0 unless a test set it) covers it.
 */
public final class ShopHandler {
	static final String HOST = "http://read.bookapp.example";
	static final String SHOP = HOST + "/api/shop/";
	static final String OLREAD = "http://book.ebook-service.example/api/olread/";
	static final String RECHARGE = "http://wap.bookapp.example/rechargeServlet?cmd=list";
	static final int PAGE = 4;
	/** "bookid/reader" of every reader who opened or read a book (the "review" count). */
	private static final Set<String> readers = ConcurrentHashMap.newKeySet();

	public static void register() {
		StubServer.route("/api/shop/main.j", ShopHandler::main);
		StubServer.route("/api/shop/search.j", ShopHandler::search);
		StubServer.route("/api/shop/categories.j", ShopHandler::categories);
		StubServer.route("/api/shop/sort.j", c -> list(c, "sortid"));
		StubServer.route("/api/shop/newbooks.j", c -> list(c, null));
		StubServer.route("/api/shop/topic.j", ShopHandler::topic);
		StubServer.route("/api/shop/bookinfo.j", ShopHandler::bookInfo);
		StubServer.route("/api/shop/collect.j", ShopHandler::collect);
		StubServer.route("/api/shop/addresses.j", ShopHandler::addresses);
		StubServer.route("/api/shop/comments.j", ShopHandler::comments);
		StubServer.route("/api/shop/writecmt.j", ShopHandler::writeComment);
		StubServer.route("/api/shop/chapmix.j", ShopHandler::chapmix);
		StubServer.route("/api/shop/chapmixprice.j", ShopHandler::chapmixPrice);
		StubServer.route("/api/shop/chapmixbuy.j", ShopHandler::chapmixBuy);
		StubServer.route("/api/shop/buybook.j", ShopHandler::buyBook);
		StubServer.route("/api/olread/myblog.j", ShopHandler::mySpace);
		StubServer.route("/api/space/records.j", ShopHandler::records);
		StubServer.route("/api/olread/annotations.j", ShopHandler::annotations);
		StubServer.route("/api/olread/annotation.j", ShopHandler::annotation);
		StubServer.route("/api/olread/sso/publishannotation.j", ShopHandler::publish);
		StubServer.route("/api/olread/updatebook.j", ShopHandler::updateBook);
		StubServer.route("/api/olread/downlist.j", ShopHandler::adGroup);
		StubServer.route("/mbAdsServlet", c -> c.json(new JSONObject().put("ads", Catalogue.data().getInt("adsType"))));
		StubServer.route("/api/olread/chaplist.j", ShopHandler::chapterList);
		StubServer.route("/api/olread/chapter.j", ShopHandler::chapter);
		StubServer.route("/api/olread/buychapter.j", ShopHandler::buyChapter);
		StubServer.route("/api/olread/sso/wap2client.j", ShopHandler::wapDownload);
		StubServer.route("/files/", ShopHandler::file);
		StubServer.route("/covers/", c -> c.file(StubServer.dataFile("covers/" + c.path.substring(8)), "image/png"));
	}

	// ---- helpers

	static String bookUrl(String id) {
		return SHOP + "bookinfo.j?bookid=" + id;
	}

	static String cover(String id) {
		return HOST + "/covers/" + id + ".png";
	}

	static JSONObject row(JSONObject b) throws Exception {
		String id = b.getString("id");
		return new JSONObject().put("booktitle", b.getString("title")).put("bookcover", cover(id)).put("bookid", id)
				.put("author", b.getString("author")).put("review", String.valueOf(readerCount(id))).put("bookurl", bookUrl(id));
	}

	static int readerCount(String id) {
		int n = 0;
		for (String r : readers)
			if (r.startsWith(id + "/"))
				n++;
		return n;
	}

	static void read(Call c, String bookid) {
		readers.add(bookid + "/" + (c.user() != null ? c.user() : c.sessionId));
	}

	/** Rows of one page (1-based) and the paging keys "count" (pages) and "page". */
	static JSONObject page(List<JSONObject> books, int page, String listKey) throws Exception {
		int pages = Math.max(1, (books.size() + PAGE - 1) / PAGE);
		page = Math.max(1, Math.min(page, pages));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(books.size(), page * PAGE); i++)
			rows.put(row(books.get(i)));
		return new JSONObject().put(listKey, rows).put("count", String.valueOf(pages)).put("page", String.valueOf(page));
	}

	static List<JSONObject> byScore() throws Exception {
		List<JSONObject> books = Catalogue.books();
		java.util.Map<JSONObject, Double> scores = new java.util.HashMap<JSONObject, Double>();
		for (JSONObject b : books)
			scores.put(b, score(b.getString("id")));
		books.sort((a, b) -> Double.compare(scores.get(b), scores.get(a)));
		return books;
	}

	/** 0..10 from the comments' 1..5 stars; the catalogue's rating when nobody scored it. */
	static double score(String bookid) throws Exception {
		int n = 0, sum = 0;
		for (JSONObject c : Catalogue.commentsOf(bookid)) {
			n++;
			sum += c.optInt("score");
		}
		return n == 0 ? Double.parseDouble(Catalogue.book(bookid).getString("rating")) : Math.round(sum * 20.0 / n) / 10.0;
	}

	static String hexDecode(String hex) {
		try {
			byte[] b = new byte[hex.length() / 2];
			for (int i = 0; i < b.length; i++)
				b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			return new String(b, "UTF-8");
		} catch (Exception e) {
			return hex;
		}
	}

	static String fileUrl(String bookid, int mix) {
		return HOST + "/files/" + bookid + (mix > 0 ? "-" + mix : "") + ".txt";
	}

	/** Chapter bundles of a by-chapter book: [from, to) chapter indexes per bundle. */
	static List<int[]> bundles(JSONObject b) throws Exception {
		int n = b.getJSONArray("chapters").length(), size = b.optInt("bundle", n);
		List<int[]> out = new ArrayList<int[]>();
		for (int i = 0; i < n; i += size)
			out.add(new int[] { i, Math.min(n, i + size) });
		return out;
	}

	static int price(JSONObject b, int[] mix) throws Exception {
		int p = 0;
		for (int i = mix[0]; i < mix[1]; i++)
			p += b.getJSONArray("chapters").getJSONObject(i).getInt("price");
		return p;
	}

	static boolean mixOwned(String user, JSONObject b, int mix) throws Exception {
		return price(b, bundles(b).get(mix - 1)) == 0 || Catalogue.bought(user, b.getString("id"), "mix" + mix);
	}

	static boolean wholeOwned(String user, JSONObject b) {
		return b.optInt("price") == 0 || Catalogue.bought(user, b.optString("id"), "all");
	}

	static boolean chapterOwned(String user, JSONObject b, int index) throws Exception {
		if (b.getJSONArray("chapters").getJSONObject(index).getInt("price") == 0)
			return true;
		String id = b.getString("id");
		if (Catalogue.bought(user, id, "ch" + index))
			return true;
		List<int[]> mixes = bundles(b);
		for (int m = 0; m < mixes.size(); m++)
			if (index >= mixes.get(m)[0] && index < mixes.get(m)[1] && Catalogue.bought(user, id, "mix" + (m + 1)))
				return true;
		return false;
	}

	/** Whether the user may read chapter index online, and what reading it costs otherwise. */
	static boolean canRead(String user, JSONObject b, int index) throws Exception {
		return "whole".equals(b.getString("billing")) ? wholeOwned(user, b) : chapterOwned(user, b, index);
	}

	static int readPrice(JSONObject b, int index) throws Exception {
		return "whole".equals(b.getString("billing")) ? b.optInt("price") : b.getJSONArray("chapters").getJSONObject(index).getInt("price");
	}

	// ---- shop

	static void main(Call c) throws Exception {
		JSONArray ranks = new JSONArray(), topics = new JSONArray(), top = new JSONArray();
		for (JSONObject b : byScore()) {
			if (ranks.length() < 3)
				ranks.put(new JSONObject().put("bkcover", cover(b.getString("id"))).put("bkurl", bookUrl(b.getString("id"))));
			top.put(row(b));
		}
		for (JSONObject t : Catalogue.list("topics"))
			topics.put(new JSONObject().put("topcover", HOST + "/covers/" + t.getString("cover")).put("topurl",
					SHOP + "topic.j?id=" + t.getString("id")));
		c.json(new JSONObject().put("ranks", ranks).put("topics", topics).put("booklist", top)
				.put("searchapi", SHOP + "search.j").put("newbooksapi", SHOP + "newbooks.j").put("categoryapi", SHOP + "categories.j"));
	}

	static void search(Call c) throws Exception {
		String key = hexDecode(c.param("key", "")).trim();
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject b : Catalogue.books())
			if (!key.isEmpty() && (b.getString("title").contains(key) || b.getString("author").contains(key)))
				hits.add(b);
		JSONObject o = page(hits.isEmpty() ? byScore() : hits, c.intParam("page", 1), "list");
		JSONArray rows = o.getJSONArray("list"), list = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			JSONObject r = rows.getJSONObject(i);
			list.put(new JSONObject().put("title", r.get("booktitle")).put("cov_url", r.get("bookcover")).put("bookid", r.get("bookid"))
					.put("author", r.get("author")).put("review", r.get("review")).put("bookinfo_url", r.get("bookurl")));
		}
		// Nothing found: result "0", and the client shows the popular books instead.
		c.json(o.put("list", list).put("result", hits.isEmpty() ? "0" : "1").put("resultnum", String.valueOf(hits.size())));
	}

	static void categories(Call c) throws Exception {
		JSONArray rows = new JSONArray();
		for (JSONObject s : Catalogue.list("categories"))
			rows.put(new JSONObject().put("sortid", s.getString("id")).put("sort", s.getString("name"))
					.put("sortcover", HOST + "/covers/sort.png").put("sortintro", s.getString("intro"))
					.put("sorturl", SHOP + "sort.j?sortid=" + s.getString("id")));
		c.json(new JSONObject().put("sortlist", rows));
	}

	/** A category's books (sortid given) or all books newest first. */
	static void list(Call c, String sortKey) throws Exception {
		List<JSONObject> books = new ArrayList<JSONObject>();
		for (JSONObject b : Catalogue.books())
			if (sortKey == null || b.getString("category").equals(c.param(sortKey)))
				books.add(b);
		JSONObject o;
		if (sortKey == null) {
			books.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
			o = page(books, c.intParam("page", 1), "list");
		} else {
			JSONObject sort = Catalogue.find("categories", c.param(sortKey, ""));
			if (sort == null) {
				c.text(404, "no such category");
				return;
			}
			o = page(books, c.intParam("page", 1), "list").put("title", sort.getString("name"));
		}
		c.json(o);
	}

	static void topic(Call c) throws Exception {
		JSONObject t = Catalogue.find("topics", c.param("id", ""));
		if (t == null) {
			c.text(404, "no such topic");
			return;
		}
		JSONArray rows = new JSONArray(), ids = t.getJSONArray("books");
		for (int i = 0; i < ids.length(); i++)
			rows.put(row(Catalogue.book(ids.getString(i))));
		c.json(new JSONObject().put("booklist", rows).put("toptitle", t.getString("title"))
				.put("toppic", HOST + "/covers/" + t.getString("cover")).put("topintro", t.getString("intro")));
	}

	static void bookInfo(Call c) throws Exception {
		String id = c.param("bookid", "");
		JSONObject b = Catalogue.book(id);
		if (b == null) {
			c.text(404, "no such book");
			return;
		}
		read(c, id);
		boolean byChapter = "chapter".equals(b.getString("billing"));
		List<JSONObject> cmts = Catalogue.commentsOf(id);
		JSONObject category = Catalogue.find("categories", b.getString("category"));
		double score = score(id);
		JSONObject o = new JSONObject().put("bookid", id).put("title", b.getString("title")).put("cov", cover(id))
				.put("category", category.getString("name")).put("categoryid", category.getString("id"))
				.put("author", b.getString("author")).put("intro", b.getString("intro"))
				.put("words", String.valueOf(Catalogue.words(b))).put("free", byChapter ? "0" : "1")
				.put("blocks_num", String.valueOf(b.getJSONArray("chapters").length()))
				.put("querychaplist_url", OLREAD + "chaplist.j").put("readchapter_url", OLREAD + "chapter.j")
				.put("buychapter_url", OLREAD + "buychapter.j")
				.put("rating", b.getString("rating")).put("result", "0").put("date", b.getString("date"))
				.put("comment", SHOP + "comments.j?bookid=" + id).put("cmtnum", String.valueOf(cmts.size()))
				.put("serializing", b.getString("serializing")).put("cmt", cmts.isEmpty() ? "" : cmts.get(0).optString("content"))
				.put("score", String.valueOf(score)).put("scorenum", String.valueOf(cmts.size())).put("scoring", score + "分")
				.put("favorites", Catalogue.favourites.contains(c.user() + "/" + id) ? "2" : "1")
				.put("notes_url", HOST + "/api/olread/annotations.j").put("collect", SHOP + "collect.j?bookid=" + id);
		if (byChapter)
			o.put("chapmix_num", String.valueOf(bundles(b).size())).put("getchapmixlist_url", SHOP + "chapmix.j")
					.put("buychapmix_url", SHOP + "chapmixbuy.j");
		else
			o.put("extsrc", SHOP + "addresses.j?bookid=" + id);
		JSONArray see = new JSONArray();
		for (JSONObject other : Catalogue.books())
			if (!other.getString("id").equals(id) && see.length() < 10
					&& (other.getString("author").equals(b.getString("author")) || other.getString("category").equals(b.getString("category"))))
				see.put(new JSONObject().put("n", "《" + other.getString("title") + "》").put("t", other.getString("author"))
						.put("u", bookUrl(other.getString("id"))));
		c.json(o.put("seealso", see));
	}

	/** collect=0 adds, collect=3 removes; result 0 added, 1 no such book, 2 limit, 3 removed. */
	static void collect(Call c) throws Exception {
		String id = c.param("bookid", ""), user = c.user();
		String result;
		if (user == null) {
			c.text(403, "请先登录");
			return;
		}
		if (Catalogue.book(id) == null)
			result = "1";
		else if ("3".equals(c.param("collect"))) {
			Catalogue.favourites.remove(user + "/" + id);
			result = "3";
		} else {
			int n = 0;
			for (String f : Catalogue.favourites)
				if (f.startsWith(user + "/"))
					n++;
			result = n >= 50 ? "2" : "0";
			if (n < 50)
				Catalogue.favourites.add(user + "/" + id);
		}
		c.json(new JSONObject().put("result", result));
	}

	/** Download addresses of a whole-billed book: none until it is free or bought. */
	static void addresses(Call c) throws Exception {
		JSONObject b = Catalogue.book(c.param("bookid", ""));
		if (b == null) {
			c.text(404, "no such book");
			return;
		}
		JSONArray list = new JSONArray();
		String disclaimer;
		if (wholeOwned(c.user(), b)) {
			String id = b.getString("id");
			list.put(new JSONObject().put("type", "txt").put("title", b.getString("title")).put("txt", "书城正版")
					.put("size", String.valueOf(Catalogue.text(b, 0, 999).length)).put("downurl", fileUrl(id, 0))
					.put("readurl", bookUrl(id)));
			disclaimer = "本书由书城提供，仅供个人阅读。";
		} else
			disclaimer = "本书为全本计费图书，需支付" + b.optInt("price") + "百阅宝购买后下载。";
		c.json(new JSONObject().put("list", list).put("disclaimer", disclaimer));
	}

	static final int CMT_PAGE = 5;

	static void comments(Call c) throws Exception {
		String id = c.param("bookid", "");
		List<JSONObject> all = Catalogue.commentsOf(id);
		int pages = Math.max(1, (all.size() + CMT_PAGE - 1) / CMT_PAGE);
		int page = Math.max(1, Math.min(c.intParam("page", 1), pages));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * CMT_PAGE; i < Math.min(all.size(), page * CMT_PAGE); i++) {
			JSONObject m = all.get(i);
			rows.put(new JSONObject().put("nickname", Catalogue.nickname(m.getString("user"))).put("byid", m.getString("user"))
					.put("time", m.getString("time")).put("content", m.getString("content")));
		}
		c.json(new JSONObject().put("cmtlist", rows).put("cmtnum", String.valueOf(all.size())).put("page", String.valueOf(page))
				.put("count", String.valueOf(pages)).put("writecmt", SHOP + "writecmt.j?bookid=" + id));
	}

	/** POST bookid, score (1..5), content: stored and listed first. result "1" ok, "0" refused. */
	static void writeComment(Call c) throws Exception {
		String id = c.param("bookid", ""), content = c.param("content", "").trim(), user = c.user();
		int score = c.intParam("score", 0);
		boolean ok = Catalogue.book(id) != null && user != null && !content.isEmpty() && score >= 1 && score <= 5;
		if (ok)
			Catalogue.comments.add(new JSONObject().put("book", id).put("user", user).put("score", score).put("content", content)
					.put("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
		c.json(new JSONObject().put("result", ok ? "1" : "0"));
	}

	static final int MIX_PAGE = 5;

	static void chapmix(Call c) throws Exception {
		JSONObject b = Catalogue.book(c.param("bookid", ""));
		if (b == null || !"chapter".equals(b.getString("billing"))) {
			c.json(new JSONObject().put("chapmixList", new JSONArray()).put("result", "1").put("chapmix_num", "0"));
			return;
		}
		List<int[]> mixes = bundles(b);
		JSONArray rows = new JSONArray();
		int from = Math.max(0, c.intParam("first_itm_idx", 0));
		for (int m = from; m < Math.min(mixes.size(), from + MIX_PAGE); m++) {
			int[] mix = mixes.get(m);
			int price = price(b, mix);
			JSONArray ch = b.getJSONArray("chapters");
			rows.put(new JSONObject().put("chpmixid", String.valueOf(m + 1))
					.put("title", ch.getJSONObject(mix[0]).getString("title") + (mix[1] - mix[0] > 1 ? " 至 " + ch.getJSONObject(mix[1] - 1).getString("title") : ""))
					.put("price", String.valueOf(price)).put("size", String.valueOf(Catalogue.text(b, mix[0], mix[1]).length))
					.put("processurl", price == 0 ? fileUrl(b.getString("id"), m + 1) : SHOP + "chapmixprice.j"));
		}
		c.json(new JSONObject().put("chapmixList", rows).put("result", "0").put("chapmix_num", String.valueOf(mixes.size())));
	}

	static void chapmixPrice(Call c) throws Exception {
		JSONObject b = Catalogue.book(c.param("bookid", ""));
		int mix = c.intParam("chapmixid", 0);
		String user = c.user();
		JSONObject o = new JSONObject().put("balance", String.valueOf(user == null ? 0 : StubServer.balance(user))).put("recharge", RECHARGE);
		if (b == null || !"chapter".equals(b.getString("billing")))
			o.put("result", "1").put("bought_chap_count", "0").put("cost", "0").put("processurl", "");
		else if (mix < 1 || mix > bundles(b).size())
			o.put("result", "2").put("bought_chap_count", "0").put("cost", "0").put("processurl", "");
		else {
			String id = b.getString("id");
			int bought = 0;
			for (int m = 1; m <= bundles(b).size(); m++)
				if (Catalogue.bought(user, id, "mix" + m))
					bought++;
			boolean owned = mixOwned(user, b, mix);
			o.put("result", "0").put("bought_chap_count", String.valueOf(bought))
					.put("cost", owned ? "0" : String.valueOf(price(b, bundles(b).get(mix - 1))))
					.put("processurl", owned ? fileUrl(id, mix) : SHOP + "chapmixbuy.j?bookid=" + id + "&chapmixid=" + mix);
		}
		c.json(o);
	}

	/** result 0 bought, 1 balance too low, 2 already bought, 3 no such book, 4 no such bundle. */
	static void chapmixBuy(Call c) throws Exception {
		JSONObject b = Catalogue.book(c.param("bookid", ""));
		int mix = c.intParam("chapmixid", 0);
		String user = c.user(), result, url = "";
		if (b == null || !"chapter".equals(b.getString("billing")))
			result = "3";
		else if (mix < 1 || mix > bundles(b).size())
			result = "4";
		else if (mixOwned(user, b, mix))
			result = "2";
		else if (Catalogue.buy(user, b.getString("id"), "mix" + mix, price(b, bundles(b).get(mix - 1)))) {
			result = "0";
			url = fileUrl(b.getString("id"), mix);
		} else
			result = "1";
		c.json(new JSONObject().put("result", result).put("balance", String.valueOf(user == null ? 0 : StubServer.balance(user)))
				.put("bal_prompt", "1".equals(result) ? "余额不足，请先充值" : "").put("chapmix_url", url));
	}

	/** Whole-book purchase in two phases: 1 quotes the price, 2 buys (file "" when unpaid). */
	static void buyBook(Call c) throws Exception {
		JSONObject b = Catalogue.book(c.param("id", ""));
		String user = c.user();
		JSONObject o = new JSONObject().put("p2url", SHOP + "buybook.j?id=" + c.param("id", "") + "&phase=2");
		if (b == null) {
			c.json(o.put("file", "").put("price", "0").put("charge", "无此图书"));
			return;
		}
		int price = b.optInt("price");
		boolean owned = wholeOwned(user, b) || ("2".equals(c.param("phase")) && Catalogue.buy(user, b.getString("id"), "all", price));
		c.json(o.put("file", "2".equals(c.param("phase")) && owned ? fileUrl(b.getString("id"), 0) : "")
				.put("price", String.valueOf(price)).put("charge", owned ? "" : "余额不足，请先充值"));
	}

	// ---- my space

	static void mySpace(Call c) throws Exception {
		String user = c.user();
		if (user == null || Catalogue.user(user) == null) {
			c.text(403, "请先登录");
			return;
		}
		int fav = records(user, "favorite").size(), bought = records(user, "purchased").size();
		String wap = AccountHandler.WAP + "wap/";
		c.json(new JSONObject()
				.put("syncstat", new JSONArray().put(new JSONObject().put("icon", HOST + "/covers/weibo.png").put("title", "微博未绑定")))
				.put("avatar", HOST + "/covers/avatar.png").put("info", Catalogue.nickname(user) + "（百阅号" + user + "）")
				.put("level", "普通会员").put("infoedit", wap + "info?byid=" + user).put("syncurl", wap + "bind?byid=" + user)
				.put("msg_url", wap + "messages?byid=" + user).put("news", wap + "news").put("recharge", RECHARGE)
				.put("balance", String.valueOf(StubServer.balance(user))).put("favnum", String.valueOf(fav))
				.put("purchasednum", String.valueOf(bought)).put("favorite", HOST + "/api/space/records.j?type=favorite")
				.put("purchased", HOST + "/api/space/records.j?type=purchased").put("spaceurl", wap + "space?byid=" + user)
				.put("snsurl", wap + "sns"));
	}

	static List<JSONObject> records(String user, String type) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject b : Catalogue.books()) {
			String id = b.getString("id");
			boolean in = "favorite".equals(type) ? Catalogue.favourites.contains(user + "/" + id)
					: Catalogue.purchases.stream().anyMatch(p -> p.startsWith(user + "/" + id + "/"));
			if (in)
				out.add(b);
		}
		return out;
	}

	static void records(Call c) throws Exception {
		String type = c.param("type", "favorite");
		List<JSONObject> books = records(c.user(), type);
		JSONObject o = page(books, c.intParam("page", 1), "booklist");
		c.json(o.put("purchased".equals(type) ? "total" : "resultnum", String.valueOf(books.size())));
	}

	// ---- excerpts and publishing

	static void annotations(Call c) throws Exception {
		List<JSONObject> all = new ArrayList<JSONObject>(Catalogue.annotations);
		java.util.Collections.reverse(all);
		int pages = Math.max(1, (all.size() + CMT_PAGE - 1) / CMT_PAGE);
		int page = Math.max(1, Math.min(c.intParam("page", 1), pages));
		JSONArray rows = new JSONArray();
		for (int i = (page - 1) * CMT_PAGE; i < Math.min(all.size(), page * CMT_PAGE); i++) {
			JSONObject a = all.get(i);
			rows.put(new JSONObject().put("summary", a.getString("anno")).put("date", a.getString("date"))
					.put("bkname", a.getString("bookname")).put("url", HOST + "/api/olread/annotation.j?id=" + Catalogue.annotations.indexOf(a)));
		}
		c.json(new JSONObject().put("annotate", rows).put("count", String.valueOf(pages)).put("page", String.valueOf(page)));
	}

	static void annotation(Call c) throws Exception {
		int i = c.intParam("id", -1);
		if (i < 0 || i >= Catalogue.annotations.size()) {
			c.text(404, "no such excerpt");
			return;
		}
		JSONObject a = Catalogue.annotations.get(i);
		c.html("摘自《" + a.getString("bookname") + "》", "<p>" + a.getString("anno") + "</p><p>" + a.optString("author") + " · "
				+ Catalogue.nickname(a.getString("user")) + " · " + a.getString("date") + "</p>");
	}

	/** POST bookname, anno, author, tags, sync2microblog. Weibo is never bound here. */
	static void publish(Call c) throws Exception {
		String user = c.user(), anno = c.param("anno", "").trim();
		if (user == null || anno.isEmpty()) {
			c.json(400, new JSONObject().put("reason", user == null ? "请先登录" : "书摘内容为空").put("url", "").put("syncresult", 1)
					.put("syncreson", "").put("bindurl", ""));
			return;
		}
		Catalogue.data(); // loads the catalogue's own excerpts first, so they stay the oldest
		Catalogue.annotations.add(new JSONObject().put("user", user).put("bookname", c.param("bookname", "")).put("author", c.param("author", ""))
				.put("anno", anno).put("tags", c.param("tags", ""))
				.put("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
		boolean sync = "1".equals(c.param("sync2microblog"));
		c.json(new JSONObject().put("reason", sync ? "书摘发布成功，微博未绑定，未能同步。" : "书摘发布成功。")
				.put("url", HOST + "/api/olread/annotation.j?id=" + (Catalogue.annotations.size() - 1))
				.put("syncresult", sync ? 1 : 0).put("syncreson", sync ? "微博未绑定。" : "")
				.put("bindurl", sync ? AccountHandler.WAP + "wap/bind?byid=" + user : ""));
	}

	// ---- start-up jobs: new chapters, ads

	static void updateBook(Call c) throws Exception {
		JSONObject b = Catalogue.book(c.param("bookid", ""));
		if (b == null)
			c.json(new JSONObject().put("result", "1"));
		else
			c.json(new JSONObject().put("result", "0").put("bookid", b.getString("id"))
					.put("chaptersnum", String.valueOf(b.getJSONArray("chapters").length())));
	}

	static void adGroup(Call c) throws Exception {
		JSONArray group = new JSONArray();
		for (JSONObject a : Catalogue.list("ads")) {
			int type = a.getInt("urltype");
			String url = type == 3 ? bookUrl(a.getString("book")) : type == 2 ? SHOP + "topic.j?id=" + a.getString("topic")
					: type == 7 ? RECHARGE : type == 1 ? AccountHandler.WAP + "monthlyServlet?type=1" : HOST;
			group.put(new JSONObject().put("urltype", type).put("adwords", a.getString("words")).put("adurl", url).put("color", a.getString("color")));
		}
		c.json(new JSONObject().put("adgroup", group));
	}

	// ---- online reading (chapter list, chapter, chapter purchase)

	static void chapterList(Call c) throws Exception {
		JSONObject b = Catalogue.book(c.param("bookid", ""));
		if (b == null) {
			c.json(new JSONObject().put("result", 2));
			return;
		}
		JSONArray ch = b.getJSONArray("chapters"), list = new JSONArray();
		int from = Math.max(0, c.intParam("first_itm_idx", 0));
		for (int i = from; i < Math.min(ch.length(), from + 20); i++)
			list.put(new JSONObject().put("chapid", String.valueOf(i)).put("chaptitle", ch.getJSONObject(i).getString("title"))
					.put("price", canRead(c.user(), b, i) ? 0 : readPrice(b, i)));
		String user = c.user();
		c.json(new JSONObject().put("result", 0).put("balance", user == null ? 0 : StubServer.balance(user))
				.put("blocks_num", ch.length()).put("list", list));
	}

	/** result 0 text, 1 must be bought (with price and balance), 2 no book, 3 no chapter. */
	static void chapter(Call c) throws Exception {
		JSONObject b = Catalogue.book(c.param("bookid", ""));
		int i = c.intParam("index", -1);
		String user = c.user();
		JSONObject o = new JSONObject().put("isurl", 0).put("recharge", RECHARGE)
				.put("balance", user == null ? 0 : StubServer.balance(user));
		if (b == null) {
			c.json(o.put("result", 2));
			return;
		}
		JSONArray ch = b.getJSONArray("chapters");
		if (i < 0 || i >= ch.length()) {
			c.json(o.put("result", 3));
			return;
		}
		o.put("nextid", i + 1 < ch.length() ? String.valueOf(i + 1) : "-1").put("previd", i > 0 ? String.valueOf(i - 1) : "-1");
		boolean owned = canRead(user, b, i);
		if (owned)
			read(c, b.getString("id"));
		c.json(o.put("result", owned ? 0 : 1).put("price", owned ? 0 : readPrice(b, i))
				.put("content", owned ? ch.getJSONObject(i).getString("title") + "\n\n" + ch.getJSONObject(i).getString("text") : ""));
	}

	/** result 0 bought, 2 bought before, 1 balance too low, 3 no such chapter. */
	static void buyChapter(Call c) throws Exception {
		JSONObject b = Catalogue.book(c.param("bookid", ""));
		int i = c.intParam("chapterid", -1);
		int result;
		if (b == null || i < 0 || i >= b.getJSONArray("chapters").length())
			result = 3;
		else if (canRead(c.user(), b, i))
			result = 2;
		else
			result = Catalogue.buy(c.user(), b.getString("id"), "whole".equals(b.getString("billing")) ? "all" : "ch" + i, readPrice(b, i)) ? 0 : 1;
		c.json(new JSONObject().put("result", result));
	}

	/** The JSON behind a WAP "download to client" link (bookid given). */
	static void wapDownload(Call c) throws Exception {
		JSONObject b = Catalogue.book(c.param("bookid", ""));
		if (b == null || !wholeOwned(c.user(), b) || !"whole".equals(b.getString("billing"))) {
			c.text(403, "该书不能下载");
			return;
		}
		String id = b.getString("id");
		c.json(new JSONObject().put("downurl", fileUrl(id, 0)).put("cov", cover(id)).put("bookid", id).put("author", b.getString("author"))
				.put("title", b.getString("title")).put("type", "txt").put("size", Catalogue.text(b, 0, 999).length).put("intro", b.getString("intro")));
	}

	// ---- files: /files/<bookid>.txt (whole book) and /files/<bookid>-<bundle>.txt; Range honoured

	static void file(Call c) throws Exception {
		String name = c.path.substring("/files/".length()).replace(".txt", "");
		String[] parts = name.split("-");
		JSONObject b = Catalogue.book(parts[0]);
		byte[] body = null;
		if (b != null && parts.length == 1 && "whole".equals(b.getString("billing")) && wholeOwned(c.user(), b))
			body = Catalogue.text(b, 0, 999);
		else if (b != null && parts.length == 2 && "chapter".equals(b.getString("billing"))) {
			int mix = Integer.parseInt(parts[1]);
			if (mix >= 1 && mix <= bundles(b).size() && mixOwned(c.user(), b, mix))
				body = Catalogue.text(b, bundles(b).get(mix - 1)[0], bundles(b).get(mix - 1)[1]);
		}
		if (body == null) {
			c.text(b == null ? 404 : 403, "not bought or no such file");
			return;
		}
		read(c, b.getString("id"));
		String range = c.ex.getRequestHeaders().getFirst("Range");
		int from = 0;
		if (range != null && range.startsWith("bytes=")) {
			String start = range.substring(6).split("-")[0];
			from = start.isEmpty() ? 0 : Math.min(body.length, Integer.parseInt(start));
		}
		if (from > 0) {
			c.ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
			c.send(206, Arrays.copyOfRange(body, from, body.length), "text/plain");
		} else
			c.send(200, body, "text/plain");
	}
}
