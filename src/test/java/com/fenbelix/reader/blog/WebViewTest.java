/*
 * Tests the in-app browser as a screen opened from a recent-books activity through
 * BaseActivity.connectWebViews. Robolectric's web view loads no pages, so the tests drive its
 * clients by hand: they call the chrome client's progress, the web client's error, finish and link
 * callbacks and the download listener, and push history entries themselves. Menu buttons are
 * reached through the dialog the menu key opens. Book links go through the test server, and the
 * refusal cases change the server's answer or the SD card's contents to reach each toast.
 */
package com.fenbelix.reader.blog;

import static com.fenbelix.reader.blog.MySpaceTest.next;
import static com.fenbelix.reader.blog.MySpaceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbelix.reader.BaseActivity;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestServer;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.download.DownloadActivity;
import com.fenbelix.reader.download.DownloadData;
import com.fenbelix.reader.library.RecentActivity;
import com.fenbelix.reader.netshop.JSMethordObject;
import com.fenbelix.reader.reader.LocalBookReader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The in-app browser: page, progress, error layout, JS bridge, menu, and book links that download. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
	/**
	 * Book 104 is the same one whose 104.txt the refusal test downloads to make the book already
	 * present.
	 */
	private static final String BOOK_LINK = "http://books.example/api/olread/sso/wap2client.j?bookid=104";
	private Activity opener;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		TestServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Built through its whole lifecycle; every test opens the browser from it.
		opener = Robolectric.buildActivity(RecentActivity.class).setup().get();
	}

	/** The browser as a screen opens it through BaseActivity.connectWebViews. */
	private WebViewActivity open(String url) throws Exception {
		BaseActivity.connectWebViews(opener, url, null, false);
		return next(opener, WebViewActivity.class);
	}

	private static WebView page(WebViewActivity web) {
		return (WebView) web.findViewById(R.id.WebView02);
	}

	private static void touch(View v) {
		// Delivers a tap as a down then an up touch at (0,0), then runs what the views posted to
		// the main looper.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pageLoadsWithProgressErrorLayoutAndJsBridge() throws Exception {
		WebViewActivity web = open("http://wap.bookapp.example/wap/news");
		WebView wv = page(web);
		assertEquals("http://wap.bookapp.example/wap/news", shadowOf(wv).getLastLoadedUrl());
		// The page's JavaScript reaches the app through the object registered under the name
		// "external".
		assertTrue(shadowOf(wv).getJavascriptInterface("external") instanceof JSMethordObject);

		ProgressBar bar = (ProgressBar) web.findViewById(R.id.web_progressBar);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The bar is shown before any progress; 60 sets its value and 100 hides it as INVISIBLE,
		// not GONE.
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 60);
		assertEquals(60, bar.getProgress());
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
		assertEquals(View.INVISIBLE, bar.getVisibility());

		View error = web.findViewById(R.id.error_layout);
		assertEquals(View.INVISIBLE, error.getVisibility());
		// The error callback shows the error layout; the refresh button below hides it again.
		shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "net::ERR_NAME_NOT_RESOLVED", "http://wap.bookapp.example/wap/news");
		assertEquals(View.VISIBLE, error.getVisibility());
		web.findViewById(R.id.weberror_refresh_but).performClick();
		assertEquals(View.INVISIBLE, error.getVisibility());
	}

	/** Opens the browser menu (menu key) and touches one of its buttons. */
	private static void menu(WebViewActivity web, int button) {
		// Sends only the key-up event, which is the one onKeyUp opens the menu on.
		web.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		Dialog menu = ShadowDialog.getLatestDialog();
		touch(menu.findViewById(button));
		// Each menu button is expected to close the menu it belongs to.
		assertFalse(menu.isShowing());
	}

	@Test
	public void menuGoesToFeedbackBackForwardAndHome() throws Exception {
		WebViewActivity web = open("http://wap.bookapp.example/wap/news");
		WebView wv = page(web);
		// the web view's own side of each load: the page finishes and enters the history
		shadowOf(wv).getWebViewClient().onPageFinished(wv, "http://wap.bookapp.example/wap/news");
		shadowOf(wv).pushEntryToHistory("http://wap.bookapp.example/wap/news");

		menu(web, R.id.webmenu_feedback);
		assertEquals("http://support.bookapp.example/feedback/android-feedback/", shadowOf(wv).getLastLoadedUrl());
		// The history entry and full progress are what a real load would add, so back has a page
		// to return to.
		shadowOf(wv).pushEntryToHistory("http://support.bookapp.example/feedback/android-feedback/");
		shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);

		menu(web, R.id.webmenu_back);
		assertEquals(1, shadowOf(wv).getGoBackInvocations());
		// Going back also sets the bridge's static isPageBacking flag.
		assertTrue(JSMethordObject.isPageBacking);
		menu(web, R.id.webmenu_going);
		assertEquals(1, shadowOf(wv).getGoForwardInvocations());
		menu(web, R.id.webmenu_going);
		// The second forward is expected to end with this toast.
		assertEquals("已到最后一页", ShadowToast.getTextOfLatestToast());

		menu(web, R.id.webmenu_home);
		Intent home = shadowOf(web).getNextStartedActivity();
		assertEquals(RecentActivity.class.getName(), home.getComponent().getClassName());
		// assertEquals compares the whole flag set, so the intent must carry REORDER_TO_FRONT and
		// no other flag.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags());
	}

	/** A tap on a link of the page, as the web view hands it to the client. */
	private static boolean tapLink(WebViewActivity web, String url) {
		// True means the client took the link itself rather than letting the web view load it.
		return shadowOf(page(web)).getWebViewClient().shouldOverrideUrlLoading(page(web), url);
	}

	@Test
	public void bookLinkDownloadsTheBookIntoTheLibraryWhereItOpens() throws Exception {
		WebViewActivity web = open("http://wap.bookapp.example/wap/space");
		assertTrue(tapLink(web, BOOK_LINK));
		DownloadActivity downloads = next(web, DownloadActivity.class);
		DownloadData book = (DownloadData) downloads.getIntent().getSerializableExtra("new");
		assertEquals("江湖旧事", book.bookName);
		assertEquals("白石", book.bookAuthor);
		// The cover image path in the intent already points at a non-empty file.
		assertTrue(new File(book.bookImgPath).length() > 0);

		File file = new File(Environment.getExternalStorageDirectory(), "byread/江湖旧事.txt");
		waitFor(() -> "下载完成，成功添加到书库".equals(ShadowToast.getTextOfLatestToast()));
		// The finished file's length must equal the size the download record announced.
		assertEquals(book.bookSize, file.length());

		RecentActivity shelf = Robolectric.buildActivity(RecentActivity.class).setup().get();
		ListView list = (ListView) shelf.findViewById(R.id.lib_rct_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows are built straight from the adapter, so the click goes to the row view rather
			// than through the list.
			if (((TextView) row.findViewById(R.id.detitem_title)).getText().toString().contains("江湖旧事"))
				row.performClick();
		}
		Intent reader = shadowOf(shelf).getNextStartedActivity();
		assertEquals(LocalBookReader.class.getName(), reader.getComponent().getClassName());
	}

	@Test
	public void otherDownloadsGoToTheSystem() throws Exception {
		WebViewActivity web = open("http://wap.bookapp.example/wap/news");
		// A download that is not a book link, here an APK, is handed on as a VIEW intent for its
		// URL.
		shadowOf(page(web)).getDownloadListener().onDownloadStart("http://www.bookapp.example/files/reader.apk", "", "", "application/vnd.android.package-archive", 1024);
		Intent view = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://www.bookapp.example/files/reader.apk"), view.getData());
	}

	/** The text of the toast that the next book link ends with. */
	private static String refusal(WebViewActivity web, String link) throws Exception {
		// Cleared so a toast left by an earlier call cannot satisfy the wait below.
		ShadowToast.reset();
		tapLink(web, link);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(null, shadowOf(web).getNextStartedActivity());
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void bookLinkIsRefusedWhenBoughtNotOrAlreadyThereOrTheCardIsFull() throws Exception {
		WebViewActivity web = open("http://wap.bookapp.example/wap/space");
		// The server refuses book 105 with status 403, which the toast reports.
		assertEquals("连接失败，错误代码：403", refusal(web, "http://books.example/api/olread/sso/wap2client.j?bookid=105"));

		File home = new File(Environment.getExternalStorageDirectory(), "byread");
		home.mkdirs();
		byte[] text = new java.net.URL("http://read.bookapp.example/files/104.txt").openStream().readAllBytes();
		// Writes the book's text under the name the download would use, so the link finds it
		// already present.
		Files.write(new File(home, "江湖旧事.txt").toPath(), text);
		assertEquals(web.getString(R.string.search_urlerror4), refusal(web, BOOK_LINK));

		// a card that reports no usable space: its folder is gone, so getUsableSpace() is 0
		deleteAll(Environment.getExternalStorageDirectory());
		assertEquals(web.getString(R.string.search_urlerror5), refusal(web, BOOK_LINK));
	}

	private static void deleteAll(File f) {
		// listFiles is null for a plain file or a missing folder, which ends the recursion.
		File[] children = f.listFiles();
		if (children != null)
			for (File c : children)
				deleteAll(c);
		// Children go first because delete fails on a folder that still has entries.
		f.delete();
	}
}
