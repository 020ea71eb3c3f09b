/*
 * Opens the contents list of bid 201 from the reader's menu, with the reader's intent passed
 * through Reading.parceled. It checks loading, reversing the order, opening a chapter back in the
 * reader, and retrying after a failed fetch. A chapter picked in the list reaches the reader only
 * when the test delivers the contents activity's intent with Reading.controller.newIntent.
 */
package com.wellevio.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.fenbelix.reader.R;
import com.wellevio.Wait;
import com.wellevio.entity.BookItem;
import com.wellevio.entity.OnlineChapterInfo;

import stubserver.StubServer;

/** The contents list of an online book, opened from the reader. */
@RunWith(RobolectricTestRunner.class)
public class OnlineContentsActivityTest {
	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@Test
	public void contentsLoadSortAndOpenAChapterInTheReader() throws Exception {
		Reading.shelve("201", 1);
		OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
		Reading.shows(reader, "第2章");
		Reading.tap(reader, 0.5f, 0.5f);
		Reading.click(reader, R.id.read_directory_bt);
		Intent intent = Reading.parceled(shadowOf(reader).getNextStartedActivity());
		final OnlineContentsActivity contents = Robolectric.buildActivity(OnlineContentsActivity.class, intent).setup()
				.get();
		Wait.until(() -> contents.chapterAdapter.getCount() == 20);
		assertEquals("共20章", contents.chapterCountText.getText().toString());

		ListView list = (ListView) contents.findViewById(R.id.content_listview);
		contents.sortButton.performClick();
		assertEquals("逆序章节", contents.sortText.getText().toString());
		assertEquals("第20章", ((OnlineChapterInfo) list.getAdapter().getItem(0)).name);
		// After reversing, list position p holds chapter 20 − p, so position 17 is 第3章 and is sent
		// as zero-based position 2; the contents activity then finishes.
		list.performItemClick(list.getAdapter().getView(17, null, list), 17, 17);
		Intent open = shadowOf(contents).getNextStartedActivity();
		assertEquals(2, open.getIntExtra("position", -1));
		assertTrue(contents.isFinishing());
		Reading.controller.newIntent(open);
		Reading.shows(reader, "第3章");
		assertEquals(0, Reading.page(reader));
	}

	@Test
	public void aFailedFetchOffersARetryWhichFetchesAgain() throws Exception {
		BookItem gone = Reading.shelve("201", 0);
		// The stub server has no contents for this bid, so the fetch fails.
		gone.bid = "299";
		Intent intent = new Intent(Reading.prepare(), OnlineContentsActivity.class).putExtra("BookItem", gone);
		Robolectric.buildActivity(OnlineContentsActivity.class, intent).setup();
		Dialog failed = Reading.dialogSaying("获取目录失败,请检查网络状态并重试");
		// OK fetches again, and the new failure must show a fresh dialog.
		failed.findViewById(R.id.confirm_ok).performClick();
		assertNotSame(failed, Reading.dialogSaying("获取目录失败,请检查网络状态并重试"));
	}
}
