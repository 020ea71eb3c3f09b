/*
 * Reads bid 201 (山海游记) in OnlineReadingActivity after Reading.shelve puts it on the shelf at a
 * zero-based chapter position and Reading.openFromShelf opens it. The tests then drive the reader
 * as a user would. Reading.tap takes fractions of the view: x 0.9 turns forward, 0.1 turns back,
 * and 0.5 opens the menu window, whose buttons Reading.click presses. The tests cover pages and
 * chapters, stored contents, the end-of-book window, saved progress, kept settings and error
 * reports, and they undo ReadingHandler changes in finally blocks so later tests keep the
 * defaults.
 */
package com.wellevio.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.fenbelix.reader.R;
import com.wellevio.AppData;
import com.wellevio.Wait;
import com.wellevio.entity.BookItem;
import com.wellevio.library.book.BookCache;
import com.wellevio.library.book.BookView;
import com.wellevio.util.GetDirectoryUtil;
import com.wellevio.ui.bookstore.BookDetail;
import com.wellevio.ui.bookstore.StoreMain;

import stubserver.ReadingHandler;
import stubserver.StubServer;

/** Reading an online book from the BookShop tab's shelf, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class OnlineReadingActivityTest {
	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Test
	public void readsAFreeChapterAndTurnsPagesByTouch() throws Exception {
		Reading.shelve("201", 0);
		OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
		Reading.shows(reader, "第1章");
		// The first chapter opens on the cover page and needs more than one page so the taps below
		// can turn pages.
		assertTrue(reader.isCoverPage);
		assertTrue(reader.bookView.getCache(BookView.PageIndex.current).getPageCount() > 1);

		// The first forward tap only leaves the cover and lands on page 0; the next one reaches
		// page 1.
		Reading.tap(reader, 0.9f, 0.5f);
		assertFalse(reader.isCoverPage);
		assertEquals(0, Reading.page(reader));
		Reading.tap(reader, 0.9f, 0.5f);
		assertEquals(1, Reading.page(reader));
		Reading.tap(reader, 0.1f, 0.5f);
		assertEquals(0, Reading.page(reader));
		Reading.tap(reader, 0.1f, 0.5f);
		// Going back from page 0 of the first chapter has nowhere to go, so only a toast appears.
		assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
	}

	/** Contents stored only in part: the rest is fetched from the server and added. */
	@Test
	public void storedContentsAreCompletedFromTheServer() throws Exception {
		Reading.shelve("201", 1);
		// Stores part of the directory in the book's content database; opening must fetch the rest
		// and save it, giving 20 chapters both in memory and in storage.
		AppData.getContentHelper("201").insertChapterList(GetDirectoryUtil.getDirectoryListFromCM(RuntimeEnvironment.getApplication(), "201", 0, 3));
		OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
		Reading.shows(reader, "第2章");
		assertEquals(20, reader.chapterList.size());
		assertEquals("第20章", reader.chapterList.get(19).name);
		assertEquals(20, AppData.getContentHelper("201").getChapterList().size());
	}

	/** A mapping table that the server refuses: the book still opens, unmapped. */
	@Test
	public void aRefusedMappingTableStillOpensTheBook() throws Exception {
		ReadingHandler.setMapTableRefused(true);
		try {
			Reading.shelve("201", 1);
			OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
			Reading.shows(reader, "第2章");
			// With the table refused, no mapping is found and mappedBid stays empty.
			assertEquals("", reader.mappedBid);
		} finally {
			ReadingHandler.setMapTableRefused(false);
		}
	}

	@Test
	public void turnsPagesAndChaptersWithTheMenuButtons() throws Exception {
		Reading.shelve("201", 1);
		OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
		Reading.shows(reader, "第2章");
		Reading.tap(reader, 0.5f, 0.5f);
		assertTrue(reader.menuWindow.isShowing());
		Reading.click(reader, R.id.read_progress_bt);
		assertEquals(View.VISIBLE, reader.toolPanel.getVisibility());
		// The tool panel shows the page one-based over the page count, so page 0 reads 1/N.
		assertEquals("1/" + reader.bookView.getCache(BookView.PageIndex.current).getPageCount(),
				reader.pageText.getText().toString());

		Reading.click(reader, R.id.read_next_page);
		assertEquals(1, Reading.page(reader));
		Reading.click(reader, R.id.read_prev_page);
		// The second press comes when the reader is already on page 0, hence the toast.
		Reading.click(reader, R.id.read_prev_page);
		assertEquals(0, Reading.page(reader));
		assertEquals("已是当前章节的第一页了", ShadowToast.getTextOfLatestToast());

		Reading.click(reader, R.id.read_prev_chapter);
		Reading.shows(reader, "第1章");
		Reading.click(reader, R.id.read_prev_chapter);
		assertEquals("已经是第一章了", ShadowToast.getTextOfLatestToast());
		Reading.click(reader, R.id.read_next_chapter);
		Reading.shows(reader, "第2章");

		// past the last page by touch: the next chapter; before the first: the previous one, at its end
		Reading.toLastPage(reader);
		Reading.tap(reader, 0.9f, 0.5f);
		Reading.shows(reader, "第3章");
		assertEquals(0, Reading.page(reader));
		Reading.tap(reader, 0.1f, 0.5f);
		Reading.shows(reader, "第2章");
		assertEquals(reader.bookView.getCache(BookView.PageIndex.current).getPageCount() - 1, Reading.page(reader));
		// The shelf record saves position 1, the chapter the reader is back on.
		assertEquals(1, AppData.getDataHelper().getKbShelfList().get(0).lastChapterPos);
	}

	@Test
	public void endOfTheBookShowsTheEndWindowWhoseRecommendedBooksOpenTheirDetail() throws Exception {
		// Making all 20 chapters free lets position 19, the last chapter 第20章, open without
		// payment.
		ReadingHandler.setFreeChapters("201", 20);
		try {
			Reading.shelve("201", 19);
			final OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
			Reading.shows(reader, "第20章");
			Reading.tap(reader, 0.5f, 0.5f);
			Reading.click(reader, R.id.read_progress_bt);
			Reading.click(reader, R.id.read_next_chapter);
			assertEquals("没有下一章了", ShadowToast.getTextOfLatestToast());
			// The blank area of the menu closes it, so the touch taps below reach the page.
			Reading.click(reader, R.id.read_menu_blank);
			assertFalse(reader.menuWindow.isShowing());

			Reading.toLastPage(reader);
			Reading.tap(reader, 0.9f, 0.5f);
			// Turning past the last page of the last chapter opens the end window instead of a
			// chapter.
			Dialog end = ShadowDialog.getLatestDialog();
			assertTrue(end.isShowing());
			assertEquals("本书已完结，感谢阅读", ((TextView) end.findViewById(R.id.read_end_status_tv)).getText().toString());
			final TextView title = (TextView) end.findViewById(R.id.bookname1);
			Wait.until(() -> title.getText().length() > 0);
			// recommendIndexes picks which recommendList entries fill the end window, and index 0
			// fills the first slot. Its text holds the title between ? and !, and the bid between
			// the last / and ?.
			String picked = reader.recommendList.get(reader.recommendIndexes[0]);
			assertTrue(picked.contains("?" + title.getText() + "!"));

			reader.firstCover.performClick();
			Intent detail = shadowOf(reader).getNextStartedActivity();
			assertEquals(BookDetail.class.getName(), detail.getComponent().getClassName());
			assertEquals(picked.substring(picked.lastIndexOf('/') + 1, picked.lastIndexOf('?')), detail.getStringExtra("bid"));
			// Opening the detail also closes the end window.
			assertFalse(end.isShowing());
		} finally {
			ReadingHandler.setFreeChapters("201", 10);
		}
	}

	@Test
	public void leavingSavesTheProgressAndGoesToTheShelfTheDetailOrTheStore() throws Exception {
		Reading.shelve("201", 1);
		OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
		Reading.shows(reader, "第2章");
		Reading.tap(reader, 0.9f, 0.5f);
		// After one forward tap the reader is on page 1; this position is what leaving must save
		// as lastPosition.
		int position = reader.bookView.getCache(BookView.PageIndex.current).getCurPagePosition();
		Reading.tap(reader, 0.5f, 0.5f);
		Reading.click(reader, R.id.read_menu_more);
		assertEquals(View.VISIBLE, reader.menuLayout.getVisibility());
		Reading.click(reader, R.id.read_shelf_bt);
		assertTrue(reader.isFinishing());
		BookItem saved = AppData.getDataHelper().getKbShelfList().get(0);
		assertEquals(1, saved.lastChapterPos);
		assertEquals(position, saved.lastPosition);
		// Leaving through the shelf button finishes the reader, and the shop then shows the shelf
		// fragment.
		assertEquals(BookshelfMain.class, Reading.shop.getSupportFragmentManager()
				.findFragmentById(R.id.vp_frame_container).getClass());

		// opened again at the same page; the detail keeps the reader, the store closes it
		reader = Reading.openFromShelf("山海游记");
		Reading.shows(reader, "第2章");
		// When the book is reopened, the saved chapter and position bring back page 1.
		assertEquals(1, Reading.page(reader));
		Reading.tap(reader, 0.5f, 0.5f);
		Reading.click(reader, R.id.read_detail_bt);
		Intent detail = shadowOf(reader).getNextStartedActivity();
		assertEquals(BookDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("201", detail.getStringExtra("bid"));
		// The detail button keeps the reader open, while the store button below finishes it.
		assertFalse(reader.isFinishing());
		Reading.click(reader, R.id.read_menu_more);
		Reading.click(reader, R.id.read_store_bt);
		assertEquals(StoreMain.class.getName(), shadowOf(reader).getNextStartedActivity().getComponent().getClassName());
		assertTrue(reader.isFinishing());
	}

	@Test
	public void readingSettingsChangeThePageAndAreKept() throws Exception {
		Reading.shelve("201", 1);
		OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
		Reading.shows(reader, "第2章");
		BookCache cache = reader.bookView.getCache(BookView.PageIndex.current);
		int pages = cache.getPageCount();
		Reading.tap(reader, 0.5f, 0.5f);
		Reading.click(reader, R.id.read_setting_bt);
		assertEquals(View.VISIBLE, reader.settingPanel.getVisibility());
		Reading.click(reader, R.id.read_font_up);
		// One press up from the starting size gives 19. The loop then presses down to the minimum,
		// and one more press only shows a toast.
		assertEquals(19, reader.readConfig.getTextSize());
		while (reader.readConfig.getTextSize() > ReadConfig.MIN_TEXT_SIZE) {
			Reading.click(reader, R.id.read_font_down);
		}
		Reading.click(reader, R.id.read_font_down);
		assertEquals("已经是最小号字体了", ShadowToast.getTextOfLatestToast());
		// A smaller font fits more text on each page, so the chapter needs fewer pages; wider line
		// spacing at index 3 then needs more.
		assertTrue(cache.getPageCount() < pages);
		pages = cache.getPageCount();
		Reading.click(reader, R.id.read_line_3);
		assertEquals(3, reader.readConfig.getLineSpacingIndex());
		assertTrue(cache.getPageCount() > pages);

		GridView colors = (GridView) reader.menuWindow.getContentView().findViewById(R.id.read_bg_gv);
		colors.performItemClick(colors.getAdapter().getView(2, null, colors), 2, 2);
		assertEquals(2, reader.readConfig.getColorIndex());
		Reading.click(reader, R.id.read_day_night_bt);
		// Night mode switches to color 4, and switching back restores the chosen color 2.
		assertEquals(4, reader.readConfig.getColorIndex());
		Reading.click(reader, R.id.read_day_night_bt);
		assertEquals(2, reader.readConfig.getColorIndex());

		((SeekBar) reader.menuWindow.getContentView().findViewById(R.id.read_brightness_sb)).setProgress(5);
		// Bar progress 5 gives brightness 20, which is set on the window as 20/255 and kept in
		// ReadConfig.
		assertEquals(20 / 255f, reader.getWindow().getAttributes().screenBrightness, 0.001f);
		// A battery broadcast with level 45 of scale 100 gives 0.45, which is shown as 电量45%.
		reader.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100));
		Wait.until(() -> reader.readConfig.getBatteryPercent() == 0.45f);
		assertEquals("电量45%", reader.pageFactory.getBatteryText());
		Reading.click(reader, R.id.read_menu_more);
		Reading.click(reader, R.id.read_fullscreen_bt);
		assertFalse(reader.menuWindow.isShowing());
		assertTrue((reader.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		// A new ReadConfig reads the stored settings, so these checks show that the changes were
		// saved and not only applied.
		ReadConfig kept = new ReadConfig(reader);
		assertEquals(ReadConfig.MIN_TEXT_SIZE, kept.getTextSize());
		assertEquals(3, kept.getLineSpacingIndex());
		assertEquals(2, kept.getColorIndex());
		assertEquals(20, kept.getReadBrightness());
	}

	@Test
	public void reportsAChapterErrorWhichTheServerStores() throws Exception {
		Reading.shelve("201", 1);
		OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
		Reading.shows(reader, "第2章");
		Reading.tap(reader, 0.5f, 0.5f);
		Reading.click(reader, R.id.read_post_error_bt);
		Dialog report = ShadowDialog.getLatestDialog();
		assertEquals("《山海游记》第2章", ((TextView) report.findViewById(R.id.read_error_title_tv)).getText().toString());
		report.findViewById(R.id.read_error_submit).performClick();
		// Submitting with no type chosen and no text is refused with an alert.
		assertEquals("请选择错误类型或填写意见", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Reading.click(reader, R.id.read_post_error_bt);
		report = ShadowDialog.getLatestDialog();
		report.findViewById(R.id.read_error_iv_0).performClick();
		report.findViewById(R.id.read_error_iv_2).performClick();
		((EditText) report.findViewById(R.id.suggest_content_et)).setText("第三段有错字");
		report.findViewById(R.id.read_error_submit).performClick();
		assertFalse(report.isShowing());
		// The stub server records the report as the bid, the chapter id, the chosen types (0 and 2
		// here) joined by commas, and then the typed text after a marker.
		Wait.until(() -> ReadingHandler.feedback().contains("201|201_2|错别字,章节错乱,$$##第三段有错字"));
		// The success message appears in an alert once the server has answered.
		Wait.until(() -> "提交成功，感谢您的反馈".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog())
				.getMessage())));
	}
}
