/*
 * Checks the old detail list over three shelved books plus the seeded 使用指南 entry: filtering by
 * format and by reading status, text search, and opening, sharing and deleting a book. setUp
 * writes three book files and records with statuses 1, 0 and 2 and read times 3000, 2000 and 1000,
 * and the expected orders below follow from those numbers. start builds the activity with a type
 * extra and rebinds list, which row and titles then read through the adapter.
 */
package com.fenbelix.reader.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.reader.LocalBookReader;
import java.io.File;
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
import org.robolectric.shadows.ShadowToast;

/** The old detail list: filter by format and by reading status, search, open, share and delete. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
	private Context ctx;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ctx = RuntimeEnvironment.getApplication();
		DBOperator dbo = new DBOperator(ctx);
		shelve(dbo, "三国演义.txt", 1, 3000);
		shelve(dbo, "水浒传.umd", 0, 2000);
		shelve(dbo, "红楼梦.txt", 2, 1000);
	}

	/**
	 * The book name is the file name up to the first dot, so 三国演义.txt gives 三国演义. The 6000-byte
	 * file itself is written by RecentActivityTest.book.
	 */
	private void shelve(DBOperator dbo, String file, int status, long time) throws Exception {
		SingleBookEntry sbe = new SingleBookEntry();
		sbe.url = RecentActivityTest.book("books/" + file, 6000).getAbsolutePath();
		sbe.bookName = file.substring(0, file.indexOf('.'));
		sbe.author = "作者";
		sbe.status = status;
		sbe.lastReadTime = time;
		dbo.putSBEToList(sbe, ctx);
	}

	private DetailActivity start(int type) {
		Intent i = new Intent(ctx, DetailActivity.class).putExtra("type", type);
		DetailActivity a = Robolectric.buildActivity(DetailActivity.class, i).setup().get();
		list = (ListView) a.findViewById(R.id.lib_detail_list);
		return a;
	}

	private View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private List<String> titles() {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			t.add(((TextView) row(i).findViewById(R.id.detitem_title)).getText().toString());
		return t;
	}

	@Test
	public void filtersByFormatAndStatusAndSearches() throws Exception {
		DetailActivity a = start(0);
		// Type 0 shows all four books: the guide first, then by read time 3000, 2000, 1000.
		assertEquals(Arrays.asList("使用指南", "三国演义", "水浒传", "红楼梦"), titles());
		// the box still holds its prompt: searching with it keeps every book
		a.findViewById(R.id.lib_detail_search_btn).performClick();
		assertEquals(Arrays.asList("使用指南", "三国演义", "水浒传", "红楼梦"), titles());
		a.findViewById(R.id.lib_detail_formats).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.lib_detail_choices).getVisibility());
		// In format mode this box covers txt books, and clicking it leaves only the umd book 水浒传.
		a.findViewById(R.id.lib_detail_txt_read).performClick();
		assertEquals(Arrays.asList("水浒传"), titles());

		a.findViewById(R.id.lib_detail_category).performClick();
		// The same checkbox gets a new label when the filter switches to reading status.
		assertEquals("已读完", ((CheckBox) a.findViewById(R.id.lib_detail_txt_read)).getText().toString());
		// After the switch, the status-2 book 红楼梦 drops out and 水浒传 comes back. Clicking the
		// unread box then removes 水浒传, whose status is 0.
		assertEquals(Arrays.asList("使用指南", "三国演义", "水浒传"), titles());
		a.findViewById(R.id.lib_detail_umd_unread).performClick();
		assertEquals(Arrays.asList("使用指南", "三国演义"), titles());

		((EditText) a.findViewById(R.id.lib_detail_search_edit)).setText("三国");
		a.findViewById(R.id.lib_detail_search_btn).performClick();
		// The search runs on top of the status filter still in force.
		assertEquals(Arrays.asList("三国演义"), titles());
	}

	@Test
	public void opensSharesAndDeletesABook() throws Exception {
		// With type 1 the list holds 使用指南, 三国演义 and 水浒传, as the later asserts show, so row 1 is
		// 三国演义 and row 2 is 水浒传.
		DetailActivity a = start(1);
		row(1).performClick();
		Intent reader = shadowOf(a).getNextStartedActivity();
		assertEquals(LocalBookReader.class.getName(), reader.getComponent().getClassName());
		assertEquals("三国演义", reader.getBundleExtra("bkintro").getString(SingleBookEntry.ks_name));

		row(1).findViewById(R.id.detitem_sharebutton).performClick();
		// The share button starts a chooser, and the send intent is the one it wraps as
		// EXTRA_INTENT.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("推荐你读一下《三国演义》", send.getStringExtra(Intent.EXTRA_SUBJECT));

		row(1).findViewById(R.id.detitem_delbutton).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((CheckBox) d.findViewById(R.id.lib_det_delfile)).setChecked(true);
		d.findViewById(R.id.lib_det_delFile_yesButton).performClick();
		assertEquals(Arrays.asList("使用指南", "水浒传"), titles());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "books/三国演义.txt").exists());
		// The lookup key is the absolute path string, which must match the url stored by shelve.
		assertFalse(new DBOperator(ctx).isInDB(Environment.getExternalStorageDirectory() + "/books/三国演义.txt"));
	}

	@Test
	public void openingABookWhoseFileIsGoneDropsItsRecord() throws Exception {
		start(1);
		assertTrue(new File(Environment.getExternalStorageDirectory(), "books/水浒传.umd").delete());
		// Opening a book whose file was removed behind the list's back shows a toast and drops the
		// record, so the list shrinks.
		row(2).performClick();
		assertEquals("电子书不存在，阅读记录已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("使用指南", "三国演义"), titles());
	}
}
