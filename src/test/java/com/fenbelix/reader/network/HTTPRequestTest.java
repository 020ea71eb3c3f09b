/*
 * Checks the URL parameters the app appends to every server request, and that the session cookie
 * survives a round trip. Before each test, setUp starts TestServer and calls initUrlSeting, which
 * getBmURLWithParams depends on for its values.
 */
package com.fenbelix.reader.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fenbelix.reader.TestServer;
import com.fenbelix.reader.util.URLFormatUtil;
import com.fenbelix.reader.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The request envelope every server job rests on. */
@RunWith(RobolectricTestRunner.class)
public class HTTPRequestTest {
	private static final String MAIN = "http://read.bookapp.example/api/shop/main.j";
	private Context context;

	@Before
	public void setUp() {
		TestServer.start();
		context = RuntimeEnvironment.getApplication();
		URLFormatUtil.initUrlSeting(context);
	}

	@Test
	public void commonParametersAreAppended() {
		// A URL without a query gets the parameters after '?', led by y=b.
		String plain = URLFormatUtil.getBmURLWithParams(MAIN);
		assertTrue(plain, plain.startsWith(MAIN + "?y=b&client=y&bbid=2.1.0&ptid=1&distr=fenbelix&sjid="));
		// imei must be non-empty, imsi may be empty, and the lowercase hex bm value must end the
		// URL.
		assertTrue(plain, plain.matches(".*&imei=[^&]+&imsi=[^&]*&bm=[0-9a-f]+$"));
		// A URL that already has a query gets '&' instead. Per the asserted prefix, the y=b pair
		// is not added here.
		String withQuery = URLFormatUtil.getBmURLWithParams(MAIN + "?page=2");
		assertTrue(withQuery, withQuery.startsWith(MAIN + "?page=2&client=y&bbid="));
	}

	@Test
	public void sessionCookieIsKeptAndSentBack() {
		// The stored session is emptied so that the first fetch has to take one from the server's
		// reply.
		Utils.saveSessionID(context, "");
		assertEquals(200, new HTTPRequest(context, MAIN, true).fetch().statusCode);
		String session = Utils.loadSessionID(context);
		assertFalse(session.isEmpty());
		// Sent back, the cookie keeps the session: the server would give a new one otherwise.
		assertEquals(200, new HTTPRequest(context, MAIN, true).fetch().statusCode);
		assertEquals(session, Utils.loadSessionID(context));
	}
}
