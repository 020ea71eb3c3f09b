package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the chapter servers of the com.wellevio online reader, which can't be had: the
 * content service of the com.bytetech1 SDK, the "xn" mirror server, and the chapter error report.
 * Books and the xn mapping come from stubs/wellevio.json (WellevioHandler); chapter i (from 1) of a
 * book is free while i is at most the book's "free" count (a test's own call may raise it with
 * setFreeChapters), and its text is made from the book and the chapter number.
 * <ul>
 * <li>GET /bytetech1/chapter?bid=&cid= (cid "<bid>_<i>", as in the book directory):
 * {"status":100,"data":{"type":"content","bid","cid","name","content"}} for a free chapter. A
 * charged chapter is an order, {"type":"order","bid","cid","orderInfo","price","tenPrice",
 * "twentyPrice","userName"}: billing stays in force, no order is ever filled. Unknown books or
 * chapters: {"status":101}. A test may make charged chapters answer {"type":"login"} (operator login
 * needed) or {"type":"notallowed"} (ordering refused) with requireSdkLogin / setOrderAllowed.</li>
 * <li>GET /wellevio/xn/contents/<xnid>/start/<n>: {"status":100,"data":[{"order","title"}]}, the
 * chapters after the first n of the book mapped to xnid.</li>
 * <li>GET /wellevio/xn/chapter/<xnid>/order/<i>: {"status":100,"data":{"content":"<AES>"}}, the text
 * encrypted as com.wellevio.util.AES decrypts it (AES/ECB/PKCS5Padding, Base64).</li>
 * <li>POST /wellevio/post/error (uid, imei, bid, cid, content): stores the report; feedback() lists
 * the stored reports, one "bid|cid|content" a line.</li>
 * </ul>
 */
public final class ReadingHandler {
	/** The key com.wellevio.util.AES shares with this server. */
	static final String XN_KEY = "wellevio-xn-2014";

	public static void register() {
		StubServer.route("/bytetech1/chapter", ReadingHandler::sdkChapter);
		StubServer.route("/wellevio/xn/contents/", ReadingHandler::xnContents);
		StubServer.route("/wellevio/xn/chapter/", ReadingHandler::xnChapter);
		StubServer.route("/wellevio/post/error", ReadingHandler::postError);
	}

	/** Charged chapters answer "login" until the test turns it off. */
	public static void requireSdkLogin(boolean on) {
		flag("stubserver.sdklogin", on);
	}

	/** false: ordering a charged chapter is refused ("notallowed"). */
	public static void setOrderAllowed(boolean allowed) {
		flag("stubserver.ordernotallowed", !allowed);
	}

	/** true: the xn mapping table (WellevioHandler) answers a status other than 100. */
	public static void setMapTableRefused(boolean refused) {
		flag("stubserver.maptablerefused", refused);
	}

	/** Makes the first n chapters of a book free (a promotion a test sets up). */
	public static void setFreeChapters(String bid, int n) {
		System.setProperty("stubserver.free." + bid, String.valueOf(n));
	}

	public static String feedback() {
		return System.getProperty("stubserver.feedback", "");
	}

	private static void flag(String name, boolean on) {
		if (on)
			System.setProperty(name, "1");
		else
			System.clearProperty(name);
	}

	/** Text of chapter n (from 1): paragraphs enough for several pages. */
	static String text(JSONObject b, int n) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int k = 1; k <= 60; k++)
			sb.append("　　《").append(b.getString("title")).append("》第").append(n).append("章第").append(k)
					.append("段：").append(b.getString("author")).append("写道，山路弯弯，行人往来，灯火照着长街。\n");
		return sb.toString();
	}

	static void sdkChapter(StubServer.Call c) throws Exception {
		String bid = c.param("bid", "");
		String cid = c.param("cid", "");
		JSONObject b = WellevioHandler.book(bid);
		int n = cid.startsWith(bid + "_") ? parse(cid.substring(bid.length() + 1)) : 0;
		if (b == null || n < 1 || n > b.getInt("chapters")) {
			c.json(WellevioHandler.fail("没有这一章"));
			return;
		}
		JSONObject d = new JSONObject().put("bid", bid).put("cid", cid);
		if (n <= Integer.parseInt(System.getProperty("stubserver.free." + bid, String.valueOf(b.getInt("free")))))
			d.put("type", "content").put("name", "第" + n + "章").put("content", text(b, n));
		else if (System.getProperty("stubserver.sdklogin") != null)
			d.put("type", "login");
		else if (System.getProperty("stubserver.ordernotallowed") != null)
			d.put("type", "notallowed");
		else
			d.put("type", "order").put("orderInfo", "《" + b.getString("title") + "》第" + n + "章，0.12元")
					.put("price", "0.12").put("tenPrice", "1.20").put("twentyPrice", "2.40").put("userName", "");
		c.json(WellevioHandler.ok(d));
	}

	/** The book mapped to an xn id under any operator. */
	static JSONObject xnBook(String xnid) throws Exception {
		JSONObject table = WellevioHandler.data().getJSONObject("maptable");
		for (Iterator<String> it = table.keys(); it.hasNext();) {
			JSONObject ops = table.getJSONObject(it.next());
			for (Iterator<String> bids = ops.keys(); bids.hasNext();) {
				String bid = bids.next();
				if (ops.getString(bid).equals(xnid))
					return WellevioHandler.book(bid);
			}
		}
		return null;
	}

	/** "/wellevio/xn/<kind>/<xnid>/<word>/<n>" -> {xnid, n} */
	static String[] parts(StubServer.Call c) {
		String[] p = c.path.split("/");
		return p.length < 7 ? null : new String[] { p[4], p[6] };
	}

	static void xnContents(StubServer.Call c) throws Exception {
		String[] p = parts(c);
		JSONObject b = p == null ? null : xnBook(p[0]);
		if (b == null) {
			c.json(WellevioHandler.fail("没有这本书"));
			return;
		}
		JSONArray out = new JSONArray();
		for (int i = parse(p[1]) + 1; i <= b.getInt("chapters"); i++)
			out.put(new JSONObject().put("order", i).put("title", "第" + i + "章"));
		c.json(WellevioHandler.ok(out));
	}

	static void xnChapter(StubServer.Call c) throws Exception {
		String[] p = parts(c);
		JSONObject b = p == null ? null : xnBook(p[0]);
		int n = p == null ? 0 : parse(p[1]);
		if (b == null || n < 1 || n > b.getInt("chapters")) {
			c.json(WellevioHandler.fail("没有这一章"));
			return;
		}
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(XN_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
		String content = Base64.getEncoder().encodeToString(cipher.doFinal(text(b, n).getBytes(StandardCharsets.UTF_8)));
		c.json(WellevioHandler.ok(new JSONObject().put("content", content)));
	}

	static synchronized void postError(StubServer.Call c) throws Exception {
		String content = c.param("content", "");
		if (content.isEmpty()) {
			c.json(WellevioHandler.fail("内容为空"));
			return;
		}
		System.setProperty("stubserver.feedback", feedback() + c.param("bid", "") + "|" + c.param("cid", "") + "|"
				+ content.replace('\n', ' ') + "\n");
		c.json(new JSONObject().put("status", 100).put("msg", "提交成功，感谢您的反馈"));
	}

	static int parse(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
