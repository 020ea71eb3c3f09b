package com.wellevio.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.fenbelix.reader.R;
import com.wellevio.AppData;
import com.wellevio.library.book.BookView;
import com.wellevio.ui.bookstore.BookDetail;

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
		assertEquals("第1章", reader.pageFactory.getChapterTitle());
		assertTrue(reader.isCoverPage);
		assertTrue(reader.bookView.getCache(BookView.PageIndex.current).getPageCount() > 1);

		Reading.tap(reader, 0.9f, 0.5f);
		assertFalse(reader.isCoverPage);
		assertEquals(0, Reading.page(reader));
		Reading.tap(reader, 0.9f, 0.5f);
		assertEquals(1, Reading.page(reader));
		Reading.tap(reader, 0.1f, 0.5f);
		assertEquals(0, Reading.page(reader));
		Reading.tap(reader, 0.1f, 0.5f);
		assertEquals("已经是第一页了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void turnsPagesAndChaptersWithTheMenuButtons() throws Exception {
		Reading.shelve("201", 1);
		OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
		assertEquals("第2章", reader.pageFactory.getChapterTitle());
		Reading.tap(reader, 0.5f, 0.5f);
		assertTrue(reader.menuWindow.isShowing());
		Reading.click(reader, R.id.read_progress_bt);
		assertEquals(View.VISIBLE, reader.toolPanel.getVisibility());
		assertEquals("1/" + reader.bookView.getCache(BookView.PageIndex.current).getPageCount(),
				reader.pageText.getText().toString());

		Reading.click(reader, R.id.read_next_page);
		assertEquals(1, Reading.page(reader));
		Reading.click(reader, R.id.read_prev_page);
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
		assertEquals(1, AppData.getDataHelper().getKbShelfList().get(0).lastChapterPos);
	}

	@Test
	public void endOfTheBookShowsTheEndWindowWhoseRecommendedBooksOpenTheirDetail() throws Exception {
		ReadingHandler.setFreeChapters("201", 20);
		try {
			Reading.shelve("201", 19);
			final OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
			assertEquals("第20章", reader.pageFactory.getChapterTitle());
			Reading.tap(reader, 0.5f, 0.5f);
			Reading.click(reader, R.id.read_progress_bt);
			Reading.click(reader, R.id.read_next_chapter);
			assertEquals("没有下一章了", ShadowToast.getTextOfLatestToast());
			Reading.click(reader, R.id.read_menu_blank);
			assertFalse(reader.menuWindow.isShowing());

			Reading.toLastPage(reader);
			Reading.tap(reader, 0.9f, 0.5f);
			Dialog end = ShadowDialog.getLatestDialog();
			assertTrue(end.isShowing());
			assertEquals("本书已完结，感谢阅读", ((TextView) end.findViewById(R.id.read_end_status_tv)).getText().toString());
			final TextView title = (TextView) end.findViewById(R.id.bookname1);
			Reading.until(() -> title.getText().length() > 0);
			String picked = reader.recommendList.get(reader.recommendIndexes[0]);
			assertTrue(picked.contains("?" + title.getText() + "!"));

			reader.firstCover.performClick();
			Intent detail = shadowOf(reader).getNextStartedActivity();
			assertEquals(BookDetail.class.getName(), detail.getComponent().getClassName());
			assertEquals(picked.substring(picked.lastIndexOf('/') + 1, picked.lastIndexOf('?')), detail.getStringExtra("bid"));
			assertFalse(end.isShowing());
		} finally {
			ReadingHandler.setFreeChapters("201", 10);
		}
	}
}
