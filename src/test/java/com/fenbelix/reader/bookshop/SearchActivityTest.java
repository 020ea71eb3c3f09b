/*
 * Runs SearchActivity and SearchListActivity against TestServer, with OldShopHandler set to one
 * book per page so the two-book category spans two pages. listOf waits until SearchActivity starts
 * the list screen for a result, then builds SearchListActivity from that intent itself, because
 * Robolectric does not launch started activities. Each page turn is checked after idling the main
 * looper. An unreadable reply must end the list screen with result code 999, which SearchActivity
 * turns into a toast.
 */
package com.fenbelix.reader.bookshop;

import static com.fenbelix.reader.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestServer;
import com.fenbelix.reader.TestState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import stubserver.OldShopHandler;

/** The older search screens: browse a category or search by name, page through the list, open a book. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		// Shared state is reset before the server starts, so each test begins from the same data.
		TestState.reset();
		TestServer.start();
		// A page size of 1 splits the two-book results into two pages, which the paging steps
		// depend on.
		OldShopHandler.setSearchPageSize(1);
		ctx = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// System properties last for the whole JVM, so this one is cleared after each test to keep
		// it out of later ones.
		System.clearProperty("stubserver.oldsearch.page");
	}

	private SearchActivity search() {
		return Robolectric.buildActivity(SearchActivity.class, new Intent(ctx, SearchActivity.class)).setup().get();
	}

	private static SearchListActivity listOf(SearchActivity a) throws Exception {
		ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
		// The array keeps the intent between polls; the || short-circuit stops a later poll from
		// overwriting one already found.
		waitFor(() -> r[0] != null || (r[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
		// Also takes the same launch off the plain started-activity queue, so it is not seen later
		// as a new start.
		shadowOf(a).getNextStartedActivity();
		return Robolectric.buildActivity(SearchListActivity.class, r[0].intent).setup().get();
	}

	private static String text(SearchListActivity l, int id) {
		return ((TextView) l.findViewById(id)).getText().toString();
	}

	private static String title(ListView lv, int i) {
		// List rows put their title in android.R.id.text1.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(android.R.id.text1)).getText().toString();
	}

	@Test
	public void categoryListPagesAndOpensABook() throws Exception {
		SearchActivity a = search();
		a.findViewById(R.id.search_TextView05).performClick();
		SearchListActivity l = listOf(a);
		ListView lv = (ListView) l.findViewById(R.id.search_listview);
		// The header shows the category name and its total of 2 books.
		assertEquals("科幻共2本", text(l, R.id.search_string));
		assertEquals("星海迷航", title(lv, 0));
		assertEquals("页/2页", text(l, R.id.page_total));

		l.findViewById(R.id.page_down).performClick();
		// Idling runs the page-load result posted to the main looper before the list is read
		// again.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("时间的褶皱", title(lv, 0));
		assertEquals("2", text(l, R.id.page_edit));
		l.findViewById(R.id.page_down).performClick();
		// On the last page, page_down only shows a toast; the list keeps the second book.
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());

		EditText page = (EditText) l.findViewById(R.id.page_edit);
		page.setText("3");
		// The Enter key's ACTION_UP submits the typed page; 3 of 2 pages is rejected with a toast.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("页数超出范围", ShadowToast.getTextOfLatestToast());
		page.setText("1");
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("星海迷航", title(lv, 0));

		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent[] info = new Intent[1];
		// The book info loads in the background, so the next started activity is polled for rather
		// than read once.
		waitFor(() -> info[0] != null || (info[0] = shadowOf(l).getNextStartedActivity()) != null);
		assertEquals(BookInfoActivity.class.getName(), info[0].getComponent().getClassName());
		assertTrue(info[0].getStringExtra("jsonResult").contains("\"bookid\":\"103\""));
	}

	@Test
	public void searchesByNameOrAuthor() throws Exception {
		SearchActivity a = search();
		a.findViewById(R.id.search_ImageButto01).performClick();
		// An empty search field is rejected with a toast before any request is made.
		assertEquals("无效的书名或作者名", ShadowToast.getTextOfLatestToast());
		EditText edit = (EditText) a.findViewById(R.id.search_EditText01);
		edit.performClick();
		// After a click the field is empty.
		assertEquals("", edit.getText().toString());
		edit.setText("白石");
		a.findViewById(R.id.search_ImageButto01).performClick();
		SearchListActivity l = listOf(a);
		assertEquals("本次搜索结果共2本", text(l, R.id.search_string));
		assertEquals("江湖旧事", title((ListView) l.findViewById(R.id.search_listview), 0));
	}

	@Test
	public void anUnreadableReplyGoesBackWithAMessage() throws Exception {
		SearchActivity a = search();
		// "<html>" is not JSON, so parsing the reply fails inside the list screen.
		Intent bad = new Intent(ctx, SearchListActivity.class).putExtra("key", "x").putExtra("jsonResult", "<html>");
		SearchListActivity l = Robolectric.buildActivity(SearchListActivity.class, bad).setup().get();
		assertTrue(l.isFinishing());
		assertEquals(999, shadowOf(l).getResultCode());
		// Robolectric does not return the result by itself, so the code is passed to
		// onActivityResult directly.
		a.onActivityResult(0, 999, null);
		assertEquals("服务器返回的数据有误，请稍后再试", ShadowToast.getTextOfLatestToast());
	}
}
