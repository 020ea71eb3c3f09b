/*
 * Covers page loads that go through BaseActivity against StubServer. One test loads the shop page
 * behind a LoadingDialog and checks that BookShopActivity starts with the JSON reply. Another
 * checks that a 404 becomes a toast and starts nothing. A third makes a page demand a ticket,
 * which brings up the login dialog; after a successful login the page loads. tearDown drops the
 * ticket requirement so later tests find main.j open.
 */
package com.fenbelix.reader.network;

import static com.fenbelix.reader.network.AuthManagerTest.confirmTitle;
import static com.fenbelix.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.fenbelix.reader.AdapterBaseActivity;
import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestServer;
import com.fenbelix.reader.bookshop.BookShopActivity;
import com.fenbelix.reader.dialog.LoadingDialog;
import com.fenbelix.reader.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PageLoadThreadTest {
	@Before
	public void setUp() {
		TestServer.start();
	}

	@After
	public void tearDown() {
		// The requirement lives in the stub server and would otherwise carry over into the next
		// test.
		StubServer.requireTicket("/api/shop/main.j", false);
	}

	/** The next activity the app started, waiting for it while the page loads. */
	static Intent nextStarted() throws Exception {
		// A lambda can only capture effectively final locals, so a one-element array carries the
		// found intent out of the predicate.
		Intent[] started = new Intent[1];
		// The short-circuit stops polling once an intent is held, because each
		// getNextStartedActivity call takes the next intent off Robolectric's queue.
		waitFor(() -> started[0] != null
				|| (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return started[0];
	}

	private AdapterBaseActivity openShop() {
		// The tests rely on this intent action making the activity load the shop main page as soon
		// as it is set up.
		return Robolectric.buildActivity(AdapterBaseActivity.class, new Intent("GotoBookShop")).setup().get();
	}

	@Test
	public void shopPageLoadsBehindTheLoadingDialog() throws Exception {
		AdapterBaseActivity activity = openShop();
		Dialog loading = ShadowDialog.getShownDialogs().get(0);
		assertTrue(loading instanceof LoadingDialog);
		Intent started = nextStarted();
		assertEquals(BookShopActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getStringExtra("jsonResult").contains("\"searchapi\""));
		assertFalse(loading.isShowing());
	}

	@Test
	public void missingPageShowsTheErrorCode() throws Exception {
		// This activity has no intent action, so nothing loads by itself and the page is requested
		// directly.
		AdapterBaseActivity activity = Robolectric.buildActivity(AdapterBaseActivity.class).setup().get();
		BaseActivity.openHttpConnection("http://read.bookapp.example/api/shop/nosuchpage.j", activity,
				BookShopActivity.class, new Bundle(), false);
		waitFor(() -> "联网失败，错误代码:404".equals(ShadowToast.getTextOfLatestToast()));
		// A failed load must start no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** A page that wants a ticket, no one signed in: -3, the login dialog, then the page. */
	@Test
	public void ticketPageLogsInAndRetries() throws Exception {
		// Set before the shop opens, so the very first request is refused.
		StubServer.requireTicket("/api/shop/main.j", true);
		AdapterBaseActivity activity = openShop();
		waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.auth_login_ok) != null);
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.auth_login_username)).setText("10000001");
		((EditText) login.findViewById(R.id.auth_login_password)).setText("reader123");
		login.findViewById(R.id.auth_login_ok).performClick();
		waitFor(() -> "登录成功".equals(confirmTitle()));
		// Only after the success dialog is confirmed is the next started activity expected to be
		// the shop.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		Intent started = nextStarted();
		assertEquals(BookShopActivity.class.getName(), started.getComponent().getClassName());
		// The login also stores the username.
		assertEquals("10000001", Utils.loadUsername(activity));
	}
}
