/*
 * Tests the library drawer hosted in RecentActivity over a books folder: browsing, going up,
 * importing a book by opening it, searching, and the select-all count after an un-import. Most
 * tests run RefreshBookFiles.importBooks before start, so the drawer lists the folder instead of
 * its scanning placeholder. start idles the main looper after building the activity, so posted
 * list updates are in place before row or name read the adapter.
 */
package com.fenbelix.reader.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.bookfile.RefreshBookFiles;
import com.fenbelix.reader.reader.LocalBookReader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The library drawer under the shelf: browse, go back, import and open, search. */
@RunWith(RobolectricTestRunner.class)
public class LibraryUITest {
	private RecentActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RecentActivityTest.book("books/三国演义.txt", 6000);
		RecentActivityTest.book("books/红楼梦.txt", 6000);
	}

	private void start() {
		activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) activity.findViewById(R.id.library_listview);
	}

	private View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private String name(int i) {
		return ((TextView) row(i).findViewById(R.id.libitem_name)).getText().toString();
	}

	@Test
	public void drawerBrowsesImportsAndSearches() throws Exception {
		new RefreshBookFiles(RuntimeEnvironment.getApplication()).importBooks();
		start();
		assertEquals("books", name(0));
		row(0).performClick();
		// Unlike the older library screen, the folder view here has no back row: just two rows,
		// one per book.
		assertEquals(2, list.getAdapter().getCount());
		activity.findViewById(R.id.library_back_ibt).performClick();
		// The first press returns to the root. The second has nowhere to go and only shows the
		// toast.
		activity.findViewById(R.id.library_back_ibt).performClick();
		assertEquals("当前已是根目录。", ShadowToast.getTextOfLatestToast());

		row(0).performClick();
		// The books' order is not fixed, so the row for 红楼梦 is picked by name.
		int i = name(0).equals("红楼梦") ? 0 : 1;
		row(i).performClick();
		Intent reader = shadowOf(activity).getNextStartedActivity();
		assertEquals(LocalBookReader.class.getName(), reader.getComponent().getClassName());
		// Opening the book is expected to put it in the database, checked through the url handed
		// to the reader.
		assertTrue(activity.dbo.isInDB(reader.getBundleExtra("bkintro").getString(SingleBookEntry.ks_url)));

		((EditText) activity.findViewById(R.id.library_search_edit)).setText("hlm");
		// Typing alone, with no button press, switches the header to search results. The query hlm
		// is expected to match only 红楼梦.
		assertEquals("搜索结果:", ((TextView) activity.findViewById(R.id.library_url_tv)).getText().toString());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("红楼梦", name(0));
	}

	@Test
	public void backWhileTheScanPlaceholderShowsStaysPut() throws Exception {
		start();
		// Without importBooks the first row is the scanning placeholder, and Back from there still
		// counts as the root.
		assertEquals("检测中...", name(0));
		activity.findViewById(R.id.library_back_ibt).performClick();
		assertEquals("当前已是根目录。", ShadowToast.getTextOfLatestToast());
	}

	private int rowOf(String name) {
		int i = 0;
		// The name must be in the list, or the loop runs past the last row.
		while (!name(i).equals(name))
			i++;
		return i;
	}

	private Dialog tick(String name, boolean on) {
		((LibraryUI.BFAdapter.ViewHolder) row(rowOf(name)).getTag()).toimp.setChecked(on);
		shadowOf(Looper.getMainLooper()).idle();
		// Returns the latest dialog so a caller can confirm the prompt that un-ticking a book
		// opens.
		return ShadowDialog.getLatestDialog();
	}

	/** Select all counts the books an un-import left out: two of three, not one. */
	@Test
	public void selectAllAfterAnUnimportCountsEveryBookLeft() throws Exception {
		RecentActivityTest.book("books/西游记.txt", 6000);
		new RefreshBookFiles(RuntimeEnvironment.getApplication()).importBooks();
		start();
		row(0).performClick();
		tick("红楼梦", true);
		tick("西游记", true);
		// Un-ticking 西游记 asks for confirmation. Accepting it un-imports that book before
		// select-all counts what is left.
		tick("西游记", false).findViewById(R.id.confirm_ok).performClick();
		activity.findViewById(R.id.library_selectAll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("\"books\"文件夹下有2本书未导入，将要为您全部导入最近阅读中，您确认这样做吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content)).getText().toString());
	}
}
