/*
 * Tests the shop home and the lists it leads to with the ShopTestBase helpers, waiting wherever
 * images or pages load in the background. It covers the poster carousel and its topic pages, and
 * the recommended covers. It also covers a home reply with no topics, the weekly top list, the
 * paged new-books list with its range checks, and keyword search with and without hits. isCover is
 * how a loaded image is told apart from a resource drawable.
 */
package com.fenbelix.reader.bookshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbelix.reader.AdapterBaseActivity;
import com.fenbelix.reader.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookShopActivityTest extends ShopTestBase {

	private static boolean isCover(ImageView v) {
		Drawable d = v.getDrawable();
		// A loaded image is a BitmapDrawable that was not made from a resource, so
		// getCreatedFromResId returns -1. A resource drawable fails this check.
		return d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() == -1;
	}

	/** The home shows the covers, posters that turn left and right, the search box. */
	@Test
	public void homeFromGotoBookShop() throws Exception {
		BookShopActivity shop = home();
		// The posters first: the home turns them by itself after 3 s.
		final ImageView poster = (ImageView) shop.findViewById(R.id.bookshop_poster_img);
		// Waits for the first poster image to load before turning the posters.
		waitFor(() -> isCover(poster));
		final Drawable first = poster.getDrawable();
		shop.findViewById(R.id.poster_button_r).performClick();
		// The right arrow shows a different poster, detected because the drawable is no longer the
		// first one.
		waitFor(() -> isCover(poster) && poster.getDrawable() != first);
		poster.performClick();
		Intent topic = started();
		// The topic page is started with the topic's JSON and the poster's image bytes.
		assertEquals("科幻与悬疑", new JSONObject(topic.getStringExtra("jsonResult")).getString("toptitle"));
		assertNotNull(topic.getByteArrayExtra("img"));
		// The left arrow goes back to the other topic.
		shop.findViewById(R.id.poster_button_l).performClick();
		poster.performClick();
		assertEquals("春日书单", new JSONObject(started().getStringExtra("jsonResult")).getString("toptitle"));

		final LinearLayout covers = (LinearLayout) shop.findViewById(R.id.bookshop_recommendBook);
		assertEquals(3, covers.getChildCount());
		// All three recommended covers must have loaded.
		waitFor(() -> {
			for (int i = 0; i < covers.getChildCount(); i++)
				if (!isCover((ImageView) ((RelativeLayout) covers.getChildAt(i)).findViewById(R.id.book_img)))
					return false;
			return true;
		});
		covers.getChildAt(0).performClick();
		opened(BookInfoActivity.class);
		assertEquals("请输入书名或作者名", ((EditText) shop.findViewById(R.id.SearchEditText)).getText().toString());
	}

	/** A home reply with no topics: the arrows and the poster leave the default poster. */
	@Test
	public void homeWithNoTopicsKeepsTheDefaultPoster() throws Exception {
		// Starting AdapterBaseActivity with GotoBookShop yields the shop's start intent. Its JSON
		// reply is emptied of topics before the shop is built from it.
		Robolectric.buildActivity(AdapterBaseActivity.class, new Intent("GotoBookShop")).setup();
		Intent intent = started();
		JSONObject reply = new JSONObject(intent.getStringExtra("jsonResult")).put("topics", new JSONArray());
		BookShopActivity shop = Robolectric.buildActivity(BookShopActivity.class,
				intent.putExtra("jsonResult", reply.toString())).setup().get();
		shop.findViewById(R.id.poster_button_r).performClick();
		shop.findViewById(R.id.poster_button_l).performClick();
		shop.findViewById(R.id.bookshop_poster_img).performClick();
		// Idles so that any posted poster change has run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(isCover((ImageView) shop.findViewById(R.id.bookshop_poster_img)));
		// The poster click started no activity.
		assertNull(shadowOf(shop).getNextStartedActivity());
	}

	/** The weekly top list re-reads the home reply; new books come page by page. */
	@Test
	public void weeklyTopAndNewBooks() throws Exception {
		BookShopActivity shop = home();
		shop.findViewById(R.id.but_top).performClick();
		BookListActivity top = opened(BookListActivity.class);
		// Seven books fit on one page, so the status line stays hidden.
		assertEquals(7, ((ListView) top.findViewById(R.id.search_listview)).getAdapter().getCount());
		assertEquals(View.GONE, top.findViewById(R.id.search_status).getVisibility());
		assertEquals("每周热榜", adTitle(top.findViewById(R.id.searchlist_adflipper_layout)));
		// The menu's home button goes back to the shop home.
		top.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		shadowOf(Looper.getMainLooper()).idle();
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.menu_quithome));
		Intent back = started();
		assertEquals(BookShopActivity.class.getName(), back.getComponent().getClassName());
		// The home is brought back to the front instead of being started anew.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

		shop.findViewById(R.id.but_new).performClick();
		final BookListActivity news = opened(BookListActivity.class);
		final ListView list = (ListView) news.findViewById(R.id.search_listview);
		// The new-books list has four books on page 1 of 2 and three on page 2.
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("页/2页", ((TextView) news.findViewById(R.id.page_total)).getText().toString());
		assertEquals("最新上架", adTitle(news.findViewById(R.id.searchlist_adflipper_layout)));
		news.findViewById(R.id.page_down).performClick();
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("2", ((TextView) news.findViewById(R.id.page_edit)).getText().toString());
		news.findViewById(R.id.page_down).performClick();
		assertEquals("页数超出范围", toast());
		news.findViewById(R.id.page_up).performClick();
		waitFor(() -> list.getAdapter().getCount() == 4);
		// a page number too long for an int is out of range too
		EditText page = (EditText) news.findViewById(R.id.page_edit);
		page.setText("99999999999");
		// An Enter key-down in the page box makes the list jump to the typed page.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("页数超出范围", toast());
	}

	/** A search lists the hits; a word with none says so and pages through the top books. */
	@Test
	public void searchByKeyWord() throws Exception {
		BookShopActivity shop = home();
		EditText edit = (EditText) shop.findViewById(R.id.SearchEditText);
		edit.setText("");
		tap(shop.findViewById(R.id.SearchButton));
		// An empty keyword is refused with a toast and opens no list.
		assertEquals("无效的书名或作者名", toast());

		edit.setText("白石");
		tap(shop.findViewById(R.id.SearchButton));
		BookListActivity hits = opened(BookListActivity.class);
		ListView list = (ListView) hits.findViewById(R.id.search_listview);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("本次搜索结果共2本", adTitle(hits.findViewById(R.id.searchlist_adflipper_layout)));
		View row = list.getAdapter().getView(0, null, list);
		// In search rows, the comment_num view shows the author line.
		assertEquals("作者：白石", ((TextView) row.findViewById(R.id.comment_num)).getText().toString());

		edit.setText("没有这本书");
		tap(shop.findViewById(R.id.SearchButton));
		BookListActivity none = opened(BookListActivity.class);
		// With no hits, the list falls back to popular books: four rows, then three after
		// page-down.
		assertEquals("未搜索到相关书籍，热门书榜一样精彩！", adTitle(none.findViewById(R.id.searchlist_adflipper_layout)));
		final ListView popular = (ListView) none.findViewById(R.id.search_listview);
		assertEquals(4, popular.getAdapter().getCount());
		none.findViewById(R.id.page_down).performClick();
		waitFor(() -> popular.getAdapter().getCount() == 3);
	}

	/** A topic poster opens its page; a book of it opens the book's info. */
	@Test
	public void topicPosterAndItsBooks() throws Exception {
		BookShopActivity shop = home();
		final ImageView poster = (ImageView) shop.findViewById(R.id.bookshop_poster_img);
		waitFor(() -> isCover(poster));
		poster.performClick();
		BookPosterActivity page = opened(BookPosterActivity.class);
		assertEquals("专 题 推 荐", ((TextView) page.findViewById(R.id.poster_string)).getText().toString());
		assertEquals("乍暖还寒时节，适合一口气读完的好故事。", ((TextView) page.findViewById(R.id.poster_intro)).getText().toString());
		LinearLayout books = (LinearLayout) page.findViewById(R.id.poster_list);
		// The topic has three books, and the third is the one opened next.
		assertEquals(3, books.getChildCount());
		assertEquals("江湖旧事", ((TextView) books.getChildAt(2).findViewById(R.id.comment_bookname)).getText().toString());
		books.getChildAt(2).performClick();
		BookInfoActivity info = opened(BookInfoActivity.class);
		assertEquals("江湖旧事", ((TextView) info.findViewById(R.id.search_book_info_TextView01)).getText().toString());
		// The details screen shows an image for the opened book.
		assertNotSame(null, ((ImageView) info.findViewById(R.id.search_book_info_img01)).getDrawable());
	}
}
