package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.StubServer.Call;

/**
 * STAND-IN for the account servers: CAS tickets (one TGT store for both CAS hosts), registration
 * with a captcha, the app update check, the balance, the recharge menu and its payment paths
 * (which never take money: cards and monthly plans are refused), and the WAP pages the app
 * opens in its web view.
 */
public final class AccountHandler {
	static final String WAP = "http://wap.bookapp.example/";
	static final String CAS = "http://cas.bookreader.example/";
	private static final Map<String, String> TGTS = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> STS = new ConcurrentHashMap<String, String>();
	private static final Random RANDOM = new Random();

	public static void register() {
		StubServer.route("/v1/tickets", AccountHandler::tgt);
		StubServer.route("/v1/tickets/", AccountHandler::serviceTicket);
		StubServer.route("/register", AccountHandler::signup);
		StubServer.route("/captcha.png", AccountHandler::captchaImage);
		StubServer.route("/api/stat/login.j", c -> c.text(200, "ok"));
		StubServer.route("/update/updateServlet", AccountHandler::update);
		StubServer.route("/balanceServlet", AccountHandler::balance);
		StubServer.route("/rechargeServlet", AccountHandler::rechargeMenu);
		StubServer.route("/cardServlet", c -> c.json(new JSONObject().put("result", 1)));
		StubServer.route("/monthlyServlet", AccountHandler::monthly);
		StubServer.route("/c/", c -> c.text(403, "运营商充值暂不可用"));
		StubServer.route("/wap/", AccountHandler::page);
		StubServer.route("/recharge.jsp", AccountHandler::page);
		StubServer.route("/", AccountHandler::home);
		StubServer.route("/feedback/", c -> c.html("意见反馈", "<p>感谢您的反馈，请发送邮件至 support@bookapp.example。</p>"));
		StubServer.route("/mobile/weibosetting", c -> c.html("微博设置", "<p>当前未绑定微博。</p>"));
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	/** The user whose id and md5 password match, or null. */
	static JSONObject check(String id, String md5Password) throws Exception {
		JSONObject u = Catalogue.user(id);
		if (u == null || md5Password == null)
			return null;
		String md5 = u.has("md5") ? u.getString("md5") : md5(u.getString("password"));
		return md5.equalsIgnoreCase(md5Password) ? u : null;
	}

	/** POST username, password (md5): 201 with a new TGT, or 400 with the text the app shows. */
	static void tgt(Call c) throws Exception {
		String id = c.param("username", "");
		if (Catalogue.user(id) == null) {
			c.text(400, "百阅号不存在，请检查后重新输入");
			return;
		}
		JSONObject u = check(id, c.param("password"));
		if (u == null) {
			c.text(400, "密码错误，请重新输入");
			return;
		}
		String tgt = StubServer.nextId("TGT-");
		TGTS.put(tgt, id);
		c.session.put("user", id);
		c.json(201, new JSONObject().put("tgt", tgt).put("byid", id).put("nickName", u.getString("nickname"))
				.put("spurl", ShopHandler.HOST + "/api/stat/login.j?byid=" + id));
	}

	/** POST /v1/tickets/TGT (service=...) gives a service ticket; GET ends the TGT (logout). */
	static void serviceTicket(Call c) throws Exception {
		String tgt = c.path.substring("/v1/tickets/".length());
		String user = TGTS.get(tgt);
		if (!"POST".equals(c.ex.getRequestMethod())) {
			TGTS.remove(tgt);
			c.text(200, "");
		} else if (user == null)
			c.text(400, "登录已过期，请重新登录");
		else {
			String st = StubServer.nextId("ST-");
			STS.put(st, user);
			c.text(200, st);
		}
	}

	/** A request on a ticket-only path passes with a service ticket, which signs its session in. */
	static boolean checkTicket(Call c) {
		String user = STS.remove(c.param("ticket", ""));
		if (user != null)
			c.session.put("user", user);
		return user != null;
	}

	/**
	 * GET name=HEX(UTF-8 nickname), pwd=md5 [, ret=captcha]. Without ret the captcha is asked for
	 * (status -2 with its image); a right one creates the user (status 0 with the new id).
	 */
	static void signup(Call c) throws Exception {
		String nickname = ShopHandler.hexDecode(c.param("name", "")), ret = c.param("ret");
		String expected = StubServer.captcha(c.sessionId);
		int status;
		String text, id = "";
		if (ret == null) {
			status = -2;
			text = "请输入验证码";
		} else if (expected == null || !expected.equalsIgnoreCase(ret.trim())) {
			status = -10;
			text = "验证码错误，请重新注册";
		} else if (nickname.isEmpty() || nickname.length() > 10) {
			status = -4;
			text = "昵称为10个以内的数字、字母或汉字组合";
		} else if (Catalogue.userByNickname(nickname) != null) {
			status = -7;
			text = "昵称“" + nickname + "”已被使用，请换一个";
		} else if (c.param("pwd", "").length() != 32) {
			status = -1;
			text = "密码格式错误";
		} else {
			synchronized (Catalogue.users) {
				id = String.valueOf(10000001 + Catalogue.users.size());
				Catalogue.users.add(new JSONObject().put("id", id).put("nickname", nickname).put("md5", c.param("pwd")));
			}
			status = 0;
			text = "注册成功！您的百阅号为" + id + "，请牢记。";
		}
		if (ret != null)
			System.clearProperty("stubserver.captcha." + c.sessionId);
		c.json(new JSONObject().put("body", new JSONObject().put("status", status).put("text", text)
				.put("img", CAS + "captcha.png").put("id", id).put("sid", c.sessionId)));
	}

	/** Digits 0-9 as 3x5 bitmaps, row by row, high bit first. */
	private static final int[] DIGITS = { 0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF };

	/** A new 4-digit captcha for the session, drawn as a PNG. */
	static void captchaImage(Call c) throws Exception {
		String code = String.format("%04d", RANDOM.nextInt(10000));
		System.setProperty("stubserver.captcha." + c.sessionId, code);
		int scale = 4;
		BufferedImage img = new BufferedImage(4 * 4 * scale + scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				img.setRGB(x, y, 0xF0F0E0);
		for (int i = 0; i < 4; i++) {
			int bits = DIGITS[code.charAt(i) - '0'];
			for (int row = 0; row < 5; row++)
				for (int col = 0; col < 3; col++)
					if ((bits >> (14 - row * 3 - col) & 1) != 0)
						for (int dx = 0; dx < scale; dx++)
							for (int dy = 0; dy < scale; dy++)
								img.setRGB((1 + i * 4 + col) * scale + dx - scale / 2, (1 + row) * scale + dy, 0x203080);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		c.send(200, out.toByteArray(), "image/png");
	}

	/** ptid, bbid (the app's version): "if" 1 with the newer version, else 0. */
	static void update(Call c) throws Exception {
		JSONObject latest = Catalogue.data().getJSONObject("latestVersion");
		String version = System.getProperty("stubserver.version", latest.getString("version"));
		boolean newer = compare(version, c.param("bbid", "")) > 0;
		c.json(new JSONObject().put("if", newer ? 1 : 0).put("pubid", version).put("ntoe", newer ? latest.getString("notes") : "")
				.put("updateurl", newer ? latest.getString("url") : ""));
	}

	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The balance of the session's user (this request carries no common parameters). */
	static void balance(Call c) throws Exception {
		String user = c.user();
		boolean known = user != null && Catalogue.user(user) != null;
		c.json(new JSONObject().put("result", known ? 0 : 1).put("balance", known ? StubServer.balance(user) : 0)
				.put("recharge", ShopHandler.RECHARGE));
	}

	/** The recharge menu: the ways to pay, one entry per amount of the catalogue. */
	static void rechargeMenu(Call c) throws Exception {
		JSONArray amounts = Catalogue.data().getJSONArray("rechargeAmounts");
		JSONArray sms = new JSONArray(), cards = new JSONArray(), monthly = new JSONArray();
		for (int i = 0; i < amounts.length(); i++) {
			int yuan = amounts.getInt(i);
			sms.put(new JSONObject().put("smstitle", yuan + "元充值").put("smscontent", "CZ" + yuan + "****").put("spnum", "10669500")
					.put("smstips", "发送短信充值" + yuan + "元，得" + yuan * 100 + "百阅宝"));
			cards.put(new JSONObject().put("szxtitle", yuan + "元充值卡").put("recharge", yuan).put("rechargenum", yuan * 100)
					.put("subaddr", WAP + "cardServlet?cmd=pay").put("szxtips", "请输入面值" + yuan + "元的充值卡卡号和密码"));
		}
		monthly.put(new JSONObject().put("title", "彩信包月").put("url", WAP + "monthlyServlet?type=1"));
		monthly.put(new JSONObject().put("title", "充值卡包月").put("url", WAP + "monthlyServlet?type=2"));
		monthly.put(new JSONObject().put("title", "支付宝包月").put("url", WAP + "monthlyServlet?type=6"));
		String user = c.user();
		c.json(new JSONObject().put("tips", "您当前的百阅宝余额为：" + (user == null ? 0 : StubServer.balance(user)))
				.put("sms", new JSONObject().put("title", "短信充值").put("smsentrys", sms))
				.put("szx", new JSONObject().put("title", "充值卡充值").put("szxentrys", cards))
				.put("others", new JSONObject().put("title", "其他方式").put("otherentrys",
						new JSONArray().put(new JSONObject().put("othertitle", "银行汇款").put("otherway", "暂不支持，请选择其他方式。"))))
				.put("alipaywap", new JSONObject().put("title", "支付宝网页充值").put("entries",
						new JSONArray().put(new JSONObject().put("title", "支付宝网页支付").put("url", WAP + "recharge.jsp"))))
				.put("alipaysms", new JSONObject().put("title", "支付宝短信充值").put("entries",
						new JSONArray().put(new JSONObject().put("title", "支付宝短信支付10元").put("spnum", "10669588").put("content", "ZFB10"))))
				.put("monthlytype", new JSONObject().put("title", "包月服务").put("entries", monthly)));
	}

	/** Monthly plans: type 1 MMS form, 2 card form, 6 Alipay client; submitting any is refused. */
	static void monthly(Call c) throws Exception {
		String cmd = c.param("cmd", "");
		if ("mms".equals(cmd))
			c.json(new JSONObject().put("result", 1).put("tip", "彩信包月暂不可用").put("spnum", 0).put("content", ""));
		else if ("card".equals(cmd))
			c.json(new JSONObject().put("tip", "包月卡无效，开通失败。"));
		else if ("ali".equals(cmd))
			c.json(new JSONObject().put("result", 1).put("tip", "支付宝包月暂不可用"));
		else {
			int type = c.intParam("type", 1);
			c.json(new JSONObject().put("result", 1).put("tip", type == 1 ? "输入手机号开通彩信包月" : type == 6 ? "使用支付宝安全支付开通包月" : "输入包月卡卡号和密码")
					.put("type", type).put("monthurl", WAP + "monthlyServlet?cmd=" + (type == 1 ? "mms" : type == 6 ? "ali" : "card"))
					.put("spnum", "").put("content", ""));
		}
	}

	/** The home page of the WAP sites (ads, the cartoon tab): the catalogue's books. */
	static void home(Call c) throws Exception {
		StringBuilder sb = new StringBuilder("<ul>");
		for (JSONObject b : Catalogue.books())
			sb.append("<li>").append(b.getString("title")).append(" · ").append(b.getString("author")).append("</li>");
		c.html("手机书城", sb.append("</ul>").toString());
	}

	/** WAP pages opened in the web view: the user's space, favourites, recharge and so on. */
	static void page(Call c) throws Exception {
		String name = c.path.substring(c.path.lastIndexOf('/') + 1).replace(".jsp", ""), user = c.user();
		String who = user == null ? "游客" : Catalogue.nickname(user);
		if ("recharge".equals(name))
			c.html("充值", "<p>" + who + "，您的百阅宝余额为" + (user == null ? 0 : StubServer.balance(user)) + "。</p><p>在线充值暂不可用。</p>");
		else if ("space".equals(name)) {
			StringBuilder sb = new StringBuilder("<p>" + who + "的收藏：</p><ul>");
			if (user != null)
				for (JSONObject b : ShopHandler.records(user, "favorite"))
					sb.append("<li><a href=\"http://books.example/api/olread/sso/wap2client.j?bookid=").append(b.getString("id"))
							.append("\">").append(b.getString("title")).append("</a></li>");
			c.html("个人空间", sb.append("</ul>").toString());
		} else
			c.html(who, "<p>" + name + "：暂无内容。</p>");
	}
}
