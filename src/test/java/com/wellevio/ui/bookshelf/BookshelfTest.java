/*
 * Drives NetShopActivity in Robolectric against the stub server and checks the BookshelfMain
 * fragment it shows in R.id.vp_frame_container. Each test seeds the shelf database through
 * shelfWith, or leaves it empty for the first-run import, then builds the activity with openShop.
 * It compares the grid's adapter order from shown with the database order from stored, so a menu
 * action is checked both on screen and in storage. Dialogs, toasts and started intents are read
 * from Robolectric shadows, and Wait.until lets server answers reach the main looper.
 */
package com.wellevio.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.fenbelix.reader.R;
import com.fenbelix.reader.netshop.NetShopActivity;
import com.wellevio.AppData;
import com.wellevio.Wait;
import com.wellevio.entity.BookItem;
import com.wellevio.ui.bookstore.BookDetail;
import com.wellevio.ui.bookstore.StoreMain;

import stubserver.StubServer;

/** The BookShop tab's shelf, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {
	/**
	 * Kept so a test can drive the activity's lifecycle, as dailyPickOpensTheBook does when it
	 * returns from the reader.
	 */
	private ActivityController<NetShopActivity> controller;
	private NetShopActivity shop;
	private BookshelfMain shelf;

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/** Books put on the shelf by the test, oldest first; the recommended import is marked done. */
	private void shelfWith(String... names) {
		Context app = RuntimeEnvironment.getApplication();
		// Marking the import done before init keeps the server's recommended books off the shelf,
		// so only the names given here appear.
		app.getSharedPreferences("recommend", Context.MODE_PRIVATE).edit().putBoolean("recommanded", true).commit();
		AppData.init(app);
		// Keeps the daily pick popup from opening; dailyPickOpensTheBook turns it back on.
		AppData.setShowRecommend(false);
		for (String name : names) {
			BookItem book = new BookItem();
			// The bid is derived from the name, so the names must differ or two books would share
			// a bid.
			book.bid = "b" + name;
			book.name = name;
			AppData.getDataHelper().insertKBBook(book);
		}
	}

	private void openShop() throws Exception {
		controller = Robolectric.buildActivity(NetShopActivity.class).setup();
		shop = controller.get();
		shelf = (BookshelfMain) shop.getSupportFragmentManager().findFragmentById(R.id.vp_frame_container);
		// Waits for the featured book keys from the server, which the last test reads through
		// bookname2.
		Wait.until(() -> shelf.bookshelfUtil.shownBookKeys.length > 0);
	}

	private List<String> shown() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < shelf.bookGrid.getAdapter().getCount(); i++) {
			names.add(((BookItem) shelf.bookGrid.getAdapter().getItem(i)).name);
		}
		return names;
	}

	private List<String> stored() {
		List<String> names = new ArrayList<String>();
		for (BookItem book : AppData.getDataHelper().getKbShelfList()) {
			names.add(book.name);
		}
		return names;
	}

	private Dialog longPress(int position) {
		GridView grid = shelf.bookGrid;
		// Calls the listener directly with no item view and the position also used as the id; the
		// menu it opens is then the latest dialog.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, position);
		return ShadowDialog.getLatestDialog();
	}

	/** First run: the recommended books come from the server onto the shelf. */
	@Test
	public void firstRunImportsRecommendedBooks() throws Exception {
		openShop();
		Wait.until(() -> shelf.books.size() == 3);
		assertEquals(3, stored().size());
		assertTrue(shown().contains("山海游记"));
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("recommend", Context.MODE_PRIVATE)
				.getBoolean("recommanded", false));
	}

	/** Long press menu: move to the front, delete one, select several and delete; all kept in the DB. */
	@Test
	public void menuMovesSelectsAndDeletes() throws Exception {
		shelfWith("甲", "乙", "丙", "丁", "戊");
		openShop();
		// Books inserted from 甲 to 戊 are shown newest first.
		assertEquals(List.of("戊", "丁", "丙", "乙", "甲"), shown());

		// Moving position 2 (丙) to the front gives 丙 戊 丁 乙 甲, and the database must follow the
		// same order.
		longPress(2).findViewById(R.id.shelf_menu_move).performClick();
		assertEquals(List.of("丙", "戊", "丁", "乙", "甲"), shown());
		assertEquals(shown(), stored());

		// Deleting position 1 removes 戊, but only after the confirm dialog is pressed.
		longPress(1).findViewById(R.id.shelf_menu_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_delete).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("丙", "丁", "乙", "甲"), shown());

		// Select: edit mode with the pressed book checked; a tap checks another; delete removes both.
		longPress(0).findViewById(R.id.shelf_menu_select).performClick();
		assertTrue(shelf.bookAdapter.editMode);
		// A second tap takes a book out of the selection again.
		shelf.bookGrid.performItemClick(null, 1, 1);
		shelf.bookGrid.performItemClick(null, 1, 1);
		shelf.bookGrid.performItemClick(null, 2, 2);
		// The selection now holds positions 0 and 2 (丙 and 乙), so deleting leaves 丁 and 甲 and
		// closes edit mode.
		shelf.getView().findViewById(R.id.delete_tv).performClick();
		assertFalse(shelf.bookAdapter.editMode);
		assertEquals(List.of("丁", "甲"), shown());
		assertEquals(shown(), stored());
	}

	@Test
	public void noticeTickerCyclesTheNotices() throws Exception {
		shelfWith();
		openShop();
		Wait.until(() -> AppData.getUser().getmNoticeList().size() == 3);
		// The test turns the ticker by hand instead of waiting for the timer.
		ReflectionHelpers.<java.util.Timer>getField(shelf.bookshelfUtil, "noticeTimer").cancel();
		TextView ticker = (TextView) shelf.getView().findViewById(R.id.bookshelf_notify_tv);
		// There are three notices, so the fourth step wraps back to the first one.
		String[] expected = { "新版书城上线", "五一限时免费", "签到送书券", "新版书城上线" };
		for (String title : expected) {
			new NoticeTimerTask(shelf.bookshelfUtil).run();
			// Polled, since the new text may only appear after the main looper runs.
			Wait.until(() -> title.equals(ticker.getText().toString()));
		}
	}

	@Test
	public void dailyPickOpensTheBook() throws Exception {
		shelfWith();
		AppData.setShowRecommend(true);
		openShop();
		// The popup opens only after the pick arrives from the server, so the test waits for it.
		Wait.until(() -> ShadowDialog.getLatestDialog() != null);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("月下寻记", ((TextView) popup.findViewById(R.id.title_tv)).getText().toString());
		popup.findViewById(R.id.text_go).performClick();
		assertFalse(popup.isShowing());
		// Closing the popup starts the reader for bid 210, possibly after further work, so the
		// test waits for the intent.
		Wait.until(() -> shadowOf(shop).peekNextStartedActivity() != null);
		Intent read = shadowOf(shop).getNextStartedActivity();
		assertEquals("com.wellevio.ui.bookshelf.OnlineReadingActivity", read.getComponent().getClassName());
		assertEquals("210", ((BookItem) read.getSerializableExtra("BookItem")).bid);
		// Back from the reader: the shelf shows the book the pick added to its database.
		controller.pause().stop().restart().start().resume();
		// The restart reloads the shelf, which now holds the picked book both in the database and
		// in the grid.
		assertTrue(stored().contains("月下寻记"));
		assertTrue(shown().contains("月下寻记"));
	}

	@Test
	public void shownBooksOpenDetailAndStoreButtonOpensStore() throws Exception {
		shelfWith();
		openShop();
		TextView second = (TextView) shelf.getView().findViewById(R.id.bookname2);
		assertEquals("剑客行记", second.getText().toString());
		second.performClick();
		// getNextStartedActivity consumes the intent, so the store check below sees only the
		// store's intent.
		Intent detail = shadowOf(shop).getNextStartedActivity();
		assertEquals(BookDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("203", detail.getStringExtra("bid"));

		shelf.getView().findViewById(R.id.bookshelf_gostore_btn).performClick();
		assertEquals(StoreMain.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}
}
