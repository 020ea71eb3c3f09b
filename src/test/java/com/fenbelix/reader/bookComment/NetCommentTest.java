/*
 * Checks the online excerpt tab against the stub server started in setUp, which first receives six
 * excerpts for one book over plain HTTP. The test saves an account and taps the net tab on
 * LocalCommentActivity. It waits for NetCommentActivity to start, then builds that activity from
 * the captured intent. It checks the first page, loads the second through the "view more" row,
 * opens one excerpt in WebViewActivity, and switches back to the local tab. Replies arrive
 * asynchronously, so waitFor polls with sleeps and looper idling.
 */
package com.fenbelix.reader.bookComment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.blog.WebViewActivity;
import com.fenbelix.reader.util.Utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The online excerpts (net tab), page by page, each opening its web page. */
@RunWith(RobolectricTestRunner.class)
public class NetCommentTest {

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		// The server must be up before the posts below, since each post asserts a 200 reply.
		stubserver.StubServer.start();
		// Six excerpts numbered 1 to 6. The newest is 6, so a first page of five ends at 2.
		for (int i = 1; i <= 6; i++)
			post("bookname=" + URLEncoder.encode("风之书", "UTF-8") + "&anno=" + URLEncoder.encode("第" + i + "阵风", "UTF-8"));
	}

	/** An excerpt published by another reader straight to the server. */
	private static void post(String form) throws Exception {
		// Publishes directly as account 10000001, the same account the test later signs in with.
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.reader.example/api/olread/sso/publishannotation.j?byid=10000001")
				.openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(form.getBytes("UTF-8"));
		out.close();
		assertEquals(200, c.getResponseCode());
		// Closing the reply stream completes each request before the next post.
		c.getInputStream().close();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Polls up to 300 times at 50 ms, about 15 s, idling the main looper each time so posted
		// callbacks run. The final assert fails the test if the condition never held.
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.call());
	}

	private static View row(ListView lv, int pos) {
		return lv.getAdapter().getView(pos, null, lv);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void netTabListsTheServersExcerptsPageByPage() throws Exception {
		// signed in before: the saved account signs in again by itself
		LocalCommentActivity local = Robolectric.buildActivity(LocalCommentActivity.class).setup().get();
		Utils.saveUsername(local, "10000001");
		Utils.saveMD5Password(local, Utils.md5("reader123"));
		// With a username and MD5 password saved, tapping net signs in without a form. The next
		// activity starts only once the reply is in.
		local.findViewById(R.id.net_button).performClick();
		waitFor(() -> shadowOf(local).peekNextStartedActivity() != null);
		// The local screen finishes itself when it hands over to the net tab.
		assertTrue(local.isFinishing());
		Intent in = shadowOf(local).getNextStartedActivity();
		NetCommentActivity net = Robolectric.buildActivity(NetCommentActivity.class, in).setup().get();

		final ListView lv = (ListView) net.findViewById(R.id.netcmt_listview);
		assertEquals(View.GONE, net.findViewById(R.id.netcmt_default).getVisibility());
		assertEquals(6, lv.getAdapter().getCount()); // five excerpts, newest first, and "view more"
		assertEquals("摘自《风之书》", text(row(lv, 0), R.id.cmt_byname));
		assertEquals("第6阵风", text(row(lv, 0), R.id.cmt_content));
		assertEquals("查 看 更 多...", text(row(lv, 5), R.id.cmt_content));
		assertEquals(View.GONE, row(lv, 5).findViewById(R.id.cmt_byname).getVisibility());

		// Tapping the last row asks for the next page, and the row count grows once that page
		// arrives.
		lv.performItemClick(row(lv, 5), 5, 5);
		waitFor(() -> lv.getAdapter().getCount() > 6);
		assertEquals("第2阵风", text(row(lv, 4), R.id.cmt_content));
		assertEquals("第1阵风", text(row(lv, 5), R.id.cmt_content)); // page 2 follows page 1
		int total = lv.getAdapter().getCount();
		// The exact total is not fixed. Any count from 7 to 11 rows is accepted.
		assertTrue(String.valueOf(total), total >= 7 && total <= 11);

		// a tap on an excerpt opens its page in the web view
		lv.performItemClick(row(lv, 0), 0, 0);
		waitFor(() -> shadowOf(net).peekNextStartedActivity() != null);
		Intent web = shadowOf(net).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The web page for an excerpt is addressed by the excerpt's id as a query parameter.
		assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith("http://read.bookapp.example/api/olread/annotation.j?id="));

		// the local tab goes back to the excerpts of this device
		net.findViewById(R.id.local_button).performClick();
		assertEquals(LocalCommentActivity.class.getName(), shadowOf(net).getNextStartedActivity().getComponent().getClassName());
		// Switching to the local tab also finishes the net screen.
		assertTrue(net.isFinishing());
	}
}
