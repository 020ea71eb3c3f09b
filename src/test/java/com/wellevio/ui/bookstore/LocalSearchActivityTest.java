/*
 * Tests the local book search screen against StubServer. open() builds the activity and waits for
 * nameList to fill, and search() types a key and presses the search button. Results land in
 * searchResults. The tests cover the three search types picked from the title popup, paging by
 * scrolling to the last row, hot words, an empty result, and inputs that the screen answers with a
 * toast or a setting instead of a search.
 */
package com.wellevio.ui.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.fenbelix.reader.R;
import com.fenbelix.reader.netshop.SearchActivity;
import com.wellevio.Wait;
import com.wellevio.entity.BookSearchItem;
import com.wellevio.util.DebugLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LocalSearchActivityTest {
	private LocalSearchActivity activity;

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	private void open() throws Exception {
		activity = Robolectric.buildActivity(LocalSearchActivity.class).setup().get();
		// Searching starts only after nameList has entries from the screen's first load.
		Wait.until(() -> activity.nameList.size() > 0);
	}

	private void search(String key) {
		activity.searchInput.setText(key);
		activity.findViewById(R.id.search).performClick();
	}

	private String firstResult() {
		return ((BookSearchItem) activity.searchResults.get(0)).bookName;
	}

	/** The Blog tab opens the search. */
	@Test
	public void blogTabOpensSearch() {
		SearchActivity blog = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// SearchActivity starts the search at setup, so the intent is checked without waiting.
		Intent next = shadowOf(blog).getNextStartedActivity();
		assertEquals(LocalSearchActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void searchByNameInfoAndWordOpensDetail() throws Exception {
		open();
		search("记");
		Wait.until(() -> activity.searchResults.size() == 10);
		assertEquals(View.VISIBLE, activity.contentView.getVisibility());
		assertEquals("山海游记", firstResult());

		// The title opens a popup of search types. Picking the info type retitles the screen, so
		// the next search matches the books' descriptions.
		activity.titleText.performClick();
		activity.typePopup.getContentView().findViewById(R.id.search_type_info).performClick();
		assertEquals("按简介搜索", activity.titleText.getText().toString());
		search("林");
		Wait.until(() -> activity.searchResults.size() == 2);
		assertEquals("山海游记", firstResult());

		activity.titleText.performClick();
		activity.typePopup.getContentView().findViewById(R.id.search_type_word).performClick();
		search("科幻");
		Wait.until(() -> activity.searchResults.size() == 5);

		// With 211 in bidMapTable, the second result opens the detail with bid 211-s: a bid found
		// in that table gets the suffix.
		activity.getSharedPreferences("bidMapTable", Context.MODE_PRIVATE).edit().putString("211", "3").commit();
		ListView list = (ListView) activity.findViewById(R.id.search_listview);
		// The view argument is null, since only the position is used to pick the result.
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(BookDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("211-s", detail.getStringExtra("bid"));
	}

	/** Ten to a page; a scroll that rests on the last row asks for the next page until one is empty. */
	@Test
	public void pagingAndHotWords() throws Exception {
		open();
		search("记");
		Wait.until(() -> activity.searchResults.size() == 10);
		ListView list = (ListView) activity.findViewById(R.id.search_listview);
		// The private scroll listener is read so the test can send the idle state after the last
		// row is visible.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		list.setSelection(list.getCount() - 1);
		Wait.until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Wait.until(() -> activity.searchResults.size() == 12);
		// The second page adds two results, so 10 plus 2 makes 12, and pageIndex becomes 2.
		assertEquals(2, activity.pageIndex);

		list.setSelection(list.getCount() - 1);
		Wait.until(() -> list.getLastVisiblePosition() == list.getCount() - 1);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The third page is empty: a toast says there is no more, and the list keeps its 12
		// results.
		Wait.until(() -> "没有更多内容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, activity.searchResults.size());

		// A hot word searches from page 1 again.
		LinearLayout hot = (LinearLayout) activity.findViewById(R.id.search_flowlayout);
		// The key searched first shows up as the first hot word in the flow layout.
		assertEquals("记", ((TextView) hot.getChildAt(0)).getText().toString());
		hot.getChildAt(0).performClick();
		Wait.until(() -> activity.searchResults.size() == 10);
		assertEquals(1, activity.pageIndex);
		assertEquals("山海游记", firstResult());

		// A short page never asks for more.
		search("星");
		Wait.until(() -> activity.searchResults.size() == 1);
		// One result is fewer than the ten a full page holds, so even an idle scroll must not ask
		// for page 2.
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(1, activity.pageIndex);
	}

	@Test
	public void emptySearchAndReservedInputs() throws Exception {
		open();
		search("不存在的书");
		// A search with no hits shows the empty view and hides the content view.
		Wait.until(() -> "未找到该相关内容的书籍".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
		assertEquals(View.GONE, activity.contentView.getVisibility());

		// These keys are answered at once without a request, so no wait is needed. A key of spaces
		// counts as empty.
		search("version");
		assertEquals("3.1", ShadowToast.getTextOfLatestToast());
		search("logout");
		assertEquals("退出登录", ShadowToast.getTextOfLatestToast());
		search("debug");
		assertTrue(DebugLog.isOn());
		search("  ");
		assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
	}
}
