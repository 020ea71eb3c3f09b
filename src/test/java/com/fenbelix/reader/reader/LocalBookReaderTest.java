/*
 * Tests LocalBookReader on books written to emulated external storage and opened through
 * RecentActivity, as a user would. The formats are TXT in GBK, UTF-8 and BOM-marked UTF-16LE, plus
 * a UMD book assembled in memory by umd, cell, block and le. Tests turn pages by taps, swipes and
 * volume keys in both modes, jump with the scroll bar, toggle a bookmark, leave and reopen at the
 * saved position, and check the messages for empty and missing books. Shared state is the shelf
 * controller reused across openFromShelf calls, the reader controller that start and closeReader
 * replace and tear down, and the last request intent used to return the reader's result to the
 * shelf. The reader loads pages on background threads, so helpers wait with sleeps before reading
 * progress.
 */
package com.fenbelix.reader.reader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.library.DetailItemAdapter;
import com.fenbelix.reader.library.RecentActivity;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.localbook.BookInfoList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.Deflater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Local books opened from the shelf: TXT/UMD text, page turning, scroll bar, bookmarks, progress. */
@RunWith(RobolectricTestRunner.class)
public class LocalBookReaderTest {
	/**
	 * One paragraph of body text. book() puts the paragraph index in front of each copy, so a
	 * page's content shows which paragraphs it holds.
	 */
	private static final String LINE = "他推开窗，看见远处的山在雨里慢慢地亮起来。\n";
	/**
	 * Created by the first openFromShelf and then reused, so several books can go onto one shelf
	 * within a test.
	 */
	private ActivityController<RecentActivity> shelf;
	private ActivityController<LocalBookReader> reader;
	/**
	 * The intent the shelf last started. The resume test returns the reader's result to the shelf
	 * under it.
	 */
	private Intent request;

	@Before
	public void mountCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void closeReader() {
		// A reader that finished in onCreate was never started or resumed and may have no
		// readerView. In that case pause and stop are skipped and only destroy runs.
		if (reader != null && !reader.get().isDestroyed()) {
			if (reader.get().readerView != null)
				reader.pause().stop(); // saves the progress
			reader.destroy(); // and stops the reader's draw thread
		}
	}

	static File write(String name, byte[] data) throws Exception {
		// Writes into the external storage root and replaces any earlier file with the same name.
		File f = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f;
	}

	static String book(int paragraphs) {
		// For example, book(2) gives two lines that begin "第0段：" and "第1段：", each followed by
		// LINE.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < paragraphs; i++)
			sb.append("第").append(i).append("段：").append(LINE);
		return sb.toString();
	}

	/** Puts the book on the shelf, taps its row and starts the reader from the shelf's intent. */
	private LocalBookReader openFromShelf(File f) throws Exception {
		if (shelf == null)
			shelf = Robolectric.buildActivity(RecentActivity.class).setup();
		RecentActivity ra = shelf.get();
		// Adds the path to the shelf database. Pause then resume makes the shelf show it, and the
		// tests then read it as row 0.
		ra.dbo.putSBEToList(f.getAbsolutePath(), ra);
		shelf.pause().resume();
		Thread.sleep(1100); // the shelf ignores a second tap within a second
		ListView lv = (ListView) ra.findViewById(R.id.lib_rct_list);
		lv.getAdapter().getView(0, null, lv).performClick();
		// The shelf starts the reader for a result, and its intent is kept in request.
		request = shadowOf(ra).getNextStartedActivityForResult().intent;
		return start(request);
	}

