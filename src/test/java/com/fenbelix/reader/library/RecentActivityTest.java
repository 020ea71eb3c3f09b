/*
 * Covers the Reader tab: the recently read shelf with its seeded guide, opening, deleting and
 * sharing a shelved book, the two-step exit prompt, and the tab buttons. Each test resets shared
 * state and mounts external storage. shelve writes a real book file with book and stores a record
 * for it. start builds RecentActivity and idles the main looper, so the shelf is filled before row
 * or titles read the adapter. The other library and decoder tests also use book to create files on
 * the card.
 */
package com.fenbelix.reader.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.netshop.CartoonShopActivity;
import com.fenbelix.reader.netshop.NetShopActivity;
import com.fenbelix.reader.netshop.SearchActivity;
import com.fenbelix.reader.reader.LocalBookReader;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The Reader tab: the recently read shelf, its "more" actions, the exit prompt and the tab bar. */
@RunWith(RobolectricTestRunner.class)
public class RecentActivityTest {
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ctx = RuntimeEnvironment.getApplication();
	}

	/**
	 * Writes a GBK-encoded two-line chunk over and over until at least size bytes are out, so the
	 * file ends on a whole chunk and can run a little past size. The chunk is 37 bytes, so size
	 * 100 gives three chunks, 111 bytes.
	 */
	static File book(String path, int size) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		byte[] line = "第一章 开始\r\n这是一段测试用的正文。\r\n".getBytes("GBK");
		for (int n = 0; n < size; n += line.length) {
			out.write(line);
		}
		out.close();
		return f;
	}

	/**
	 * perc is stored as given. In the shelf test, 50000 and 100000 show as half and full progress.
	 */
	private void shelve(DBOperator dbo, String name, long time, int status, int perc) throws Exception {
		SingleBookEntry sbe = new SingleBookEntry();
		sbe.url = book("books/" + name + ".txt", 6000).getAbsolutePath();
		sbe.bookName = name;
		sbe.author = "作者" + name;
		sbe.lastReadTime = time;
		sbe.status = status;
		sbe.percent = perc;
		dbo.putSBEToList(sbe, ctx);
	}

	private RecentActivity start() {
		RecentActivity a = Robolectric.buildActivity(RecentActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i, null, lv);
	}

	private static List<String> titles(ListView lv) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			t.add(((TextView) row(lv, i).findViewById(R.id.detitem_title)).getText().toString());
		}
		return t;
	}

	@Test
	public void shelfSeedsTheGuideAndListsNewestFirstAndFinishedLast() throws Exception {
		DBOperator dbo = new DBOperator(ctx);
		shelve(dbo, "旧书", 1000, 1, 50000);
		shelve(dbo, "读完", 3000, 2, 100000);
		shelve(dbo, "新书", 2000, 1, 0);
		ListView lv = (ListView) start().findViewById(R.id.lib_rct_list);
		// The guide is seeded and listed first, and the rest go newest first by read time. The
		// finished book (status 2) is the exception: it comes last even though its time, 3000, is
		// the highest.
		assertEquals(Arrays.asList("使用指南", "新书", "旧书", "读完"), titles(lv));
		// The seeded guide is also written out as a file under byread on the card.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "byread/使用指南.txt").length() > 0);
		int half = row(lv, 2).findViewById(R.id.detitem_perc_fore).getLayoutParams().width;
		int full = row(lv, 3).findViewById(R.id.detitem_perc_fore).getLayoutParams().width;
		// Row 2 is 旧书 at 50000 and row 3 is 读完 at 100000, so the bar widths should be in a 1:2
		// ratio. The delta of 1 allows for rounding, for example 120 against 241.
		assertEquals(full / 2, half, 1);
	}

	@Test
	public void tappingABookOpensItInTheReader() throws Exception {
		RecentActivity a = start();
		row((ListView) a.findViewById(R.id.lib_rct_list), 0).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(LocalBookReader.class.getName(), started.getComponent().getClassName());
		assertEquals("使用指南", started.getBundleExtra("bkintro").getString(SingleBookEntry.ks_name));
	}

	@Test
	public void deleteRemovesTheRecordAndTheFileWhenAsked() throws Exception {
		DBOperator dbo = new DBOperator(ctx);
		// A read time one second in the future puts this book ahead of the guide, at row 0.
		shelve(dbo, "删我", System.currentTimeMillis() + 1000, 1, 0);
		RecentActivity a = start();
		ListView lv = (ListView) a.findViewById(R.id.lib_rct_list);
		row(lv, 0).findViewById(R.id.detitem_delbutton).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The prompt puts the book name between 《》 on a second line.
		assertEquals("是否删除:\n《删我》？", ((TextView) d.findViewById(R.id.TextView01)).getText().toString());
		((CheckBox) d.findViewById(R.id.lib_det_delfile)).setChecked(true);
		d.findViewById(R.id.lib_det_delFile_yesButton).performClick();
		assertEquals(Arrays.asList("使用指南"), titles(lv));
		// With the delete-file box ticked, both the record and the file on the card are removed.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "books/删我.txt").exists());
	}

	@Test
	public void shareSendsTheBookFile() throws Exception {
		RecentActivity a = start();
		row((ListView) a.findViewById(R.id.lib_rct_list), 0).findViewById(R.id.detitem_sharebutton).performClick();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The stream URI points at the guide's file under byread and is compared in its
		// percent-encoded form.
		assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("byread/%E4%BD%BF%E7%94%A8%E6%8C%87%E5%8D%97.txt"));
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		RecentActivity a = start();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Cancelling the first prompt must leave the activity running; only confirming the second
		// prompt exits.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel).performClick();
		assertFalse(a.isFinishing());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = ShadowDialog.getLatestDialog();
		assertEquals("退 出", ((TextView) exit.findViewById(R.id.confirm_ok)).getText().toString());
		exit.findViewById(R.id.confirm_ok).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void tabButtonsOpenTheirScreens() throws Exception {
		RecentActivity a = start();
		// buttons and screens are paired by index, so the two must keep the same order and length.
		int[] buttons = { R.id.CommentButton, R.id.BookShopButton, R.id.BlogButton };
		List<Class<? extends Activity>> screens = Arrays.<Class<? extends Activity>>asList(CartoonShopActivity.class,
				NetShopActivity.class, SearchActivity.class);
		for (int i = 0; i < buttons.length; i++) {
			a.findViewById(buttons[i]).performClick();
			Intent next = shadowOf(a).getNextStartedActivity();
			assertNotNull(next);
			assertEquals(screens.get(i).getName(), next.getComponent().getClassName());
			// Building each started screen from its intent checks that the intent carries what
			// that activity needs to set up.
			assertNotNull(Robolectric.buildActivity(screens.get(i), next).setup().get());
		}
	}
}
