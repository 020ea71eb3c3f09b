/*
 * Tests that a plain-text book file on the shelf is split into chapters and can be read. open()
 * writes a GBK file holding a preface and three headed chapters, inserts it as a shelf entry and
 * opens it through the shared Reading steps, so each test starts on the book's first section. The
 * second test walks the reading menu, the contents screen and the back key, then reopens the book
 * to check that the saved chapter and page come back.
 */
package com.wellevio.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.fenbelix.reader.R;
import com.wellevio.AppData;
import com.wellevio.Wait;
import com.wellevio.entity.BookItem;

/** A local TXT book on the shelf, read through TxtBookLoader. */
@RunWith(RobolectricTestRunner.class)
public class TxtBookLoaderTest {
	/** A preface and three chapters of 60 lines, in GBK, put on the shelf and opened. */
	private static OnlineReadingActivity open(String lineEnd) throws Exception {
		// The preface line comes before any heading, so three headings make four chapters, which
		// both tests assert.
		StringBuilder text = new StringBuilder("　　这是序言。" + lineEnd);
		for (String n : new String[] { "一", "二", "三" }) {
			text.append("第").append(n).append("章 江边").append(lineEnd);
			for (int k = 1; k <= 60; k++) {
				text.append("　　第").append(n).append("章第").append(k).append("行，江水向东流去。").append(lineEnd);
			}
		}
		// The file is written as GBK bytes, so the loader has to read that encoding. Sixty body
		// lines give a chapter more than one page, which the page 1 check below relies on.
		File file = new File(Environment.getExternalStorageDirectory(), "江边小记.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.toString().getBytes("GBK"));
		out.close();
		Reading.prepare();
		BookItem book = new BookItem();
		book.name = "江边小记";
		book.path = file.getPath();
		AppData.getDataHelper().insertKBBook(book);

		// shows() waits until the title shown is the book's name, which is the title of the
		// section before the first heading.
		OnlineReadingActivity reader = Reading.openFromShelf("江边小记");
		Reading.shows(reader, "江边小记");
		return reader;
	}

	@Test
	public void findsTheChaptersOfABookWithWindowsLineEnds() throws Exception {
		// Windows line ends must still give the same four chapters as plain newlines.
		assertEquals(4, open("\r\n").bookLoader.getChapterCount());
	}

	@Test
	public void readsATxtBookWithItsContentsAndKeepsThePlace() throws Exception {
		OnlineReadingActivity reader = open("\n");
		assertEquals(4, reader.bookLoader.getChapterCount());
		// A tap near the right edge turns a page. The tap in the middle brings up the reading menu
		// whose buttons click() presses.
		Reading.tap(reader, 0.9f, 0.5f);
		Reading.tap(reader, 0.5f, 0.5f);
		Reading.click(reader, R.id.read_progress_bt);
		Reading.click(reader, R.id.read_next_chapter);
		// Next chapter goes from the preface to the first heading at page 0, so one next-page
		// click lands on page 1.
		Reading.shows(reader, "第一章 江边");
		Reading.click(reader, R.id.read_next_page);
		assertEquals(1, Reading.page(reader));

		Reading.click(reader, R.id.read_directory_bt);
		Intent intent = shadowOf(reader).getNextStartedActivity();
		assertEquals(OnlineContentsActivity.class.getName(), intent.getComponent().getClassName());
		OnlineContentsActivity contents = Robolectric.buildActivity(OnlineContentsActivity.class, intent).setup().get();
		assertEquals(4, contents.chapterAdapter.getCount());
		assertEquals("共4章", contents.chapterCountText.getText().toString());

		// Back finishes the reader and writes the place to the shelf entry: chapter index 1 and a
		// positive offset.
		reader.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(reader.isFinishing());
		BookItem saved = AppData.getDataHelper().getKbShelfList().get(0);
		assertEquals(1, saved.lastChapterPos);
		assertTrue(saved.lastPosition > 0);

		// opened again: the chapter index comes from its cache file, the page is the one left
		final OnlineReadingActivity again = Reading.openFromShelf("江边小记");
		Reading.shows(again, "第一章 江边");
		assertEquals(1, Reading.page(again));
		// The count may be filled in after the page shows, so the test waits for it instead of
		// asserting it at once.
		Wait.until(() -> again.bookLoader.getChapterCount() == 4);
	}
}
