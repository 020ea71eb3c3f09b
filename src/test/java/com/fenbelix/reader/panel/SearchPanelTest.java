/*
 * Tests the reader's search. searchBox opens the Other tab's search box from MENU. search types a
 * word, presses search and waits until the full search panel enables its input again, which the
 * test takes as the end of the search. search returns null when no full panel opened, as happens
 * with a one-character word. The tests check hits on both pages of a longer book, their
 * percentages, the jump to a hit, the messages for a short or missing word, and a hit at the very
 * end of the file.
 */
package com.fenbelix.reader.panel;

import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.reader.LocalBookReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The search box (Other tab) and the full search panel it opens. */
@RunWith(RobolectricTestRunner.class)
public class SearchPanelTest extends PanelTestBase {

	/**
	 * Button 3 is the Other tab; grid item 2 is the search box.
	 */
	private static void searchBox(LocalBookReader r) {
		menu(r);
		click(r, R.id.panel_main_button_3);
		item((GridView) r.findViewById(R.id.panel_main_grid), 2);
	}

	/** Types the word into the search box, presses search and waits for the result. */
	private static ListView search(LocalBookReader r, String word) throws Exception {
		((EditText) r.findViewById(R.id.panel_search_inputbox)).setText(word);
		click(r, R.id.panel_search_button);
		final EditText input = (EditText) r.findViewById(R.id.fullsearch_input);
		// A rejected word opens no full search panel, so the caller gets null and checks the toast
		// instead.
		if (input == null) return null;
		assertEquals(word, input.getText().toString());
		waitFor(() -> input.isEnabled());
		return (ListView) r.findViewById(R.id.fullsearch_list);
	}

	@Test
	public void searchListsTheHitsOnEveryPageAndJumpsToOne() throws Exception {
		// the book is about 34 KB: chapter 2 is read on the first 20 KB page, chapter 12 on the next
		LocalBookReader r = open("search.txt", book(15, "找到宝藏了", 2, 12));
		searchBox(r);
		ListView list = search(r, "宝藏");
		assertEquals(2, list.getAdapter().getCount());
		BookIndexData first = (BookIndexData) list.getAdapter().getItem(0);
		BookIndexData second = (BookIndexData) list.getAdapter().getItem(1);
		// The first hit lies on the page starting at byte 0, the second on a later page.
		assertEquals(0, first.pageStartPos);
		assertTrue(second.pageStartPos > 0);
		// Each hit's content starts at the matched word, not at the start of the line that holds
		// it.
		assertTrue(first.content.startsWith("宝藏了"));
		assertTrue(second.content.startsWith("宝藏了"));
		float p1 = Float.parseFloat(first.percentStr.replace("%", ""));
		float p2 = Float.parseFloat(second.percentStr.replace("%", ""));
		// The hit in chapter 2 of 15 sits near 1.5 / 15 = 10% of the book and the one in chapter
		// 12 near 11.5 / 15 = 77%, so wide bounds are used.
		assertTrue(p1 + " " + p2, p1 > 5 && p1 < 15 && p2 > 70 && p2 < 85);

		item(list, 1);
		assertNull(r.findViewById(R.id.fullsearch_list));
		// Picking row 1 closes the panel and opens the page that starts at that hit's page start.
		assertEquals(second.pageStartPos, view(r).getReadStatus().pageStartPos);
		assertTrue(view(r).getReadStatus().intro.contains("宝藏"));
	}

	@Test
	public void aWordNotInTheBookOrTooShortIsSaid() throws Exception {
		LocalBookReader r = open("nohit.txt", book(3, null));
		searchBox(r);
		assertNull(search(r, "宝"));
		assertEquals("搜索关键词至少为两个字", ShadowToast.getTextOfLatestToast());
		ListView list = search(r, "宝藏");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals("没有搜索到此关键词", ShadowToast.getTextOfLatestToast());

		// a word that ends the book is found
		r = open("endhit.txt", book(3, null) + "宝藏");
		searchBox(r);
		assertEquals(1, search(r, "宝藏").getAdapter().getCount());
	}
}
