package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * STAND-IN for the book-store, account (CAS ticket) and update servers the reader talks to, which
 * can't be had. The JDK's com.sun.net.httpserver listens on 127.0.0.1, ports 80 and 8090 (the
 * ports the app's URLs use); stubs/hosts, given to the JVM as -Djdk.net.hosts.file=stubs/hosts,
 * points every host name of the app at this machine (a private copy of the hosts file may name
 * another loopback address, which the server then takes, e.g. to run beside another test JVM). Requests are routed by path alone, whatever
 * the host. Replies are built from the catalogue stubs/catalogue.json (covers in stubs/covers) and
 * from the request; the common URL parameters (y, client, byid, bbid, ptid, distr, sjid, imei,
 * imsi, bm) are ignored except byid, which names the user, and bm is never checked. No reply is a
 * redirect or carries needTicket, except on a path a test has named with requireTicket.
 * Billing answers unpaid: every balance is 0 until a test calls setBalance.
 *
 * Start: StubServer.start() (once per JVM; tests use it through their start helper), or
 * main. Data folder: system property stubserver.dir (default "stubs").
 *
 * Adding endpoints: write a class in this package with a static register() that calls
 * route(path, handler) (a path ending in "/", other than "/" itself, is a prefix), and add its name
 * to MODULES.
 */
public final class StubServer {
	private static final String[] MODULES = {
			"stubserver.ShopHandler",
			"stubserver.AccountHandler",
			"stubserver.WellevioHandler",
			"stubserver.ReadingHandler",
	};
	private static final int[] PORTS = { 80, 8090 };

	public interface Route {
		void handle(Call call) throws Exception;
	}

	private static final Map<String, Route> ROUTES = new ConcurrentHashMap<String, Route>();
	private static final Map<String, Map<String, String>> SESSIONS = new ConcurrentHashMap<String, Map<String, String>>();
	private static final AtomicInteger COUNTER = new AtomicInteger(1000);
	private static boolean started;

	public static void main(String[] args) {
		start();
		System.out.println("stub server listening on 127.0.0.1:80 and :8090");
	}

	/** Starts the server once. A port already taken is taken to be this server started elsewhere. */
	public static synchronized void start() {
		if (started)
			return;
		started = true;
		try {
			for (String m : MODULES)
				Class.forName(m).getMethod("register").invoke(null);
			for (int port : PORTS) {
				HttpServer server = HttpServer.create(new InetSocketAddress(address(), port), 50);
				server.createContext("/", StubServer::dispatch);
				server.setExecutor(Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stub-server");
					t.setDaemon(true);
					return t;
				}));
				server.start();
			}
		} catch (BindException e) {
			System.err.println("stub server: port in use, taking it as already started: " + e.getMessage());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 127.0.0.1, or the loopback address the hosts file gives the app's hosts (a private copy may use another). */
	private static InetAddress address() throws IOException {
		try {
			InetAddress a = InetAddress.getByName("read.bookapp.example");
			if (a.isLoopbackAddress())
				return a;
		} catch (IOException e) {
			// no hosts file in force
		}
		return InetAddress.getByName("127.0.0.1");
	}

	public static void route(String path, Route route) {
		ROUTES.put(path, route);
	}

	// ---- state a test may set or read. It lives in system properties, so that a test and the
	// server see the same values even when Robolectric loaded them with different class loaders.

	/** The only way to give a user coins: a test's own call. */
	public static void setBalance(String byid, int coins) {
		System.setProperty("stubserver.balance." + byid, String.valueOf(coins));
	}

	public static int balance(String byid) {
		return Integer.parseInt(System.getProperty("stubserver.balance." + byid, "0"));
	}

	/** Makes a path answer needTicket until the request carries a ticket (tests of the -3 path). */
	public static void requireTicket(String path, boolean on) {
		if (on)
			System.setProperty("stubserver.ticket." + path, "1");
		else
			System.clearProperty("stubserver.ticket." + path);
	}

	/** The text of the captcha image last served to a session (what a person reads off it). */
	public static String captcha(String sessionId) {
		return System.getProperty("stubserver.captcha." + sessionId);
	}

	/** Replaces the newest app version of the catalogue (null: back to the catalogue's). */
	public static void setLatestVersion(String version) {
		if (version == null)
			System.clearProperty("stubserver.version");
		else
			System.setProperty("stubserver.version", version);
	}

	static String nextId(String prefix) {
		return prefix + COUNTER.incrementAndGet();
	}

	static File dataFile(String name) {
		return new File(System.getProperty("stubserver.dir", "stubs"), name);
	}

	// ---- dispatch

	private static void dispatch(HttpExchange ex) throws IOException {
		Call call = new Call(ex);
		try {
			String path = call.path;
			Route route = ROUTES.get(path);
			if (route == null) {
				String best = null;
				for (String p : ROUTES.keySet())
					if (p.length() > 1 && p.endsWith("/") && path.startsWith(p) && (best == null || p.length() > best.length()))
						best = p;
				route = best == null ? null : ROUTES.get(best);
			}
			if (route == null)
				call.text(404, "not found: " + path);
			else if (System.getProperty("stubserver.ticket." + path) != null && !AccountHandler.checkTicket(call))
				call.needTicket();
			else
				route.handle(call);
		} catch (Exception e) {
			e.printStackTrace();
			call.text(500, String.valueOf(e));
		} finally {
			ex.close();
		}
	}

	/** One request: its path, its parameters (query and form body) and its session. */
	public static final class Call {
		public final HttpExchange ex;
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final String sessionId;
		public final Map<String, String> session;
		private final boolean newSession;

		Call(HttpExchange ex) throws IOException {
			this.ex = ex;
			path = ex.getRequestURI().getRawPath();
			parse(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod())) {
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = ex.getRequestBody();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;)
					body.write(buf, 0, n);
				parse(new String(body.toByteArray(), StandardCharsets.UTF_8));
			}
			String sid = null;
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null)
				for (String part : cookie.split(";"))
					if (part.trim().startsWith("JSESSIONID="))
						sid = part.trim().substring("JSESSIONID=".length());
			newSession = sid == null || !SESSIONS.containsKey(sid);
			if (newSession) {
				sid = nextId("S");
				SESSIONS.put(sid, new ConcurrentHashMap<String, String>());
			}
			sessionId = sid;
			session = SESSIONS.get(sid);
		}

		private void parse(String query) {
			if (query == null)
				return;
			// "a?b" pieces come from URLs the client glued together; '?' is taken as '&'.
			for (String pair : query.replace('?', '&').split("&")) {
				int eq = pair.indexOf('=');
				if (pair.isEmpty())
					continue;
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(decode(k), decode(v));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, "UTF-8");
			} catch (Exception e) {
				return s;
			}
		}

		public String param(String name) {
			return params.get(name);
		}

		public String param(String name, String def) {
			String v = params.get(name);
			return v == null || v.isEmpty() ? def : v;
		}

		public int intParam(String name, int def) {
			try {
				return Integer.parseInt(param(name, String.valueOf(def)));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The signed-in user: the one this session signed in as (CAS), else the byid parameter. */
		public String user() {
			String byid = param("byid");
			if (session.containsKey("user"))
				return session.get("user");
			return byid != null && !byid.isEmpty() && !"null".equals(byid) ? byid : null;
		}

		public void json(JSONObject o) throws IOException {
			send(200, o.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		}

		public void json(int status, JSONObject o) throws IOException {
			send(status, o.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		}

		public void text(int status, String s) throws IOException {
			send(status, s.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
		}

		public void html(String title, String body) throws IOException {
			send(200, ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
					+ "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
		}

		public void file(File f, String type) throws IOException {
			if (f.isFile())
				send(200, Files.readAllBytes(f.toPath()), type);
			else
				text(404, "no file " + f.getName());
		}

		void needTicket() throws IOException {
			ex.getResponseHeaders().add("needTicket", "true");
			text(200, "");
		}

		public void send(int status, byte[] body, String type) throws IOException {
			ex.getResponseHeaders().add("Content-Type", type);
			if (newSession)
				ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sessionId + "; Path=/");
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			if (body.length > 0) {
				OutputStream out = ex.getResponseBody();
				out.write(body);
				out.close();
			}
		}
	}
}
