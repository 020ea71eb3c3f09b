/*
 * Checks the contents panel and the bookmark list of an open book through the PanelTestBase
 * helpers. The contents test taps tool button 0 and asks the reader to generate the contents. It
 * waits for the list to appear, then checks the rows, the BookChapter table, the row marked
 * current and a jump. The bookmark test writes three marks into the BookMarks table before the
 * book opens, so the list can only get them from the database. It then jumps through two of the
 * marks and deletes one through a confirm dialog.
 */
package com.fenbelix.reader.panel;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.reader.LocalBookReader;
import com.fenbelix.reader.util.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Contents (from the tool bar) and bookmark list (Other tab) of an open book. */
@RunWith(RobolectricTestRunner.class)
public class ListPanelsTest extends PanelTestBase {

	/**
	 * The tests compare the start of the read status intro with a chapter heading to tell which
	 * chapter the reader shows.
	 */
	private static String intro(LocalBookReader r) {
		return view(r).getReadStatus().intro;
	}

	/**
	 * pos indexes the list's laid-out child views, which match adapter positions only while the
	 * list is scrolled to the top.
	 */
	private static String row(ListView list, int pos, int id) {
		return ((TextView) list.getChildAt(pos).findViewById(id)).getText().toString();
	}

	/** The row of the contents that carries the "当前" marker. */
	private static int marked(ListView list) {
		// Each row is built fresh from the adapter instead of read from laid-out children, so rows
		// off screen are checked too; -1 means no row is marked.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getView(i, null, list).findViewById(R.id.item_chapter_current_chap_text).getVisibility() == View.VISIBLE)
				return i;
		return -1;
	}

	@Test
	public void generatedContentsAreSavedListedAndJumpTo() throws Exception {
		final LocalBookReader r = open("chapters.txt", book(10, null));
		tool(r, 0);
		// Before contents exist, the panel shows a placeholder holding the create button.
		assertEquals(View.VISIBLE, r.findViewById(R.id.content_temp).getVisibility());
		click(r, R.id.content_btn_create);
		final ListView list = (ListView) r.findViewById(R.id.content_listview);
		// Generation runs off the main thread; waitFor idles the main looper until the list
		// becomes visible.
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("第1章 第1回开始", ((BookIndexData) list.getAdapter().getItem(0)).content.trim());
		// The ten headings are also stored under BookChapter, keyed by this book's path.
		assertEquals(10, DatabaseManager.getDatabaseManager(r).searchBookDataNum_BookIndexData("BookChapter", r.bookUrl));
		// The first page shows 第1章, though later headings lie in the same block of the file.
		assertEquals(0, marked(list));

		// Picking row 6 closes the panel and jumps to 第7章; reopening the contents then marks row 6
		// as current.
		item(list, 6);
		assertNull(r.findViewById(R.id.content_listview));
		assertTrue(intro(r), intro(r).startsWith("第7章"));
		tool(r, 0);
		assertEquals(6, marked((ListView) r.findViewById(R.id.content_listview)));
	}

	private static BookIndexData mark(String url, long pos, String text) {
		// pos is the mark's byte offset in the UTF-8 file, and the row goes straight into
		// BookMarks, so the reader finds it when the book opens.
		BookIndexData b = new BookIndexData(pos, 0, text, "0%", url);
		DatabaseManager.getDatabaseManager(RuntimeEnvironment.getApplication()).addElements_BookIndexData(b, "BookMarks");
		return b;
	}

	@Test
	public void bookmarkListJumpsAndDeletes() throws Exception {
		String text = book(10, null);
		// The path must equal the one open() writes to, because marks are keyed by the book's
		// path.
		java.io.File f = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "marks.txt");
		String url = f.getPath();
		// Offsets are counted in UTF-8 bytes, so each Chinese character before 第3章 counts three.
		mark(url, text.substring(0, text.indexOf("第3章")).getBytes("UTF-8").length, "第三章的书签");
		mark(url, text.substring(0, text.indexOf("第8章")).getBytes("UTF-8").length, "第八章的书签");
		// 999999 bytes lies past the end of this book, which is about 23 KB.
		mark(url, 999999, "书外的书签");
		LocalBookReader r = open("marks.txt", text);
		menu(r);
		click(r, R.id.panel_main_button_3);
		item((android.widget.GridView) r.findViewById(R.id.panel_main_grid), 3);
		ListView list = (ListView) r.findViewById(R.id.content_listview);
		assertEquals(3, list.getAdapter().getCount());
		// Row 1 is the chapter 8 mark; row 0, used below, is the mark past the end.
		assertEquals("第八章的书签", row(list, 1, R.id.item_bookmark_text));

		item(list, 1);
		assertTrue(intro(r), intro(r).startsWith("第8章"));
		// a mark past the end of the book opens the start
		menu(r);
		click(r, R.id.panel_main_button_3);
		item((android.widget.GridView) r.findViewById(R.id.panel_main_grid), 3);
		item((ListView) r.findViewById(R.id.content_listview), 0);
		assertTrue(intro(r), intro(r).startsWith("第1章"));

		menu(r);
		click(r, R.id.panel_main_button_3);
		item((android.widget.GridView) r.findViewById(R.id.panel_main_grid), 3);
		list = (ListView) r.findViewById(R.id.content_listview);
		// Row 2 is the chapter 3 mark; its delete icon opens a confirm dialog, and OK removes the
		// mark from both the list and the database.
		list.getChildAt(2).findViewById(R.id.item_bookmark_delete_icon).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		idle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, DatabaseManager.getDatabaseManager(r).searchBookDataNum_BookIndexData("BookMarks", url));
		assertEquals("第八章的书签", row(list, 1, R.id.item_bookmark_text));
	}
}
