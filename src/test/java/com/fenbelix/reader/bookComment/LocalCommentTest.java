/*
 * Drives the excerpt screens through Robolectric. setUp writes two 100-line text books and a cover
 * image to the emulated card, registers both books through DBOperator, and stores three excerpts:
 * two for rain and one for wind. Each test opens LocalCommentActivity the way a user does, through
 * the menu dialog on RecentActivity. It then follows each started intent by hand, building the
 * next activity from the captured Intent. The first test checks the per-book rows. The second
 * enters CommentsActivity for rain, edits and deletes excerpts in the database, opens the reader,
 * and hands a result back so the excerpts screen refreshes its count.
 */
package com.fenbelix.reader.bookComment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.library.DBOperator;
import com.fenbelix.reader.library.RecentActivity;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.localbook.BookInfoList;
import com.fenbelix.reader.panel.CommentsActivity;
import com.fenbelix.reader.reader.CommentAddActivity;
import com.fenbelix.reader.reader.LocalBookReader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The excerpts of all books (menu button), and the standalone list of one book's excerpts. */
@RunWith(RobolectricTestRunner.class)
public class LocalCommentTest {
	/**
	 * The shelf activity is the Context for DBOperator and BookInfoList, and the screen
	 * openExcerpts starts from.
	 */
	private RecentActivity shelf;
	/**
	 * Full card paths of the two books, as returned by book(). Stored excerpts and started intents
	 * are compared against them.
	 */
	private String rain, wind;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Built before book() runs, because book() passes the shelf to DBOperator.
		shelf = Robolectric.buildActivity(RecentActivity.class).setup().get();
		rain = book("rain.txt");
		wind = book("wind.txt");
		// the rain book has a cover on the card
		File cover = new File(Environment.getExternalStorageDirectory(), "rain.png");
		FileOutputStream out = new FileOutputStream(cover);
		// A 30x40 PNG. The first test recognises it in a row by its bitmap width of 30.
		Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		DBOperator dbo = new DBOperator(shelf);
		// The row that book() registered is read back, given the cover path, and written again so
		// the excerpts list can show that cover.
		SingleBookEntry sbe = dbo.getSbeFromList(rain);
		sbe.coverPath = cover.getPath();
		dbo.updateSBE(sbe, shelf);
		BookInfoList comments = new BookInfoList(shelf, BookInfoList.BOOKLIST_COMMENT);
		// Rain gets positions 0 and 600. The second test expects the 600 excerpt first, and after
		// the other one is deleted it opens the book at 600.
		comments.addData(excerpt(rain, "rain1", 0, "山在雨里"));
		comments.addData(excerpt(rain, "rain2", 600, "慢慢地亮起来"));
		comments.addData(excerpt(wind, "wind1", 0, "风从北边来"));
	}

	/**
	 * Writes 100 numbered copies of one sentence as UTF-8 under the given name, adds the file to
	 * the shelf list through DBOperator, and returns its full path.
	 */
	private String book(String name) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 100; i++)
			sb.append("第").append(i).append("段：他推开窗，看见远处的山在雨里慢慢地亮起来。\n");
		File f = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(f);
		out.write(sb.toString().getBytes("UTF-8"));
		out.close();
		new DBOperator(shelf).putSBEToList(f.getPath(), shelf);
		return f.getPath();
	}

	private static BookIndexData excerpt(String url, String id, long pos, String text) {
		BookIndexData b = new BookIndexData(pos, 2, text, "1.00%", url);
		b.bookID = id;
		// The book name is the file name without .txt, so rain.txt gives rain, which is the name
		// the rows show and the tests compare.
		b.bookName = new File(url).getName().replace(".txt", "");
		return b;
	}

	private static void idle() {
		// Runs the pending main-looper tasks so that posted clicks and activity starts take effect
		// before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(Activity a, int list, int pos) {
		ListView lv = (ListView) a.findViewById(list);
		// Asks the adapter for a fresh row view with no convert view, so its texts reflect the
		// adapter's data at the time of the call.
		return lv.getAdapter().getView(pos, null, lv);
	}

	private static void clickRow(Activity a, int list, int pos) {
		ListView lv = (ListView) a.findViewById(list);
		// performItemClick needs the row view. The position is passed again as the item id.
		lv.performItemClick(row(a, list, pos), pos, pos);
		idle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The menu's excerpts button, then the local excerpts screen it starts. */
	private LocalCommentActivity openExcerpts() {
		// A menu key-up on the shelf opens the menu dialog, which then becomes the latest dialog
		// searched for the excerpts button.
		shelf.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		View button = ShadowDialog.getLatestDialog().findViewById(R.id.menu_recommend);
		// The button gets a touch down and then a touch up instead of performClick, so handlers
		// that listen to touch events fire.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		// Robolectric only records the started intent, so the excerpts activity is built from it
		// here.
		Intent in = shadowOf(shelf).getNextStartedActivity();
		return Robolectric.buildActivity(LocalCommentActivity.class, in).setup().get();
	}

	@Test
	public void excerptsButtonListsBooksWithCoverAndCountAndOpensOne() throws Exception {
		LocalCommentActivity local = openExcerpts();
		// Two rows, one per book and not one per excerpt.
		assertEquals(2, ((ListView) local.findViewById(R.id.comment_local_ListView)).getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View row = row(local, R.id.comment_local_ListView, i);
			// Row order is not assumed, so each row is identified by its book name.
			boolean isRain = text(row, R.id.comment_bookname).equals("rain");
			assertEquals(isRain ? "全书共有2个书摘" : "全书共有1个书摘", text(row, R.id.comment_num));
			// a stored cover is shown as it is; without one the default cover carries the title
			assertEquals(isRain, ((ImageView) row.findViewById(R.id.comment_pic)).getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) ((ImageView) row.findViewById(R.id.comment_pic)).getDrawable()).getBitmap().getWidth() == 30);
			assertEquals(isRain ? View.GONE : View.VISIBLE, row.findViewById(R.id.comment_coverText).getVisibility());
			if (isRain) {
				clickRow(local, R.id.comment_local_ListView, i);
				// A book's excerpt list is opened for a result, and the book path travels as
				// bookurl.
				Intent in = shadowOf(local).getNextStartedActivityForResult().intent;
				assertEquals(CommentsActivity.class.getName(), in.getComponent().getClassName());
				assertEquals(rain, in.getStringExtra("bookurl"));
			}
		}
	}

	@Test
	public void oneBooksExcerptsAreEditedDeletedAndOpenTheBook() throws Exception {
		LocalCommentActivity local = openExcerpts();
		// Finds which row belongs to rain, because the test does not fix the order of the two
		// rows.
		int rainRow = text(row(local, R.id.comment_local_ListView, 0), R.id.comment_bookname).equals("rain") ? 0 : 1;
		clickRow(local, R.id.comment_local_ListView, rainRow);
		Intent open = shadowOf(local).getNextStartedActivityForResult().intent;
		CommentsActivity list = Robolectric.buildActivity(CommentsActivity.class, open).setup().get();
		assertEquals("rain", ((TextView) list.findViewById(R.id.comments_title)).getText().toString());
		assertEquals(2, ((ListView) list.findViewById(R.id.comments_list)).getAdapter().getCount());
		// The excerpt stored at position 600 is listed first.
		assertEquals("慢慢地亮起来", text(row(list, R.id.comments_list, 0), R.id.item_comment_text));

		// edit: the comment editor returns the changed entry, which replaces the stored one
		row(list, R.id.comments_list, 0).findViewById(R.id.item_comment_edit).performClick();
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		CommentAddActivity editor = Robolectric.buildActivity(CommentAddActivity.class, edit).setup().get();
		((EditText) editor.findViewById(R.id.View_ComContent)).setText("天亮了");
		editor.findViewById(R.id.view_comment_add_ok).performClick();
		// The editor's result is delivered to the list by hand, since Robolectric does not route
		// it. Only then is the stored entry replaced.
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
		BookInfoList inDb = new BookInfoList(list, BookInfoList.BOOKLIST_COMMENT);
		// Reads rain's excerpts straight from the database, so storage is checked and not only the
		// adapter.
		inDb.loadList(null, null, rain);
		assertEquals(2, inDb.listDatas.size());
		assertEquals("天亮了", inDb.listDatas.get(0).comment);
		assertEquals(2, ((ListView) list.findViewById(R.id.comments_list)).getAdapter().getCount());

		// delete after asking
		row(list, R.id.comments_list, 1).findViewById(R.id.item_comment_delete).performClick();
		// The delete button only opens a confirm dialog. Nothing is removed until its OK button is
		// clicked.
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.confirm_ok).performClick();
		assertEquals(1, ((ListView) list.findViewById(R.id.comments_list)).getAdapter().getCount());
		inDb.loadList(null, null, rain);
		assertEquals(1, inDb.listDatas.size());

		// a tap on a row opens the book at the excerpt
		clickRow(list, R.id.comments_list, 0);
		Intent read = shadowOf(list).getNextStartedActivity();
		assertEquals(LocalBookReader.class.getName(), read.getComponent().getClassName());
		// The reader receives the book entry as a bundle. Its start position is that of the
		// remaining excerpt, 600.
		SingleBookEntry at = new SingleBookEntry(read.getBundleExtra("bkintro"));
		assertEquals(rain, at.url);
		assertEquals(600, at.pageStartPos);

		// back on the excerpts screen the count is fresh
		shadowOf(local).receiveResult(open, Activity.RESULT_OK, null);
		assertEquals("全书共有1个书摘", text(row(local, R.id.comment_local_ListView, rainRow), R.id.comment_num));
	}
}
