/*
 * Drives the online reader activity under Robolectric through the shop's read button, the shelf,
 * the update service and hand-made cache files, checking what each path shows. setUp resets shared
 * test state and starts the test server. Every reader is built through start, which first tears
 * down the previous one. Chapter lists and pages load in the background, so each test polls with
 * waitFor rather than asserting at once. The olb and block helpers write a cache file as a tagged
 * book-info block and an optional chapter-list block, so the reader can be opened from a prepared
 * state.
 */
package com.fenbelix.reader.reader;

import static com.fenbelix.reader.reader.LocalBookReaderTest.idle;
import static com.fenbelix.reader.reader.LocalBookReaderTest.tap;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.BookUpDateServices;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestServer;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.blog.WebViewActivity;
import com.fenbelix.reader.bookshop.BookInfoActivity;
import com.fenbelix.reader.bookshop.ShopTestBase;
import com.fenbelix.reader.library.RecentActivity;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.localbook.dataAccess.OnlineBookDecoder;
import com.fenbelix.reader.panel.PanelTestBase;
import com.fenbelix.reader.util.FileSYS;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Online books from the shop's "read" button, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OnLineBookReaderTest {
	/**
	 * The one reader under test. start replaces it and closeReader tears it down, so this class
	 * keeps at most one reader alive at a time.
	 */
	private ActivityController<OnLineBookReader> reader;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		TestServer.start();
		// Marked mounted for every test. The cache-folder test makes its failure another way, by
		// putting a file where the folder goes.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void latestVersionBack() {
		// The update-worker test sets a latest version on the server, and clearing it here keeps
		// that setting out of the next test.
		StubServer.setLatestVersion(null);
	}

	@After
	public void closeReader() {
		if (reader != null && !reader.get().isDestroyed()) {
			// A reader that finished during create has no readerView and was never started, so it
			// skips pause and stop and is only destroyed.
			if (reader.get().readerView != null)
				reader.pause().stop();
			reader.destroy();
		}
	}

	static void waitFor(Callable<Boolean> cond) throws Exception {
		// Polls up to 600 times, 50 ms apart, idling the main looper each time: 600 × 50 ms gives
		// about 30 seconds before the final check fails with "timed out".
		for (int i = 0; i < 600 && !cond.call(); i++) {
			Thread.sleep(50);
			idle();
		}
		assertTrue("timed out", cond.call());
	}

	private OnLineBookReader start(Intent in) {
		closeReader();
		reader = Robolectric.buildActivity(OnLineBookReader.class, in).create();
		// A reader that calls finish in onCreate is left only created. The cache-folder test can
		// then still check isFinishing and the null readerView.
		if (!reader.get().isFinishing())
			reader.start().postCreate(null).resume().visible();
		idle();
		return reader.get();
	}

	/** The text of view id in the latest dialog, if it is showing and has it. */
	static String dialogText(int id) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Gives null instead of throwing when there is no dialog, it was dismissed, or it lacks
		// the view, so waitFor can poll before the dialog appears.
		return d != null && d.isShowing() && d.findViewById(id) != null ? ((TextView) d.findViewById(id)).getText().toString() : null;
	}

	static String shown(BookReader r) {
		// Empty before the first page is laid out, so contains checks fail and waitFor keeps
		// polling.
		return r.readerView.getCurrentPage() == null ? "" : new String(r.readerView.getCurrentPage().content);
	}

	private static View row(RecentActivity shelf, String title) {
		ListView lv = (ListView) shelf.findViewById(R.id.lib_rct_list);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Rows are built through the adapter's getView, so the list need not be laid out. The
			// first row whose title matches is returned, and null if none does.
			View row = lv.getAdapter().getView(i, null, lv);
			if (title.equals(((TextView) row.findViewById(R.id.detitem_title)).getText().toString()))
				return row;
		}
		return null;
	}

	private static int mask(View row) {
		// Identifies the mask by the drawable resource it was made from, to compare with
		// cover_mask_online or cover_mask_new.
		return shadowOf(((ImageView) row.findViewById(R.id.detitem_cover_mask)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void readsAfterLoginAndContinuesFromTheShelf() throws Exception {
		BookInfoActivity info = ShopTestBase.info("青云志异");
		info.findViewById(R.id.search_book_info_read).performClick();
		idle();
		// With no saved user, the read button brings up the login dialog; its username and
		// password fields are filled and confirmed.
		Dialog login = ShadowDialog.getLatestDialog();
		((EditText) login.findViewById(R.id.auth_login_username)).setText("10000001");
		((EditText) login.findViewById(R.id.auth_login_password)).setText("reader123");
		login.findViewById(R.id.auth_login_ok).performClick();
		// Login runs in the background. Only the OK of the success confirm dialog leads on to the
		// reader intent that started returns.
		waitFor(() -> "登录成功".equals(dialogText(R.id.confirm_title)));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		Intent in = ShopTestBase.started();
		assertEquals(OnLineBookReader.class.getName(), in.getComponent().getClassName());
		final OnLineBookReader r = start(in);
		waitFor(() -> shown(r).contains("第一章 古书"));
		// The server's list for this book has six chapters, and the sixth title is checked as well
		// as the count.
		assertEquals(6, r.getBookChaper().length);
		assertEquals("第六章 残卷之秘", r.getBookChaper()[5].content);
		tap(r.readerView, 280, 235); // right side: on past the chapter's end
		waitFor(() -> shown(r).contains("第二章 夜半来客"));
		tap(r.readerView, 30, 235); // left side: back into the chapter before
		waitFor(() -> shown(r).contains("第一章 古书"));
		tap(r.readerView, 280, 235);
		waitFor(() -> shown(r).contains("第二章 夜半来客"));
		// BACK makes the reader finish. closeReader then runs the rest of its lifecycle before the
		// shelf is built.
		r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(r.isFinishing());
		closeReader();

		// The shelf lists the book with the "online" mask; a tap opens it at the second chapter.
		RecentActivity shelf = Robolectric.buildActivity(RecentActivity.class).setup().get();
		assertEquals(R.drawable.cover_mask_online, mask(row(shelf, "青云志异")));
		Thread.sleep(1100); // the shelf ignores a second open within a second
		row(shelf, "青云志异").performClick();
		// The shelf starts the reader for a result, so its intent is taken from there and run
		// through start.
		final OnLineBookReader again = start(shadowOf(shelf).getNextStartedActivityForResult().intent);
		waitFor(() -> shown(again).contains("第二章 夜半来客"));
	}

	/** A user who logged in before opens the book from the shop; the first chapter shows. */
	private OnLineBookReader openFromShop(String title) throws Exception {
		// With a saved login, the read button goes straight to the reader and no login dialog
		// appears.
		ShopTestBase.savedUser();
		ShopTestBase.info(title).findViewById(R.id.search_book_info_read).performClick();
		final OnLineBookReader r = start(ShopTestBase.started());
		// Waits until the chapter list has loaded and the first chapter's title text is on the
		// current page.
		waitFor(() -> r.getBookChaper() != null && shown(r).contains(r.getBookChaper()[0].content));
		return r;
	}

	/** Pulled a little above the top of the chapter, the page still takes a larger font. */
	@Test
	public void aPagePulledAboveTheTopTakesALargerFont() throws Exception {
		OnLineBookReader r = openFromShop("青云志异");
		ReaderView v = r.readerView;
		tap(v, 190, 12); // tool bar: turn mode off
		// With turn mode off, a drag from y 300 down to 380 pulls the page 80 pixels past the
		// chapter's top.
		LocalBookReaderTest.touch(v, MotionEvent.ACTION_DOWN, 160, 300);
		LocalBookReaderTest.touch(v, MotionEvent.ACTION_MOVE, 160, 380);
		LocalBookReaderTest.touch(v, MotionEvent.ACTION_UP, 160, 380);
		Object set = ReflectionHelpers.getField(v, "tprSet");
		// paintPy and lineHeight are read by reflection from the private tprSet. paintPy below
		// minus one line height means the drag moved drawing by more than a line.
		assertTrue((float) ReflectionHelpers.getField(set, "paintPy") < -(int) ReflectionHelpers.getField(set, "lineHeight"));
		// Tool 1 opens the font panel. The plus button must still raise fontSize in this pulled
		// state, and the first chapter stays shown.
		PanelTestBase.tool(r, 1); // tool bar: font
		int size = r.readerCSS.fontSize;
		r.findViewById(R.id.panel_seekbar_plus).performClick();
		idle();
		assertTrue(r.readerCSS.fontSize > size);
		assertTrue(shown(r).contains(r.getBookChaper()[0].content));
	}

	/** MENU, the "other" tab, then item i of its grid (1 auto-buy setting, 3 balance). */
	private static void otherItem(OnLineBookReader r, int i) {
		r.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		// Button 3 is the tab whose grid holds the auto-buy and balance items.
		r.findViewById(R.id.panel_main_button_3).performClick();
		idle();
		GridView grid = (GridView) r.findViewById(R.id.panel_main_grid);
		// getChildAt(i) relies on the idle above having laid out the grid. Position and id are
		// both passed as i.
		grid.performItemClick(grid.getChildAt(i), i, i);
		idle();
	}

	@Test
	public void chargedChapterAsksToBuyAndOffersRechargeWhenTheBalanceIsTooLow() throws Exception {
		// A balance of 20 matches chapter four's price exactly, so the buy dialog offers the
		// purchase rather than a recharge.
		StubServer.setBalance("10000001", 20);
		final OnLineBookReader r = openFromShop("青云志异");
		// Chapters two and three are free and load without a dialog.
		for (String next : new String[] { "第二章", "第三章" }) {
			tap(r.readerView, 280, 235);
			waitFor(() -> shown(r).contains(next));
		}
		tap(r.readerView, 280, 235); // chapter 4 costs 20
		waitFor(() -> dialogText(R.id.dialog_chargeset_price_text) != null);
		assertEquals("购买提示", dialogText(R.id.dialog_chargeset_title));
		assertEquals("本次购买章节需:20百阅宝。", dialogText(R.id.dialog_chargeset_price_text));
		assertEquals("您的账户余额为：20百阅宝。\n是否确认购买？", dialogText(R.id.dialog_chargeset_balance));
		Dialog buy = ShadowDialog.getLatestDialog();
		CheckBox auto = (CheckBox) buy.findViewById(R.id.dialog_chargeset_checkbox);
		assertFalse(auto.isChecked());
		// A raw ACTION_DOWN is dispatched instead of performClick. The check at the end of the
		// test shows it turned auto-buy on.
		auto.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)); // buy later chapters by itself
		StubServer.setBalance("10000001", 0); // spent elsewhere meanwhile
		// By now the server refuses for lack of balance, so the recharge question appears instead
		// of the chapter.
		buy.findViewById(R.id.dialog_chargeset_okbut).performClick();
		waitFor(() -> "您的百阅宝余额不足，无法购买该章节，是否充值？".equals(dialogText(R.id.confirm_content)));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		// Confirming starts WebViewActivity. Once it is set up, its loaded URL must begin with the
		// recharge URL resource.
		Intent web = ShopTestBase.started();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.WebView02)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(r.getString(R.string.mobile_chongzhi_url)));

		// Nothing was bought: the chapter stays charged, the third one shows; auto-buy is kept on.
		assertEquals(0, StubServer.balance("10000001"));
		assertTrue(shown(r).contains("第三章"));
		// Asked directly for this user, the server still answers chapter index 3 with result 1.
		assertTrue(new String(ShopTestBase.fetch("http://book.ebook-service.example/api/olread/chapter.j?bookid=101&index=3&byid=10000001"), "UTF-8").contains("\"result\":1"));
		// Reopens the auto-buy setting through the menu to see whether its checkbox kept the
		// earlier tick.
		otherItem(r, 1);
		assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_chargeset_checkbox)).isChecked());
	}

	@Test
	public void balanceDialogShowsTheServersBalance() throws Exception {
		// The balance is set on the server first. Item 3 queries it, and the confirm dialog must
		// show that number.
		StubServer.setBalance("10000001", 35);
		OnLineBookReader r = openFromShop("长安夜雨");
		otherItem(r, 3);
		waitFor(() -> "查询结果".equals(dialogText(R.id.confirm_title)));
		assertEquals("您当前的百阅宝余额为：35", dialogText(R.id.confirm_content));
	}

	/** The shop's book info, as BookInfoActivity hands it to the reader. */
	static JSONObject bookInfo(String id) throws Exception {
		// Fetched as the shop fetches it, so tests can change fields such as blocks_num or the
		// service URLs before use.
		return new JSONObject(new String(ShopTestBase.fetch("http://read.bookapp.example/api/shop/bookinfo.j?bookid=" + id), "UTF-8"));
	}

	/** An .olb cache as the reader leaves it: the book info block, then (if given) a chapter-list block. */
	static File olb(String name, JSONObject info, JSONArray chapters) throws Exception {
		File f = new File(FileSYS.getByreadOnlineHome(), name);
		// Parent folders are made first, since a fresh test has no online home yet.
		f.getParentFile().mkdirs();
		DataOutputStream o = new DataOutputStream(new FileOutputStream(f));
		block(o, 10001, info);
		if (chapters != null)
			block(o, 10002, new JSONObject().put("result", 0).put("balance", 0).put("blocks_num", chapters.length()).put("list", chapters));
		o.close();
		return f;
	}

	static void block(DataOutputStream o, int tag, JSONObject json) throws Exception {
		// Each block is a big-endian int tag, an int byte count, then the JSON's UTF-8 bytes. For
		// example {"a":1} is written as the tag, then 7, then 7 bytes.
		byte[] b = json.toString().getBytes("UTF-8");
		o.writeInt(tag);
		o.writeInt(b.length);
		o.write(b);
	}

	/** Opens the cache as the shelf does (bkintro of the book, no book info in the intent). */
	private OnLineBookReader openCache(File f) {
		// Only url is set, so the intent carries no book info and the reader must take it from the
		// file.
		SingleBookEntry sbe = new SingleBookEntry();
		sbe.url = f.getPath();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OnLineBookReader.class);
		in.putExtra("bkintro", sbe.getBundle());
		return start(in);
	}

	@Test
	public void updateWorkerCountsNewChaptersAndTheShelfShowsThem() throws Exception {
		StubServer.setLatestVersion(RuntimeEnvironment.getApplication().getString(R.string.versionID)); // no app update
		ShopTestBase.savedUser();
		// Read online when the book had four chapters; the server has six now.
		JSONObject info = bookInfo("101").put("blocks_num", "4");
		JSONArray list = new JSONObject(new String(ShopTestBase.fetch("http://book.ebook-service.example/api/olread/chaplist.j?bookid=101"), "UTF-8")).getJSONArray("list");
		// Index 5 is removed before index 4, so the second removal still hits the intended
		// element, leaving the first four chapters.
		list.remove(5);
		list.remove(4);
		SingleBookEntry sbe = new SingleBookEntry();
		sbe.url = olb("101.olb", info, list).getPath();
		sbe.bookName = "青云志异";
		sbe.bookType = 1;
		sbe.onlineBookid = "101";
		// Both counts start at 4, so the shelf first shows the plain online mask.
		sbe.chapCounts = sbe.newChapCpunts = 4;
		sbe.status = 1;
		ActivityController<RecentActivity> app = Robolectric.buildActivity(RecentActivity.class).setup();
		app.get().dbo.putSBEToList(sbe, app.get());
		// Pause and resume make the shelf reread its list, which now holds the entry just stored.
		app.pause().resume();
		assertEquals(R.drawable.cover_mask_online, mask(row(app.get(), "青云志异")));

		// The shelf started the update service. Here it is built and created by hand, and the test
		// waits until it stops itself.
		Intent worker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		BookUpDateServices service = Robolectric.buildService(BookUpDateServices.class, worker).create().get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		app.pause().resume();
		// The worker found six chapters against four, so the mask turns to cover_mask_new.
		assertEquals(R.drawable.cover_mask_new, mask(row(app.get(), "青云志异")));

		// Opened from the shelf, the reader loads the new chapters; then the mark goes.
		Thread.sleep(1100);
		row(app.get(), "青云志异").performClick();
		final OnLineBookReader r = start(ShopTestBase.started());
		waitFor(() -> shown(r).contains("第一章 古书") && r.getBookChaper().length == 6
				&& new SingleBookEntry(r.getIntent().getBundleExtra("bkintro")).chapCounts == 6);
		r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		closeReader();
		app.pause().resume();
		// After reading, the entry's counts match again and the online mask is back.
		assertEquals(R.drawable.cover_mask_online, mask(row(app.get(), "青云志异")));
	}

	/** Starts the reader as the shop's "read" button does, with the given book info. */
	private OnLineBookReader openWithInfo(String name, JSONObject info) {
		SingleBookEntry sbe = new SingleBookEntry();
		sbe.url = new File(FileSYS.getByreadOnlineHome(), name).getPath();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OnLineBookReader.class);
		// No file exists at url yet. The info goes in as a JSON string, with startType 0 and an
		// empty cover byte array.
		in.putExtra("startType", 0).putExtra("olbookinfo", info.toString()).putExtra("olbookcov", new byte[0]);
		in.putExtra("bkintro", sbe.getBundle());
		return start(in);
	}

	@Test
	public void serverDownOrBrokenEndsTheChapterLoader() throws Exception {
		// Nothing answers for the chapter list: the user is told, the loader ends.
		OnLineBookReader r = openWithInfo("down.olb", bookInfo("101").put("querychaplist_url", "http://book.ebook-service.example:1/api/olread/chaplist.j"));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("网络出错"));
		// ischaploading is a static flag shared by all readers. Its return to false shows the
		// loader thread ended.
		waitFor(() -> !OnlineBookDecoder.ischaploading);
		assertNull(r.getBookChaper());

		// A reply that is no chapter list (a web page): the loader ends, it does not ask again and again.
		r = openWithInfo("broken.olb", bookInfo("101").put("querychaplist_url", "http://read.bookapp.example/"));
		// Waiting first for loading to start keeps the later false from being the value left by
		// the earlier reader.
		waitFor(() -> OnlineBookDecoder.ischaploading);
		waitFor(() -> !OnlineBookDecoder.ischaploading);
		assertNull(r.getBookChaper());

		// The list is cached, the chapter server is down: the reader says so.
		JSONObject info = bookInfo("101").put("readchapter_url", "http://book.ebook-service.example:1/api/olread/chapter.j");
		// With one free chapter cached, the reader asks the dead chapter port and shows the page
		// error with code -1.
		openCache(olb("cached.olb", info, new JSONArray().put(new JSONObject().put("chapid", "0").put("chaptitle", "第一章 古书").put("price", 0))));
		waitFor(() -> dialogText(R.id.confirm_content) != null);
		assertEquals("获取在线书页面失败！+错误代码-1", dialogText(R.id.confirm_content));
	}

	@Test
	public void chapterTheServerNoLongerHasIsReported() throws Exception {
		JSONObject info = bookInfo("101").put("blocks_num", "1");
		// The cache lists a single chapter with id 9, which the server does not have, so the
		// not-found message is shown.
		openCache(olb("gone.olb", info, new JSONArray().put(new JSONObject().put("chapid", "9").put("chaptitle", "第十章").put("price", 0))));
		waitFor(() -> dialogText(R.id.confirm_content) != null);
		assertEquals("找不到您要读取的章节", dialogText(R.id.confirm_content));
	}

	@Test
	public void cacheFolderThatCannotBeMadeClosesTheReader() throws Exception {
		// A plain file at the home path keeps the cache folder from being made.
		new File(FileSYS.getByreadHome()).createNewFile(); // a file where the folder should be
		OnLineBookReader r = openWithInfo("101.olb", bookInfo("101"));
		// The reader toasts and finishes during create, so start skips the rest of the lifecycle
		// and readerView stays null.
		assertEquals("创建缓存目录失败。", ShadowToast.getTextOfLatestToast());
		assertTrue(r.isFinishing());
		assertNull(r.readerView);
	}
}
