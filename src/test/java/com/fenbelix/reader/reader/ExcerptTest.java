/*
 * Opens a UTF-8 text book in LocalBookReader and works the selection's edit panel. A long press
 * selects text, then the copy, share and comment buttons are pressed and checked through the
 * clipboard, the chooser intent and CommentAddActivity. The comment is then followed into the
 * BookInfoList database and the page's PageLine marks. It is opened again by tapping its mark, and
 * shown again after the reader is closed and reopened. Private fields of ReaderView and its editor
 * are read by name with ReflectionHelpers, and book, write, touch and idle come from
 * LocalBookReaderTest. A second test drags the selection end until the thousand-character limit
 * toast appears.
 */
package com.fenbelix.reader.reader;

import static com.fenbelix.reader.reader.LocalBookReaderTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fenbelix.reader.R;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.BookInfoList;
import com.fenbelix.reader.localbook.dataAccess.PageLine;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Select text with a long press, copy, share, comment; the comment is stored, drawn and edited from its mark. */
@RunWith(RobolectricTestRunner.class)
public class ExcerptTest {
	private ActivityController<LocalBookReader> reader;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		// Marks storage as mounted before any book file is written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void close() {
		reader.pause().stop().destroy();
	}

	private LocalBookReader open(String name, String text) throws Exception {
		SingleBookEntry sbe = new SingleBookEntry();
		sbe.url = write(name, text.getBytes("UTF-8")).getAbsolutePath();
		Intent in = new Intent();
		// A shelf entry with only its url set is sent as bkintro.
		in.putExtra("bkintro", sbe.getBundle());
		reader = Robolectric.buildActivity(LocalBookReader.class, in).setup();
		idle();
		return reader.get();
	}

	static void longPress(ReaderView v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		// Holds the press for one second of looper time, so the reader's long-press handling runs
		// before the UP.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	static Object editor(ReaderView v) {
		// readerEditor, startIndex, endIndex, editPanelRect and endRect are private and read by
		// field name, so renaming any of them breaks these helpers.
		return ReflectionHelpers.getField(v, "readerEditor");
	}

	static String selection(ReaderView v) {
		Object ed = editor(v);
		int s = ReflectionHelpers.getField(ed, "startIndex"), e = ReflectionHelpers.getField(ed, "endIndex");
		// The selection is the slice of the current page's content from startIndex up to endIndex,
		// not including endIndex.
		return new String(v.getCurrentPage().content, s, e - s);
	}

	/** Presses button i (0 copy, 1 comment, 2 share) of the edit panel drawn under the selection. */
	static void panelButton(ReaderView v, int i) {
		Rect p = ReflectionHelpers.getField(editor(v), "editPanelRect");
		// Buttons are taken to be 70 px apart, and each is hit 5 px inside its left and top edges;
		// for example, i = 2 gives x = left + 145.
		touch(v, MotionEvent.ACTION_DOWN, p.left + 70 * i + 5, p.top + 5);
		touch(v, MotionEvent.ACTION_UP, p.left + 70 * i + 5, p.top + 5);
		idle();
	}

	/** The CommentAddActivity a reader started, filled in and confirmed; its result goes back to the reader. */
	static BookIndexData comment(LocalBookReader r, Intent request, String comment) {
		// The reader's own request intent builds the editor, so the editor gets the biData the
		// reader sent.
		CommentAddActivity a = Robolectric.buildActivity(CommentAddActivity.class, request).setup().get();
		((EditText) a.findViewById(R.id.View_ComContent)).setText(comment);
		a.findViewById(R.id.view_comment_add_ok).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		// Hands the editor's result to the reader with the original request, as onActivityResult
		// would receive it.
		shadowOf(r).receiveResult(request, Activity.RESULT_OK, result);
		return (BookIndexData) result.getSerializableExtra("biData");
	}

	@Test
	public void selectCopyShareCommentThenEditFromTheMark() throws Exception {
		LocalBookReader r = open("excerpt.txt", book(60));
		ReaderView v = r.readerView;
		longPress(v, 150, 200);
		// The long press at y 200 falls on a line containing the checked text and switches the
		// view into edit mode.
		assertEquals(ReaderView.EDID_MODE, v.readMode);
		String sel = selection(v);
		assertTrue(sel, sel.contains("他推开窗"));

		panelButton(v, 0);
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager cb = (ClipboardManager) r.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(sel, cb.getText().toString());

		panelButton(v, 2);
		Intent chooser = shadowOf(r).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the selection with the fixed tag string appended.
		assertEquals(sel + "#百阅书摘#", share.getStringExtra(Intent.EXTRA_TEXT));

		panelButton(v, 1);
		// getNextStartedActivityForResult confirms the comment editor was started for a result.
		Intent add = shadowOf(r).getNextStartedActivityForResult().intent;
		assertEquals(CommentAddActivity.class.getName(), add.getComponent().getClassName());
		BookIndexData stored = comment(r, add, "雨后的山最好看");
		assertEquals(sel.trim(), stored.content.trim()); // the stored text keeps the line break the page shows as a space
		assertEquals(ReaderView.READ_MODE, v.readMode);

		// stored in byRead.db and drawn: the selected lines carry the comment, one of them its mark
		BookInfoList inDb = new BookInfoList(r, BookInfoList.BOOKLIST_COMMENT);
		// Reads the stored comments for this book's url.
		inDb.loadList(null, null, r.bookUrl);
		assertEquals(1, inDb.listDatas.size());
		assertEquals("雨后的山最好看", inDb.listDatas.get(0).comment);
		// The loop keeps the index of the last marked line, or -1 if no line is marked.
		int mark = -1;
		PageLine[] lines = v.getCurrentPage().lines;
		for (int i = 0; i < lines.length; i++)
			if (lines[i].iscommentMark)
				mark = i;
		assertTrue(mark >= 0);
		assertEquals(stored.bookID, lines[mark].commentData.bookID);

		// a tap on the mark in the right column opens the comment again
		Object tpr = ReflectionHelpers.getField(v, "tprSet");
		Rect con = ReflectionHelpers.getField(tpr, "conRect"), scroll = ReflectionHelpers.getField(tpr, "scrollRect");
		int lh = ReflectionHelpers.getField(tpr, "lineHeight");
		float py = ReflectionHelpers.getField(tpr, "paintPy");
		// The y of the marked line's middle is the content top, minus the paint offset, plus mark
		// line heights, plus half a line. For example, top 40, offset 10, height 24 and mark 3
		// give 40 - 10 + 72 + 12 = 114.
		float y = con.top - py + mark * lh + lh / 2;
		// x is 2 px inside the left edge of the right column.
		touch(v, MotionEvent.ACTION_DOWN, scroll.left + 2, y);
		touch(v, MotionEvent.ACTION_UP, scroll.left + 2, y);
		idle();
		Intent edit = shadowOf(r).getNextStartedActivityForResult().intent;
		BookIndexData editing = (BookIndexData) edit.getSerializableExtra("biData");
		assertEquals(stored.bookID, editing.bookID);
		comment(r, edit, "改成晴天");
		// There is still exactly one entry after the edit, so editing updated the stored comment
		// instead of adding a second one.
		inDb.loadList(null, null, r.bookUrl);
		assertEquals(1, inDb.listDatas.size());
		assertEquals("改成晴天", inDb.listDatas.get(0).comment);

		// opened again, the page draws the stored excerpt with its mark
		close();
		lines = open("excerpt.txt", book(60)).readerView.getCurrentPage().lines;
		String marked = null;
		for (PageLine l : lines)
			if (l.iscommentMark)
				marked = l.commentData.comment;
		assertEquals("改成晴天", marked);
	}

	@Test
	public void aSelectionStopsAtAThousandCharacters() throws Exception {
		LocalBookReader r = open("long-excerpt.txt", book(400));
		ReaderView v = r.readerView;
		// Starting near the top at y 100 leaves room on the page to drag the end far down.
		longPress(v, 150, 100);
		// The drag begins at the end handle's centre, so each move extends the selection's end.
		Rect end = ReflectionHelpers.getField(editor(v), "endRect");
		touch(v, MotionEvent.ACTION_DOWN, end.centerX(), end.centerY());
		// Makes up to 200 moves to (200, 460), running idle after each, and stops as soon as the
		// limit toast appears.
		for (int i = 0; i < 200 && !"您摘选字数已到最大值。".equals(ShadowToast.getTextOfLatestToast()); i++) {
			touch(v, MotionEvent.ACTION_MOVE, 200, 460);
			idle();
			if (i % 10 == 0) System.out.println(i + " sel " + selection(v).length());
		}
		touch(v, MotionEvent.ACTION_UP, 200, 460);
		assertEquals("您摘选字数已到最大值。", ShadowToast.getTextOfLatestToast());
		int len = selection(v).length();
		// The range accepts any stop above 900 characters, up to one character past a thousand.
		assertTrue(String.valueOf(len), len > 900 && len <= 1001);
	}
}
