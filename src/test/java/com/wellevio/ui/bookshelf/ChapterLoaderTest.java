/*
 * Opens 山海游记 (bid 201) through the Reading helper, which shelves it at a zero-based chapter
 * position and opens the reader. It then loads further chapters and checks what the reader does
 * with each answer: a payment that is asked for and cancelled, auto-buy, a login requirement, a
 * refused order, a chapter the server lacks, and chapters cached to files. ReadingHandler switches
 * the stub server's behavior, and each test that changes it restores it in a finally block so the
 * following tests see the defaults. Results of started activities are handed back by hand through
 * receiveResult.
 */
package com.wellevio.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.fenbelix.reader.R;
import com.wellevio.AppData;
import com.wellevio.Wait;
import com.wellevio.entity.OnlineChapterInfo;
import com.wellevio.library.book.BookView;
import com.wellevio.task.Task;
import com.wellevio.util.AES;

import stubserver.ReadingHandler;
import stubserver.StubServer;

/** What a chapter load does with each answer of the content SDK, and caching chapters. */
@RunWith(RobolectricTestRunner.class)
public class ChapterLoaderTest {
	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/** Waits until the reader's chapter queue has run what was queued before. */
	private static void queueDone() throws Exception {
		// A one-element array lets the anonymous task set a flag that the lambda below can read.
		final boolean[] done = new boolean[1];
		// The marker runs after the chapter tasks queued before it on the same read queue, so its
		// flag turning true means those tasks have run.
		AppData.getClient().getTaskManagerRead().addTask(new Task("mark") {
			protected void doTask() {
				done[0] = true;
			}
		});
		Wait.until(() -> done[0]);
	}

