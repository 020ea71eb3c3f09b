/*
 * Gives RespondJsonParser hand-written single-quoted replies, then starts the shop screens on the
 * same replies to see how they react. fails passes only when the parse throws. The screen checks
 * put the reply in the "jsonResult" extra, then read the list adapter, page label and latest
 * toast. The cover check waits for image loads that finish off the main thread.
 */
package com.fenbelix.reader.bookshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The parsers' error paths, and how the screens take them. */
@RunWith(RobolectricTestRunner.class)
public class RespondJsonParserTest extends ShopTestBase {

	/**
	 * A booklist entry that has every key a list row needs; it is the only row in the home reply
	 * of the cover test.
	 */
	private static final String ROW = "{'booktitle':'书','bookcover':'c','bookid':'1','author':'a','review':'0','bookurl':'u'}";

	/**
	 * fail throws an AssertionError, which is an Error and not an Exception, so the catch below
	 * never swallows it; only an exception thrown by the parse counts as a pass.
	 */
	private static void fails(Callable<?> parse) {
		try {
			parse.call();
			fail("parsed a reply missing a key");
		} catch (Exception expected) {
		}
	}

	/** Any required key missing fails the whole reply; "rating" alone switches on the long book form. */
	@Test
	public void replyMissingAKey() throws Exception {
		// One parser serves every lambda below; it is final so the lambdas can capture it.
		final RespondJsonParser p = new RespondJsonParser();
		// A home reply without "booklist" gives the home but no weekly top list.
		String home = "{'ranks':[],'topics':[],'searchapi':'s','newbooksapi':'n','categoryapi':'c'}";
		// The home parse succeeds without "booklist", while getBookTopList on the same text
		// throws.
		assertEquals("c", p.getBookShopMain(home).category_url);
		fails(() -> p.getBookTopList(home));
		fails(() -> p.getSearchList("{'list':[],'result':'0','count':'1','page':'1'}"));
		fails(() -> p.getComment("{'cmtlist':[],'cmtnum':'0','page':'1','count':'1'}"));
		// The string is left unclosed so each case adds its own ending: a plain "}" parses, while
		// adding "rating" makes the parser expect the long form's further keys, which this reply
		// lacks, so it throws.
		String book = "{'bookid':'1','title':'t','cov':'','category':'c','categoryid':'1','author':'a','intro':'i','words':'9','free':'1'";
		assertEquals("t", p.getBookInfo(book + "}").title);
		fails(() -> p.getBookInfo(book + ",'rating':'8'}"));

		// The screen of such a reply stays empty instead of closing.
		Intent intent = new Intent().putExtra("bookList_type", BookListActivity.FROM_BOOKTOP).putExtra("jsonResult", home);
		// FROM_BOOKTOP makes the screen parse the home reply as a top list. That parse throws, yet
		// the screen stays open with no adapter set on its list.
		BookListActivity list = Robolectric.buildActivity(BookListActivity.class, intent).setup().get();
		assertEquals(null, ((ListView) list.findViewById(R.id.search_listview)).getAdapter());
	}

	/** An empty list parses to no rows; on the last page the page bar asks for no more. */
	@Test
	public void emptyListAndLastPage() throws Exception {
		String empty = "{'list':[],'title':'空分类','count':'1','page':'1'}";
		// An empty "list" array gives a parsed result with zero rows, not a failure.
		assertEquals(0, new RespondJsonParser().getCategoryList(empty).hashArray.size());
		Intent intent = new Intent().putExtra("bookList_type", BookListActivity.FROM_CATEGORY).putExtra("sorturl", "http://read.bookapp.example/api/shop/sort.j?sortid=9")
				.putExtra("jsonResult", empty);
		BookListActivity list = Robolectric.buildActivity(BookListActivity.class, intent).setup().get();
		assertEquals(0, ((ListView) list.findViewById(R.id.search_listview)).getAdapter().getCount());
		// With count 1 the page label reads a total of one page.
		assertEquals("页/1页", ((TextView) list.findViewById(R.id.page_total)).getText().toString());
		list.findViewById(R.id.page_down).performClick();
		// Moving past the only page gives the out-of-range toast and no request.
		assertEquals("页数超出范围", toast());

		// Comments: a "more" row only while pages remain.
		String cmts = "{'cmtlist':[{'nickname':'n','byid':'1','time':'t','content':'c'}],'cmtnum':'1','page':'%s','count':'2','writecmt':'w'}";
		Intent first = new Intent().putExtra("jsonResult", String.format(cmts, "1"));
		BookCommentActivity page1 = Robolectric.buildActivity(BookCommentActivity.class, first).setup().get();
		// One comment plus a "more" row gives 2 on the first page; the last page shows the single
		// comment alone.
		assertEquals(2, ((ListView) page1.findViewById(R.id.comment_listview)).getAdapter().getCount());
		Intent last = new Intent().putExtra("jsonResult", String.format(cmts, "2"));
		BookCommentActivity page2 = Robolectric.buildActivity(BookCommentActivity.class, last).setup().get();
		assertEquals(1, ((ListView) page2.findViewById(R.id.comment_listview)).getAdapter().getCount());
	}

	/** A cover that fails to load leaves its row empty; the next rows still get theirs. */
	@Test
	public void failedCoverKeepsTheOthersInPlace() throws Exception {
		String cover = "http://read.bookapp.example/covers/";
		// The first rank cover is expected to fail to load, the second to succeed, with one topic
		// cover alongside.
		String home = "{'ranks':[{'bkcover':'" + cover + "none.png','bkurl':'u'},{'bkcover':'" + cover + "101.png','bkurl':'u'}],"
				+ "'topics':[{'topcover':'" + cover + "topic1.png','topurl':'u'}],'searchapi':'s','newbooksapi':'n','categoryapi':'c','booklist':[" + ROW + "]}";
		BookShopActivity shop = Robolectric.buildActivity(BookShopActivity.class, new Intent().putExtra("jsonResult", home)).setup().get();
		final LinearLayout covers = (LinearLayout) shop.findViewById(R.id.bookshop_recommendBook);
		// Waits until the second cover holds a bitmap not created from a resource
		// (getCreatedFromResId is -1), which means it came from the download.
		waitFor(() -> ((ImageView) covers.getChildAt(1).findViewById(R.id.book_img)).getDrawable() instanceof BitmapDrawable
				&& shadowOf(((ImageView) covers.getChildAt(1).findViewById(R.id.book_img)).getDrawable()).getCreatedFromResId() == -1);
		// The failed first cover keeps the default cover resource set when the row was built.
		assertEquals(R.drawable.bookshop_bookinfo_cover,
				shadowOf(((ImageView) covers.getChildAt(0).findViewById(R.id.book_img)).getDrawable()).getCreatedFromResId());
		assertTrue(!shop.isFinishing());
	}
}