	private LocalBookReader start(Intent in) {
		// Tears down any reader still open, so at most one reader and its draw thread exist at a
		// time.
		closeReader();
		reader = Robolectric.buildActivity(LocalBookReader.class, in).create();
		if (!reader.get().isFinishing()) // a reader that gave up in onCreate goes straight to onDestroy
			reader.start().postCreate(null).resume().visible();
		idle();
		return reader.get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the page after the current one to be loaded in the background. */
	static void awaitNextPage(LocalBookReader r) throws Exception {
		ReaderView.PageManager pm = r.readerView.pageManager;
		// Waits up to 100 × 50 ms = 5 s while the next page is unloaded and the current page ends
		// before the book's total length.
		for (int i = 0; i < 100 && pm.nextPage == null && pm.currentPage.endpos < r.getTotolLength(); i++)
			Thread.sleep(50);
		Thread.sleep(200);
	}

	static int percent(LocalBookReader r) {
		// Progress is in thousandths of a percent: 100000 is the end of the book, and the middle
		// is about 50000, as the scroll-bar test expects.
		return r.readerView.getReadStatus().percent;
	}

	/** Waits for the reader's background threads (page loads, animated scrolls) to move the view. */
	static int awaitPercent(LocalBookReader r, int before) throws Exception {
		// Polls up to 40 × 50 ms = 2 s for the percent to change, then sleeps 800 ms so an
		// animated scroll can finish. If the percent never changes it is returned unchanged, and
		// the caller's assertion decides.
		for (int i = 0; i < 40 && percent(r) == before; i++)
			Thread.sleep(50);
		Thread.sleep(800);
		idle();
		return percent(r);
	}

	static void touch(View v, int action, float x, float y) {
		// Event times come from SystemClock, which frame advances, so the timing the view sees
		// moves with the test clock.
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
		frame(v);
	}

	/** Draws a frame, lets a page-turn animation run out and draws the next, as a screen would. */
	static void frame(View v) {
		// A bitmap the size of the view serves as the canvas. The 500 ms sleep between the two
		// draws advances the clock, so computeScroll finds the animation finished.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		SystemClock.sleep(500);
		v.computeScroll();
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
	}

	static void swipe(View v, float y, float... xs) {
		touch(v, MotionEvent.ACTION_DOWN, xs[0], y);
		for (int i = 1; i < xs.length; i++)
			touch(v, MotionEvent.ACTION_MOVE, xs[i], y);
		touch(v, MotionEvent.ACTION_UP, xs[xs.length - 1], y);
		frame(v);
	}

	static void key(Activity a, int code) {
		// Calls onKeyDown and onKeyUp directly on the activity, then draws a frame so the result
		// takes effect.
		a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		a.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		frame(((LocalBookReader) a).readerView);
	}

	static void assertReadOver(LocalBookReader r) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d);
		assertTrue(d.isShowing());
		assertEquals("恭喜您已读完\"" + r.getBookName() + "\"!",
				((TextView) d.findViewById(R.id.confirm_content)).getText().toString());
	}

	/** A UMD text book: info cells, one zlib block of UTF-16LE text and the block index. */
	static byte[] umd(String title, String text) throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(le(0xDE9A9B89));
		// Line breaks are replaced by U+2029, the paragraph separator, before the text is encoded.
		byte[] t = text.replace('\n', '\u2029').getBytes("UTF-16LE");
		cell(o, 0x02, title.getBytes("UTF-16LE"));
		// The length cell holds the encoded text's byte length as four little-endian bytes.
		cell(o, 0x0B, le(t.length));
		cell(o, 0x81, le(9000)); // the index block's id
		Deflater z = new Deflater();
		z.setInput(t);
		z.finish();
		// The buffer has 64 bytes of room beyond the input, so one deflate call takes the whole
		// stream. n is the compressed length actually written.
		byte[] buf = new byte[t.length + 64];
		int n = z.deflate(buf);
		block(o, 1001, java.util.Arrays.copyOf(buf, n));
		// The index block, under the id 9000 named by the 0x81 cell, holds the id of the single
		// text block.
		block(o, 9000, le(1001));
		return o.toByteArray();
	}

	static byte[] le(int v) {
		// Little-endian byte order: le(0x01020304) gives 04 03 02 01.
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}

	static void cell(ByteArrayOutputStream o, int type, byte[] data) throws Exception {
		// Cell header: '#', the type byte, two zero bytes, then the cell length counting the 5
		// header bytes. A 4-byte value gives a length of 9. The length is a single byte, so data
		// must stay under 251 bytes.
		o.write(new byte[] { '#', (byte) type, 0, 0, (byte) (data.length + 5) });
		o.write(data);
	}

	static void block(ByteArrayOutputStream o, int id, byte[] data) throws Exception {
		// Block layout: '$', the id, the length counting the 9 header bytes (1 + 4 + 4), then the
		// data.
		o.write('$');
		o.write(le(id));
		o.write(le(data.length + 9));
		o.write(data);
	}

	@Test
	public void opensTxtInEachEncodingAndUmdText() throws Exception {
		String text = book(30);
		byte[] utf16 = text.getBytes("UTF-16LE");
		// Puts the FF FE byte order mark in front of the UTF-16LE bytes.
		byte[] bom16 = new byte[utf16.length + 2];
		bom16[0] = (byte) 0xFF;
		bom16[1] = (byte) 0xFE;
		System.arraycopy(utf16, 0, bom16, 2, utf16.length);
		File[] books = { write("gbk.txt", text.getBytes("GBK")), write("utf8.txt", text.getBytes("UTF-8")),
				write("utf16.txt", bom16), write("umdtext.umd", umd("雨中的山", text)) };
		for (File f : books) {
			LocalBookReader r = openFromShelf(f);
			// The file name is used as the message, so a failure names the encoding that broke.
			assertFalse(f.getName(), r.isFinishing());
			String shown = new String(r.readerView.getCurrentPage().content);
			// book(30) fits on one page in every format, so the first page must show both
			// paragraph 0 and paragraph 29.
			assertTrue(f.getName() + ": " + shown.substring(0, 20), shown.contains("第0段：他推开窗") && shown.contains("第29段"));
			assertTrue(r.readerView.getCurrentPage().lines.length >= 30);
			frame(r.readerView); // the page, its tool bar and columns draw
		}
		// reader now holds the UMD book, the last one opened, and its name equals the title
		// written into the title cell.
		assertEquals("雨中的山", reader.get().getBookName());
	}

	@Test
	public void turnsPagesInScrollMode() throws Exception {
		LocalBookReader r = openFromShelf(write("scroll.txt", book(60).getBytes("UTF-8")));
		ReaderView v = r.readerView;
		tap(v, 190, 12); // tool bar button 3 (x 180-202): turn mode off
		assertFalse(r.readerCSS.isTurnMode);
		int p0 = percent(r);
		tap(v, 250, 300); // right third: forward
		int p1 = awaitPercent(r, p0);
		assertTrue(p1 > p0);
		// Volume up returns exactly to p0 and volume down exactly to p1, so one key step equals
		// one tap step.
		key(r, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(p0, awaitPercent(r, p1));
		key(r, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(p1, awaitPercent(r, p0));
		// A 100 px upward drag. The percent is read straight after, with no wait.
		touch(v, MotionEvent.ACTION_DOWN, 160, 400);
		touch(v, MotionEvent.ACTION_MOVE, 160, 300);
		touch(v, MotionEvent.ACTION_UP, 160, 300); // a drag up scrolls the text
		assertTrue(percent(r) > p1);
		// Taps at most 20 times, stopping at 100000, the end of the book.
		for (int i = 0; i < 20 && percent(r) < 100000; i++) {
			tap(v, 160, 420); // bottom third: forward, until the end
			awaitPercent(r, percent(r));
		}
		assertEquals(100000, percent(r));
		assertReadOver(r);
	}

	@Test
	public void turnsPagesInTurnMode() throws Exception {
		LocalBookReader r = openFromShelf(write("turn.txt", book(60).getBytes("UTF-8")));
		ReaderView v = r.readerView;
		assertTrue(r.readerCSS.isTurnMode);
		int p0 = percent(r);
		// x 280 turns forward and x 30 turns back by one page each, so going back lands exactly on
		// p0.
		tap(v, 280, 235);
		int p1 = percent(r);
		assertTrue(p1 > p0);
		tap(v, 30, 235);
		assertEquals(p0, percent(r));
		swipe(v, 235, 250, 200, 120, 100); // leftward swipe: forward
		assertEquals(p1, percent(r));
		swipe(v, 235, 100, 150, 250); // rightward swipe: back
		assertEquals(p0, percent(r));
		swipe(v, 235, 250, 200, 300); // turn started, then dragged back: cancelled
		assertEquals(p0, percent(r));
		key(r, KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(p1, percent(r));
		key(r, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(p0, percent(r));
		for (int i = 0; i < 20 && percent(r) < 100000; i++)
			tap(v, 280, 235);
		assertEquals(100000, percent(r));
		assertReadOver(r);
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		assertTrue(r.isFinishing());
		// Confirming the read-over dialog finishes the reader with status 2 in the returned
		// bkintro bundle.
		assertEquals(2, new SingleBookEntry(shadowOf(r).getResultIntent().getBundleExtra("bkintro")).status);
	}
	@Test
	public void jumpsWithTheScrollBar() throws Exception {
		LocalBookReader r = openFromShelf(write("long.txt", book(3000).getBytes("UTF-8")));
		ReaderView v = r.readerView;
		tap(v, 190, 12); // scroll mode
		// book(3000) is long, so the next page is allowed to load before the scroll bar is
		// touched.
		awaitNextPage(r);
		int p0 = percent(r);
		touch(v, MotionEvent.ACTION_DOWN, 312, 30); // the thumb, at the top of the right column
		assertEquals(ReaderView.SCOLL_MODE, v.readMode);
		touch(v, MotionEvent.ACTION_MOVE, 312, 235); // thumb top at 217: (217+6-24)/(422-24) = 0.5
		touch(v, MotionEvent.ACTION_UP, 312, 235);
		int p = awaitPercent(r, p0);
		// The drag put the thumb at half the track, so progress must be within 1000 of 50000.
		assertTrue(String.valueOf(p), p > 49000 && p < 51000);
		// The text around the middle of 3000 paragraphs should be paragraph 1400 to 1599, which is
		// what the pattern 第1[45]\d\d段 accepts.
		assertTrue(r.readerView.getReadStatus().intro, r.readerView.getReadStatus().intro.matches("第1[45]\\d\\d段.*"));
	}

	@Test
	public void addsAndRemovesABookmarkFromTheBookmarkColumn() throws Exception {
		LocalBookReader r = openFromShelf(write("marks.txt", book(60).getBytes("UTF-8")));
		BookInfoList inDb = new BookInfoList(r, BookInfoList.BOOKLIST_TOTAL_MARK);
		tap(r.readerView, 5, 430); // bottom of the left column
		assertEquals("添加书签成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, r.bookMarkList.listDatas.size());
		assertEquals(1, inDb.getDataCount(r.bookUrl));
		assertTrue(r.bookMarkList.listDatas.get(0).content.startsWith("第"));
		// A second tap at the same spot removes the bookmark from both the list and the database.
		tap(r.readerView, 5, 430);
		assertEquals("删除书签成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, r.bookMarkList.listDatas.size());
		assertEquals(0, inDb.getDataCount(r.bookUrl));
	}

	@Test
	public void leavingReturnsProgressToTheShelfAndReopeningResumes() throws Exception {
		File f = write("resume.txt", book(200).getBytes("GBK"));
		LocalBookReader r = openFromShelf(f);
		tap(r.readerView, 280, 235);
		tap(r.readerView, 280, 235);
		SingleBookEntry left = r.readerView.getReadStatus();
		assertTrue(left.percent > 0);
		// Pause runs before the shelf receives the result through the saved request; stop and
		// destroy run after it.
		key(r, KeyEvent.KEYCODE_BACK);
		assertTrue(r.isFinishing());
		reader.pause();
		shadowOf(shelf.get()).receiveResult(request, Activity.RESULT_OK, shadowOf(r).getResultIntent());
		reader.stop().destroy();
		ListView lv = (ListView) shelf.get().findViewById(R.id.lib_rct_list);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("resume", ((TextView) row.findViewById(R.id.detitem_title)).getText().toString());
		// The fore bar's width is percBackWidth × percent / 100000, e.g. a width of 100 at 20000
		// gives 20. The first check makes sure the expected width is above 13 px.
		assertTrue(left.percent > 13 * 100000 / DetailItemAdapter.percBackWidth);
		assertEquals(DetailItemAdapter.percBackWidth * left.percent / 100000,
				row.findViewById(R.id.detitem_perc_fore).getLayoutParams().width);
		// Waits past the shelf's one-second guard on a second tap.
		Thread.sleep(1100);
		row.performClick();
		LocalBookReader again = start(shadowOf(shelf.get()).getNextStartedActivityForResult().intent);
		SingleBookEntry at = again.readerView.getReadStatus();
		// The reopened reader must match the page start, the begin index and the percent exactly.
		assertEquals(left.pageStartPos, at.pageStartPos);
		assertEquals(left.beginIndex, at.beginIndex);
		assertEquals(left.percent, at.percent);
	}

	@Test
	public void emptyBookAndMissingFile() throws Exception {
		// The file holds only the UTF-8 byte order mark EF BB BF, so the book has no text.
		LocalBookReader r = openFromShelf(write("empty.txt", new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }));
		assertEquals("您的书籍无内容。", ShadowToast.getTextOfLatestToast());
		assertTrue(r.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(r).getResultCode());
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// One path is in a directory that was never created and the other is a file that was never
		// written, so both are missing.
		for (String name : new String[] { "gone/missing.txt", "missing.epub" }) {
			SingleBookEntry sbe = new SingleBookEntry();
			sbe.url = new File(Environment.getExternalStorageDirectory(), name).getAbsolutePath();
			// launchReader starts the reader for a result from host, and that intent is then used
			// to start it.
			BookReader.launchReader(sbe, host, true, 3);
			r = start(shadowOf(host).getNextStartedActivityForResult().intent);
			assertEquals(name, "书籍被损坏，打开失败。", ShadowToast.getTextOfLatestToast());
			assertTrue(r.isFinishing());
		}
	}
}
