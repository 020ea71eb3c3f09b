/*
 * Tests the book detail screen and the store page against StubServer, which is started once before
 * the class's tests. Each detail test builds BookDetail with a bid extra and waits for its book
 * field. It then presses the shelf, read or comment button and checks the toast, the started
 * intent, or the comment screen built from that intent.
 */
package com.wellevio.ui.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.android.volley.toolbox.NetworkImageView;
import com.fenbelix.reader.R;
import com.wellevio.AppData;
import com.wellevio.Wait;
import com.wellevio.entity.BookItem;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BookDetailTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/**
	 * The book arrives asynchronously, so the screen is used only once book is non-null.
	 */
	private BookDetail open(String bid) throws Exception {
		BookDetail detail = Robolectric.buildActivity(BookDetail.class,
				new Intent().putExtra("bid", bid)).setup().get();
		Wait.until(() -> detail.book != null);
		return detail;
	}

	/** A mapped bid ("-s") shows the same book: its data and cover; it goes on the shelf once. */
	@Test
	public void showsBookAndAddsItToTheShelf() throws Exception {
		// The bid is 201-s while the expected cover is 101, so the cover follows the loaded book
		// data rather than the bid text.
		BookDetail detail = open("201-s");
		assertEquals("山海游记", ((TextView) detail.findViewById(R.id.search_book_info_title)).getText().toString());
		assertEquals("作者：林远山", ((TextView) detail.findViewById(R.id.search_book_info_TextView01)).getText().toString());
		assertEquals("http://api.wellevio.example/wellevio/cover/101.png",
				((NetworkImageView) detail.findViewById(R.id.search_book_info_img01)).getImageURL());

		detail.findViewById(R.id.search_book_info_favorites).performClick();
		assertEquals("已加入书架", ShadowToast.getTextOfLatestToast());
		// A second press must not add a duplicate: the toast changes and the shelf still holds a
		// single book.
		detail.findViewById(R.id.search_book_info_favorites).performClick();
		assertEquals("该书已在书架上", ShadowToast.getTextOfLatestToast());
		assertEquals(1, AppData.getDataHelper().getKbShelfList().size());
	}

	@Test
	public void startReadingOpensTheReader() throws Exception {
		BookDetail detail = open("204");
		detail.findViewById(R.id.search_book_info_read).performClick();
		// The reader intent may be started after the click returns, so the test waits for it
		// before taking it.
		Wait.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent read = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.wellevio.ui.bookshelf.OnlineReadingActivity", read.getComponent().getClassName());
		assertEquals("星河旅记", ((BookItem) read.getSerializableExtra("BookItem")).name);
	}

	/** Comments come ten to a page; scrolling to the end loads the next page, a short page ends it. */
	@Test
	public void commentsPageByPage() throws Exception {
		BookDetail detail = open("201");
		detail.findViewById(R.id.search_book_info_comment).performClick();
		Intent intent = shadowOf(detail).getNextStartedActivity();
		assertEquals("201", intent.getStringExtra("bid"));
		BookDetailpinglun comments = Robolectric.buildActivity(BookDetailpinglun.class, intent).setup().get();
		// The adapter is set once the first page of comments arrives, and ten comments make one
		// full page.
		Wait.until(() -> comments.listView.getAdapter() != null);
		assertEquals(10, comments.comments.size());
		assertEquals("第1条评论：好看", comments.comments.get(0).getContent());

		ListView list = comments.listView;
		// The scroll listener is read from ListView's private field. After the last row is made
		// visible, the test can send it the idle state that triggers the next page.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		list.setSelection(list.getCount() - 1);
		Wait.until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Page 2 brings three comments, for 13 in all. The test waits for commentCount to reach 0
		// together with that total before checking the page number.
		Wait.until(() -> comments.comments.size() == 13 && comments.commentCount == 0);
		assertEquals(2, comments.page);
		// Another idle scroll after the short page leaves page at 2, so no third page is
		// requested.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(2, comments.page);
		assertTrue(list.getCount() >= 13);
	}

	@Test
	public void storeMainShowsTheWebStore() {
		// At setup the store loads its page URL into the embedded browser, and the shadow records
		// the last URL loaded.
		StoreMain store = Robolectric.buildActivity(StoreMain.class).setup().get();
		assertEquals("http://api.wellevio.example/wellevio/bookstore",
				shadowOf(store.webView.getBrowser()).getLastLoadedUrl());
	}
}
