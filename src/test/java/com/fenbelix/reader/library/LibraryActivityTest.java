/*
 * Runs the old SD-card library screen on a card holding two text books and a .doc file. It covers
 * a rescan, importing a folder, browsing into it, searching and leaving for the detail list, and a
 * rescan with no card. The scan and the import finish asynchronously, so until polls for their
 * results while pumping the main looper. row and text read views straight from the adapter, so
 * they reflect the list's current contents.
 */
package com.fenbelix.reader.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.fenbelix.reader.R;
import com.fenbelix.reader.TestState;
import java.util.concurrent.Callable;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The old local library: scan the SD card, import a folder, browse and search it, go to the detail list. */
@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest {
	private LibraryActivity activity;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		RecentActivityTest.book("books/三国演义.txt", 6000);
		RecentActivityTest.book("books/红楼梦.txt", 6000);
		RecentActivityTest.book("books/notes.doc", 100);
		activity = Robolectric.buildActivity(LibraryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LibraryActivity.class)).setup().get();
		list = (ListView) activity.findViewById(R.id.library_listview);
	}

	/**
	 * Polls at most 500 times, each round sleeping 20 ms and running main-looper work due within
	 * 300 ms. That is about 10 s of sleeping in all before the final assert fails.
	 */
	static void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500 && !done.call(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		assertTrue(done.call());
	}

	private View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private String text(int i, int id) {
		return ((TextView) row(i).findViewById(id)).getText().toString();
	}

	@Test
	public void scanImportBrowseAndSearch() throws Exception {
		activity.findViewById(R.id.library_rescan).performClick();
		until(() -> list.getAdapter().getCount() > 0 && text(0, R.id.libitem_name).equals("books"));
		// The .doc file is not counted, so the folder reports 2 books.
		assertEquals("2本电子书", text(0, R.id.libitem_size));
		assertEquals("已导入0本", text(0, R.id.libitem_impcnt));

		((ListItemAdapter.ViewHolder) row(0).getTag()).toimp.setChecked(true);
		activity.findViewById(R.id.library_import).performClick();
		until(() -> "成功导入2本".equals(ShadowToast.getTextOfLatestToast()));
		// The folder's row is found again by name, because the list may reorder once the import
		// finishes.
		int books = text(0, R.id.libitem_name).equals("books") ? 0 : 1;
		assertEquals("已导入2本", text(books, R.id.libitem_impcnt));
		assertTrue(new DBOperator(activity).isInDB(Environment.getExternalStorageDirectory() + "/books/红楼梦.txt"));

		row(books).performClick();
		// Inside the folder the first row is the way back up, followed by the two books.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("返回上一层", text(0, R.id.libitem_name));
		assertEquals("已导入", text(1, R.id.libitem_done));

		((EditText) activity.findViewById(R.id.library_search_edit)).setText("红楼");
		activity.findViewById(R.id.library_search_btn).performClick();
		// A search keeps the back row, so one match gives a count of 2. An empty search restores
		// all three rows.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("红楼梦", text(1, R.id.libitem_name));
		((EditText) activity.findViewById(R.id.library_search_edit)).setText("");
		activity.findViewById(R.id.library_search_btn).performClick();
		assertEquals(3, list.getAdapter().getCount());

		// This goes back up to the root first. Pressing Back at the root then leaves for
		// DetailActivity with type 0 and finishes this screen.
		row(0).performClick();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("type", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void scanWithoutCardSaysSo() throws Exception {
		// The card is removed after the activity was built, so only the rescan sees it missing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		activity.findViewById(R.id.library_rescan).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
		assertEquals("无法扫描：存储卡未找到。", ShadowToast.getTextOfLatestToast());
		assertFalse(list.getAdapter().getCount() > 0);
	}
}
