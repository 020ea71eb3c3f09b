/*
 * Tests the reader's comment panel. Two excerpts, for chapters 3 and 30, are added straight into
 * bookCommentList, and the panel is then opened from the menu. The test checks the rows and edits
 * one through CommentAddActivity, which replaces the entry in memory and in the database. It
 * deletes the other after a confirm dialog, then taps the remaining row to close the panel and
 * show that chapter's page. After each change it reloads a separate BookInfoList from the database
 * to check what was stored.
 */
package com.fenbelix.reader.panel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.BookInfoList;
import com.fenbelix.reader.reader.CommentAddActivity;
import com.fenbelix.reader.reader.LocalBookReader;
import com.fenbelix.reader.reader.ReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** In the reader: the comment panel (MENU, Other tab, item 1) lists, edits, deletes and jumps. */
@RunWith(RobolectricTestRunner.class)
public class CommentPanelTest extends PanelTestBase {

	/** An excerpt of the first line of chapter n, as the reader stores it. */
	static BookIndexData excerpt(String text, int n, String url) throws Exception {
		// The entry's position is the UTF-8 byte length of the text before the chapter's first
		// line, not a char count. The percent is n * 2, so chapter 30 gives "60.00%".
		String head = "第" + n + "章 第" + n + "回开始";
		BookIndexData b = new BookIndexData(text.substring(0, text.indexOf(head)).getBytes("UTF-8").length, 0, head,
				n * 2 + ".00%", url);
		b.bookName = "章回";
		b.comment = "第" + n + "章的批注";
		b.bookID = "id" + n;
		return b;
	}

	@Test
	public void commentPanelListsEditsDeletesAndJumps() throws Exception {
		String text = book(40, "");
		LocalBookReader r = open("chapters.txt", text);
		// The excerpts go straight into the list, without going through the panel.
		for (int n : new int[] { 3, 30 })
			r.bookCommentList.addData(excerpt(text, n, r.bookUrl));

		menu(r);
		click(r, R.id.panel_main_button_3);
		item((GridView) r.findViewById(R.id.panel_main_grid), 1);
		ListView list = (ListView) r.findViewById(R.id.content_listview);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// Row 0 is chapter 30 although it was added second, so the list is not in insertion order.
		assertEquals("第30章 第30回开始", ((TextView) row.findViewById(R.id.item_comment_text)).getText().toString());
		assertEquals("60.00%", ((TextView) row.findViewById(R.id.item_comment_percent)).getText().toString());

		// edit: the editor opens with the entry; its result replaces it
		row.findViewById(R.id.item_comment_edit).performClick();
		// The editor is started for a result. The BookIndexData it receives is sent back with its
		// comment changed.
		Intent edit = shadowOf(r).getNextStartedActivityForResult().intent;
		assertEquals(CommentAddActivity.class.getName(), edit.getComponent().getClassName());
		BookIndexData b = (BookIndexData) edit.getSerializableExtra("biData");
		assertEquals("id30", b.bookID);
		b.comment = "改过的批注";
		shadowOf(r).receiveResult(edit, android.app.Activity.RESULT_OK, new Intent().putExtra("biData", b));
		// The count is still 2, so the result replaced the entry instead of adding one.
		assertEquals(2, list.getAdapter().getCount());
		// A fresh BookInfoList reloads comments for this bookUrl, which shows the change reached
		// the database and not only the adapter.
		BookInfoList inDb = new BookInfoList(r, BookInfoList.BOOKLIST_COMMENT);
		inDb.loadList(null, null, r.bookUrl);
		assertEquals("改过的批注", inDb.listDatas.get(0).comment);

		// delete, after asking
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_comment_delete).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定要删除该条书摘信息？", ((TextView) ask.findViewById(R.id.confirm_content)).getText().toString());
		ask.findViewById(R.id.confirm_ok).performClick();
		// Runs the work posted by the confirm click before the list is counted.
		idle();
		assertEquals(1, list.getAdapter().getCount());
		inDb.loadList(null, null, r.bookUrl);
		assertEquals(1, inDb.listDatas.size());
		assertEquals("id30", inDb.listDatas.get(0).bookID);

		// a tap on a row closes the panel and shows the excerpt's page
		assertFalse(new String(view(r).getCurrentPage().content).contains("第30章 第30回开始"));
		// Tapping row 0 removes the list view and returns the view to READ_MODE on the excerpt's
		// page.
		item(list, 0);
		assertNull(r.findViewById(R.id.content_listview));
		assertEquals(ReaderView.READ_MODE, view(r).readMode);
		assertTrue(new String(view(r).getCurrentPage().content).contains("第30章 第30回开始"));
	}
}