	@Test
	public void aChargedChapterAsksForPaymentWhichEndsUnpaidAndTheChapterStaysUnread() throws Exception {
		// Position 9 is 第10章; the next one, 第11章, is charged at 0.12元, as chargeInfo shows.
		Reading.shelve("201", 9);
		OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
		Reading.shows(reader, "第10章");
		Reading.tap(reader, 0.5f, 0.5f);
		Reading.click(reader, R.id.read_progress_bt);
		Reading.click(reader, R.id.read_next_chapter);
		Intent pay = Reading.started(reader);
		assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("《山海游记》第11章，0.12元", pay.getStringExtra("chargeInfo"));
		// Here the payment activity finishes at once, cancelled, and that result is passed to the
		// reader below.
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
		assertTrue(payment.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
		shadowOf(reader).receiveResult(pay, Activity.RESULT_CANCELED, null);
		// Runs the main looper once so the reader handles the cancelled result before the title is
		// checked.
		Wait.until(() -> true);
		assertEquals("第10章", reader.pageFactory.getChapterTitle());

		// with auto-buy on it is not asked again, and the order is never filled
		Reading.click(reader, R.id.read_menu_more);
		Reading.click(reader, R.id.read_auto_buy_iv);
		assertTrue(new ReadConfig(reader).isAutoBuy());
		Reading.click(reader, R.id.read_next_chapter);
		// With auto-buy on, the next chapter's load is queued without asking. Waiting on the queue
		// lets the checks below see its outcome: no payment screen, the chapter unchanged and the
		// saved position still 9.
		queueDone();
		assertNull(shadowOf(reader).getNextStartedActivity());
		assertEquals("第10章", reader.pageFactory.getChapterTitle());
		assertEquals(9, reader.bookItem.lastChapterPos);
	}

	/** A charged chapter chosen in the contents and left unpaid: error report goes on naming the chapter shown. */
	@Test
	public void anUnpaidChapterFromTheContentsLeavesTheShownChapterSelected() throws Exception {
		Reading.shelve("201", 1);
		OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
		Reading.shows(reader, "第2章");
		Reading.tap(reader, 0.5f, 0.5f);
		Reading.click(reader, R.id.read_directory_bt);
		final OnlineContentsActivity contents = Robolectric.buildActivity(OnlineContentsActivity.class,
				Reading.parceled(shadowOf(reader).getNextStartedActivity())).setup().get();
		Wait.until(() -> contents.chapterAdapter.getCount() == 20);
		ListView list = (ListView) contents.findViewById(R.id.content_listview);
		// In the normal order, list position 10 is 第11章, a charged chapter; the contents
		// activity's intent is then delivered to the running reader as a new intent.
		list.performItemClick(list.getAdapter().getView(10, null, list), 10, 10);
		Reading.controller.newIntent(shadowOf(contents).getNextStartedActivity());
		Intent pay = Reading.started(reader);
		assertEquals("《山海游记》第11章，0.12元", pay.getStringExtra("chargeInfo"));
		shadowOf(reader).receiveResult(pay, Activity.RESULT_CANCELED, null);
		// The cancelled payment leaves the reader on 第2章, so the error report below must name that
		// chapter and not the one chosen.
		assertEquals("第2章", reader.pageFactory.getChapterTitle());
		Reading.click(reader, R.id.read_post_error_bt);
		assertEquals("《山海游记》第2章", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.read_error_title_tv))
				.getText().toString());
	}

	@Test
	public void aChapterNeedingLoginOpensTheOneKeyLoginWhenTheSmsLoginFails() throws Exception {
		ReadingHandler.requireSdkLogin(true);
		try {
			Reading.shelve("201", 10);
			OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
			// With login required, opening the book starts the one-key login screen at once, and
			// the SMS login prompt has already closed.
			Intent fast = Reading.started(reader);
			assertEquals(OneKeyFastActivity.class.getName(), fast.getComponent().getClassName());
			assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("免费短信"));
			assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

			OneKeyFastActivity oneKey = Robolectric.buildActivity(OneKeyFastActivity.class, fast).setup().get();
			oneKey.findViewById(R.id.btn_onekey_login_cu).performClick();
			// The result code and intent that the login activity sets are handed to the reader
			// unchanged. The reader records login type 1, starts the one-key screen again and
			// shows no chapter title, since nothing was loaded.
			assertEquals(131092, shadowOf(oneKey).getResultCode());
			shadowOf(reader).receiveResult(fast, 131092, shadowOf(oneKey).getResultIntent());
			assertEquals(1, reader.loginType);
			assertEquals(OneKeyFastActivity.class.getName(), Reading.started(reader).getComponent().getClassName());
			assertEquals("", reader.pageFactory.getChapterTitle());
		} finally {
			ReadingHandler.requireSdkLogin(false);
		}
	}

	@Test
	public void aChapterWhoseOrderIsRefusedOffersToTryAgain() throws Exception {
		ReadingHandler.setOrderAllowed(false);
		try {
			Reading.shelve("201", 10);
			Reading.openFromShelf("山海游记");
			Dialog refused = Reading.dialogSaying("暂时无法购买该章节,请重试");
			refused.findViewById(R.id.confirm_ok).performClick();
			// Pressing OK retries, so the dialog found afterwards must be a new instance and not
			// the one just used.
			assertNotSame(refused, Reading.dialogSaying("暂时无法购买该章节,请重试"));
		} finally {
			ReadingHandler.setOrderAllowed(true);
		}
	}

	@Test
	public void aChapterTheServerCannotGiveOffersToTryAgain() throws Exception {
		Reading.shelve("201", 1);
		OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
		Reading.shows(reader, "第2章");
		// Index 2 is 第3章; giving it an id the server cannot serve makes the next-chapter load
		// fail.
		reader.chapterList.get(2).cid = "201_gone";
		Reading.tap(reader, 0.5f, 0.5f);
		Reading.click(reader, R.id.read_progress_bt);
		Reading.click(reader, R.id.read_next_chapter);
		Reading.dialogSaying("获取失败，请检查网络状态并重试").findViewById(R.id.confirm_cancel).performClick();
		// Cancelling the retry leaves that chapter unloaded and the reader on 第2章.
		assertEquals(OnlineChapterInfo.Status.UNLOAD, reader.chapterList.get(2).status);
		assertEquals("第2章", reader.pageFactory.getChapterTitle());
	}

	@Test
	public void cachesChaptersOfAMappedBookWithProgressPauseAndClose() throws Exception {
		// a China Mobile SIM: book 201 is mapped to xn book 3, whose chapters are cached as files
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone")).setSimOperator("46000");
		Reading.shelve("201", 1);
		final OnlineReadingActivity reader = Reading.openFromShelf("山海游记");
		Reading.shows(reader, "第2章");
		// With this operator set, bid 201 resolves to xn book 3 from the mapping table.
		assertEquals("3", reader.xnBookId);
		Reading.tap(reader, 0.5f, 0.5f);
		Reading.click(reader, R.id.read_download_bt);
		Dialog download = ShadowDialog.getLatestDialog();
		// The download dialog starts from the chapter shown. Pressing the 10 option closes it, and
		// caching runs in the background until the status text reports it finished.
		assertEquals("从第2章开始缓存", ((TextView) download.findViewById(R.id.read_download_info_tv)).getText().toString());
		download.findViewById(R.id.read_download_10).performClick();
		assertFalse(download.isShowing());
		Wait.until(() -> "缓存完成：山海游记".equals(reader.cacheStatusText.getText().toString()));
		assertEquals("(19", reader.cacheCountText.getText().toString());
		assertEquals("/19)", reader.cacheTotalText.getText().toString());
		// Chapter files are keyed by bid and zero-based position, so positions 1 to 9 are 第2章 to
		// 第10章, and position 10 must be absent.
		for (int i = 1; i < 10; i++) {
			final File chapter = new File(AppData.getConfig().getXNOnlineChapterFilePath("201", i));
			Wait.until(() -> chapter.exists());
		}
		assertFalse(new File(AppData.getConfig().getXNOnlineChapterFilePath("201", 10)).exists());

		// a cached chapter is read back from its file
		FileOutputStream out = new FileOutputStream(AppData.getConfig().getXNOnlineChapterFilePath("201", 2));
		// The reader decrypts cached files, so the replacement text is written encrypted. It is
		// short enough to fit on one page, which the page count check after moving to 第3章
		// confirms.
		out.write(AES.encrypt("缓存里的第三章", "utf-8"));
		out.close();
		Reading.click(reader, R.id.read_progress_bt);
		Reading.click(reader, R.id.read_next_chapter);
		Reading.shows(reader, "第3章");
		assertEquals(1, reader.bookView.getCache(BookView.PageIndex.current).getPageCount());

		Reading.click(reader, R.id.read_download_bt);
		ShadowDialog.getLatestDialog().findViewById(R.id.read_download_pause).performClick();
		assertEquals("已暂停：山海游记", reader.cacheStatusText.getText().toString());
		// Pausing from the dialog resets downloadEnd to 0 and marks the status as paused; the
		// close option then only dismisses the dialog.
		assertEquals(0, reader.downloadEnd);
		Reading.click(reader, R.id.read_download_bt);
		download = ShadowDialog.getLatestDialog();
		download.findViewById(R.id.read_download_close).performClick();
		assertFalse(download.isShowing());
	}
}
