package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Call;

/**
 * STAND-IN for the older book-store interface of bookshop.SearchActivity/SearchListActivity and
 * the older login of download.LoginBaseActivity. Search: key (hex of the UTF-8 text, as the app
 * sends it) or categoryid (four digits "0100", "0200"...; hundreds are the catalogue's category),
 * page; reply {"list":[{title,url,author,id,free}],"count","page","msg"}. Login: id, pwd (md5);
 * reply {"code","sessionid","msg"} with code "0" ok, "1" no such user, "2" wrong password.
 * Rows a page: ShopHandler.PAGE, or what a test set with setSearchPageSize.
 */
public final class OldShopHandler {

	public static void register() {
		StubServer.route("/api/search/booksearch.j", OldShopHandler::search);
		StubServer.route("/login", OldShopHandler::login);
	}

	public static void setSearchPageSize(int rows) {
		System.setProperty("stubserver.oldsearch.page", String.valueOf(rows));
	}

	static void search(Call c) throws Exception {
		int size = Integer.getInteger("stubserver.oldsearch.page", ShopHandler.PAGE);
		String key = ShopHandler.hexDecode(c.param("key", "")).trim(), code = c.param("categoryid", "");
		String category = code.isEmpty() ? null : String.valueOf(Integer.parseInt(code) / 100);
		List<JSONObject> hits = new ArrayList<JSONObject>();
		for (JSONObject b : Catalogue.books())
			if (category != null ? b.getString("category").equals(category)
					: !key.isEmpty() && (b.getString("title").contains(key) || b.getString("author").contains(key)))
				hits.add(b);
		int pages = Math.max(1, (hits.size() + size - 1) / size);
		int page = Math.max(1, Math.min(c.intParam("page", 1), pages));
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(hits.size(), page * size); i++) {
			JSONObject b = hits.get(i);
			list.put(new JSONObject().put("title", b.getString("title")).put("url", ShopHandler.bookUrl(b.getString("id")))
					.put("author", b.getString("author")).put("id", b.getString("id"))
					.put("free", "whole".equals(b.getString("billing")) ? "1" : "0"));
		}
		String msg;
		if (category != null) {
			JSONObject s = Catalogue.find("categories", category);
			msg = (s == null ? "该分类" : s.getString("name")) + (hits.isEmpty() ? "暂无书籍" : "共" + hits.size() + "本");
		} else
			msg = hits.isEmpty() ? "未搜索到相关书籍" : "本次搜索结果共" + hits.size() + "本";
		c.json(new JSONObject().put("list", list).put("count", String.valueOf(pages)).put("page", String.valueOf(page)).put("msg", msg));
	}

	static void login(Call c) throws Exception {
		String id = c.param("id", "");
		JSONObject o = new JSONObject();
		if (Catalogue.user(id) == null)
			o.put("code", "1").put("msg", "百阅号不存在");
		else if (AccountHandler.check(id, c.param("pwd")) == null)
			o.put("code", "2").put("msg", "密码错误");
		else {
			c.session.put("user", id);
			o.put("code", "0").put("sessionid", c.sessionId).put("msg", "登录成功");
		}
		c.json(o);
	}
}
