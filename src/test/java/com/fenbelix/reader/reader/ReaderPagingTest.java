/*
 * Checks the local reader's paging on generated text files: a long paragraph's line breaks, a
 * saved position reopened at the same place, and the last page ending the book. open hands a book
 * entry to BookReader.launchReader from a plain host activity, takes the intent the host was asked
 * to start, and builds LocalBookReader from it, closing any earlier reader. Files, text and waits
 * come from LocalBookReaderTest's write, book, awaitNextPage and idle.
 */
package com.fenbelix.reader.reader;

import static com.fenbelix.reader.reader.LocalBookReaderTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Environment;

import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.localbook.dataAccess.BookPage;
import com.fenbelix.reader.localbook.dataAccess.PageLine;
import com.fenbelix.reader.util.DensityConst;
import com.fenbelix.reader.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The page rules the reading jobs rest on: line breaking, saved positions, the last page. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPagingTest {
	private ActivityController<LocalBookReader> reader;

	@Before
	public void mountCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void close() {
		// Each test opens a reader before this runs, so reader is set.
		reader.pause().stop().destroy();
	}

	private LocalBookReader open(SingleBookEntry sbe) throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		BookReader.launchReader(sbe, host, true, 0);
		// The reader is not built directly. launchReader makes the intent, which is taken from the
		// host's started activities.
		Intent in = shadowOf(host).getNextStartedActivityForResult().intent;
		if (reader != null)
			close();
		reader = Robolectric.buildActivity(LocalBookReader.class, in).setup();
		// Waits for the first page to be laid out before tests read readerView's current page.
		awaitNextPage(reader.get());
		idle();
		return reader.get();
	}

	private LocalBookReader open(String path) throws Exception {
		SingleBookEntry sbe = new SingleBookEntry();
		sbe.url = path;
		return open(sbe);
	}

	@Test
	public void aLineLongerThanTheScreenBreaksWithinItsWidthAndKeepsWordsWhole() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 40; i++)
			sb.append("山雨欲来风满楼，").append("the mountain rain is coming ");
		String para = sb.toString();
		LocalBookReader r = open(write("long-line.txt", (para + "\n" + book(3)).getBytes("UTF-8")).getAbsolutePath());
		BookPage page = r.readerView.getCurrentPage();
		Paint p = new Paint();
		p.setTextSize(r.readerCSS.fontSize);
		// Usable text width is the reader's width less the mark and scroll spaces; every trimmed
		// line must fit in it.
		float width = r.readerRect.width() - DensityConst.MARK_SPACE - DensityConst.SCROLL_SPACE;
		int next = 0, paraLines = 0;
		for (PageLine l : page.lines) {
			assertEquals(next, l.startindex); // lines follow each other with nothing left out
			next = l.startindex + l.count;
			String s = new String(page.content, l.startindex, l.count);
			assertTrue(s, p.measureText(s.trim()) <= width);
			// Inside the paragraph no line may begin between two letters, so English words stay
			// whole.
			if (l.startindex > 0 && l.startindex < para.length())
				assertFalse(s, Utils.isLetter(page.content[l.startindex - 1]) && Utils.isLetter(page.content[l.startindex]));
			if (l.startindex < para.length())
				paraLines++;
		}
		// The lines together cover the whole page content, with no gap and nothing past its end.
		assertEquals(page.content.length, next);
		assertTrue(paraLines > 1);
		// The newline after the paragraph shows in the page content as a single space.
		assertEquals(para + " ", new String(page.content, 0, para.length() + 1));
	}

	@Test
	public void aSavedPositionIsRestoredAndTheLastPageEndsTheBook() throws Exception {
		String path = write("middle.txt", book(3000).getBytes("UTF-8")).getAbsolutePath();
		LocalBookReader r = open(path);
		// At 37 % of the book, a positive first-line offset shows a position inside a paragraph,
		// not at its start.
		assertTrue(r.readerView.pageManager.jumpPage(0.37f));
		SingleBookEntry saved = r.readerView.getReadStatus();
		assertTrue(saved.pageStartPos > 0 && saved.firstLineOffset > 0);
		// Reopening with the saved entry must restore start position, begin index, offset and
		// intro exactly.
		LocalBookReader again = open(saved);
		SingleBookEntry at = again.readerView.getReadStatus();
		assertEquals(saved.pageStartPos, at.pageStartPos);
		assertEquals(saved.beginIndex, at.beginIndex);
		assertEquals(saved.firstLineOffset, at.firstLineOffset);
		assertEquals(saved.intro, at.intro);

		// 0.9999 lands on the last page. Its end position equals the book's total length, and
		// reading on gives null.
		assertTrue(again.readerView.pageManager.jumpPage(0.9999f));
		BookPage last = again.readerView.getCurrentPage();
		assertEquals(again.getTotolLength(), last.endpos);
		assertNull(again.readNextPage(last));
		String text = new String(last.content);
		// book(3000) numbers its paragraphs from 0, so the last text is paragraph 2999.
		assertTrue(text.trim().endsWith("第2999段：" + "他推开窗，看见远处的山在雨里慢慢地亮起来。"));
	}
}
