package com.fenbelix.reader.bookshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fenbelix.reader.AdapterBaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestServer;

import com.fenbelix.reader.util.Utils;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The shop tests run against the stand-in server of stubs/stubserver (TestServer). */
public abstract class ShopTestBase {

	/** The server, and a phone with an SD card in it. */
	@Before
	public void startServer() {
		TestServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Idles the main looper until cond holds; background threads and the server run meanwhile. */
	public static void waitFor(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 600; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.call())
				return;
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The next activity the program starts, e.g. once a PageLoadThread has its 200 reply. */
	public static Intent started() throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Waits for the program to start cls and builds it from the intent it sent. */
	public static <T extends Activity> T opened(Class<T> cls) throws Exception {
		Intent intent = started();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The user of the catalogue, as a user who logged in before: the app logs in again by itself. */
	public static void savedUser() {
		Utils.saveUsername(RuntimeEnvironment.getApplication(), "10000001");
		Utils.saveMD5Password(RuntimeEnvironment.getApplication(), Utils.md5("reader123"));
	}

	/** The shop home, reached as the program reaches it: the GotoBookShop action. */
	public static BookShopActivity home() throws Exception {
		Robolectric.buildActivity(AdapterBaseActivity.class, new Intent("GotoBookShop")).setup();
		return opened(BookShopActivity.class);
	}

	/** Home, search by the title, the first hit: the book's info page. */
	public static BookInfoActivity info(String title) throws Exception {
		BookShopActivity shop = home();
		((EditText) shop.findViewById(R.id.SearchEditText)).setText(title);
		tap(shop.findViewById(R.id.SearchButton));
		BookListActivity list = opened(BookListActivity.class);
		click((ListView) list.findViewById(R.id.search_listview), 0);
		return opened(BookInfoActivity.class);
	}

	/** A tap on row i of a list, through its real adapter. */
	public static void click(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The heading line of the ad strip added into the given layout. */
	public static String adTitle(View layout) {
		return ((android.widget.TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) layout).getChildAt(0)).getChildAt(0)).getText().toString();
	}

	/** The bytes the server serves at url (a plain GET, as a browser would). */
	public static byte[] fetch(String url) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		if (c.getResponseCode() != 200)
			return null;
		try (java.io.InputStream in = c.getInputStream()) {
			return in.readAllBytes();
		}
	}

	/** A finger tap, for the views that act on touch events rather than clicks. */
	public static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
