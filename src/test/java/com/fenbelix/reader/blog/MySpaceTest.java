/*
 * Tests reach my space the way a user does: a start activity with the "GotoBookShop" action opens
 * the shop, its blog button opens my space, and each step goes through next, which waits for the
 * started intent and builds its target. setUp resets the singletons, starts the test server,
 * mounts the SD card and saves an account so the shop's login signs in as 10000001. The tests then
 * check the profile text from the server, the URLs the buttons send to the browser, and the
 * purchase and favourite lists, whose server state the favourites test adds and removes itself.
 */
package com.fenbelix.reader.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.AdapterBaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestServer;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.bookshop.BookListActivity;
import com.fenbelix.reader.bookshop.BookShopActivity;
import com.fenbelix.reader.util.Utils;

import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** My space: the profile from the server, its pages in the browser, the purchase and favourite records. */
@RunWith(RobolectricTestRunner.class)
public class MySpaceTest {
	private Activity app;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		TestServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Built but not set up; it serves only as the Context for the saved account.
		app = Robolectric.buildActivity(Activity.class).get();
		// signed in on an earlier run: the saved account that the shop's login uses
		Utils.saveUsername(app, "10000001");
		// Stores the result of Utils.md5 on the password rather than the password itself.
		Utils.saveMD5Password(app, Utils.md5("reader123"));
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Idles the main looper every 50 ms for up to 600 rounds, about 30 seconds, then asserts,
		// so a condition that never holds fails the test instead of hanging it.
		for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The screen that the given one starts next. */
	static <T extends Activity> T next(Activity from, Class<T> cls) throws InterruptedException {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails if the started screen is not the expected class, then builds it with that intent
		// and runs its lifecycle through setup().
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The shop (opened by its "GotoBookShop" action), its blog button, the login: my space. */
	static MySpaceActivity openMySpace() throws InterruptedException {
		AdapterBaseActivity start = Robolectric.buildActivity(AdapterBaseActivity.class, new Intent("GotoBookShop")).setup().get();
		BookShopActivity shop = next(start, BookShopActivity.class);
		shop.findViewById(R.id.BlogButton).performClick();
		return next(shop, MySpaceActivity.class);
	}

	@Test
	public void showsTheProfileFromTheServer() throws Exception {
		MySpaceActivity space = openMySpace();
		assertEquals("书虫小林（百阅号10000001）", ((TextView) space.findViewById(R.id.blog_byid)).getText().toString());
		assertEquals("等级：普通会员", ((TextView) space.findViewById(R.id.blog_level)).getText().toString());
		assertEquals("百阅宝余额：0", ((TextView) space.findViewById(R.id.balance_text)).getText().toString());
		assertTrue(((ImageView) space.findViewById(R.id.blog_portrait)).getDrawable() instanceof BitmapDrawable);
		assertEquals("同步微博：", ((TextView) space.findViewById(R.id.blog_weibo)).getText().toString());
		assertEquals(View.VISIBLE, space.findViewById(R.id.blog_icon1).getVisibility());
		assertEquals(View.GONE, space.findViewById(R.id.blog_icon2).getVisibility());
	}

	@Test
	public void buttonsOpenTheirPagesInTheBrowserWithTheTicket() throws Exception {
		MySpaceActivity space = openMySpace();
		space.findViewById(R.id.blog_bt_sw).performClick();
		WebViewActivity web = next(space, WebViewActivity.class);
		String url = web.getIntent().getStringExtra("url");
		// The ticket and tgt values vary from run to run, so only their prefixes are checked.
		assertTrue(url, url.startsWith("http://wap.bookapp.example/wap/space?byid=10000001&ticket=ST-"));
		assertTrue(url, url.contains("&tgt=TGT-"));
		// The default is true, so this passes only if the extra was put as false.
		assertFalse(web.getIntent().getBooleanExtra("isNewActivity", true));

		space.findViewById(R.id.blog_bt_cz).performClick();
		url = next(space, WebViewActivity.class).getIntent().getStringExtra("url");
		assertTrue(url, url.startsWith("http://wap.bookapp.example/recharge.jsp?ticket=ST-"));
	}

	/** Adds (collect 0) or removes (collect 3) the user's favourites on the server. */
	private static void collect(int collect) throws Exception {
		for (String id : FAVOURITES)
			try (InputStream in = new URL("http://read.bookapp.example/api/shop/collect.j?byid=10000001&collect=" + collect + "&bookid=" + id).openStream()) {
				// Reading the whole body makes each request finish before the next one is sent;
				// its content is not checked.
				in.readAllBytes();
			}
	}

	private static final String[] FAVOURITES = { "101", "102", "103", "104", "105" };

	@Test
	public void favouritesOpenTheBookListAndPageOn() throws Exception {
		// Favourites are added on the server first, and the finally block removes them even when
		// an assertion fails, so later tests see none.
		collect(0);
		try {
			MySpaceActivity space = openMySpace();
			space.findViewById(R.id.blog_bt_scjl).performClick();
			BookListActivity list = next(space, BookListActivity.class);
			assertEquals(600, list.getIntent().getIntExtra("bookList_type", 0));
			ListView rows = (ListView) list.findViewById(R.id.search_listview);
			assertEquals(5, rows.getAdapter().getCount()); // 4 books and "查 看 更 多..."
			// Position 4 is the last row, the more row, whose click loads the next page.
			rows.performItemClick(null, 4, 4);
			waitFor(() -> rows.getAdapter().getCount() == 5); // the one book past the first page
			// Row 4 now holds a book title in place of the more row.
			assertEquals("雾城谜案", title(rows, 4));

			space.findViewById(R.id.blog_bt_gmjl).performClick();
			list = next(space, BookListActivity.class);
			assertEquals(500, list.getIntent().getIntExtra("bookList_type", 0));
			// The purchase record for this account is expected to be empty.
			assertEquals(0, ((ListView) list.findViewById(R.id.search_listview)).getAdapter().getCount());
		} finally {
			collect(3);
		}
	}

	@SuppressWarnings("unchecked")
	private static String title(ListView rows, int i) {
		return ((java.util.Map<String, String>) rows.getAdapter().getItem(i)).get("title");
	}
}
