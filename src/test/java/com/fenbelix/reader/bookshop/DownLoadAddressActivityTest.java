/*
 * Drives the shop from a whole book's info page through its download-address screen into
 * DownloadActivity. It then checks that the file on disk matches the bytes a plain GET returns,
 * that the library database lists it, and that opening it from the download list starts
 * LocalBookReader. downloadIndex and download query DatabaseManager's download list anew on every
 * call, so conditions polled in waitFor see rows the download thread writes later. A second test
 * gives the address screen a reply without an address list and expects it to finish straight away.
 */
package com.fenbelix.reader.bookshop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.dialog.DownloadDialog;
import com.fenbelix.reader.download.DownloadActivity;
import com.fenbelix.reader.download.DownloadData;
import com.fenbelix.reader.library.DBOperator;
import com.fenbelix.reader.reader.LocalBookReader;
import com.fenbelix.reader.util.DatabaseManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownLoadAddressActivityTest extends ShopTestBase {

	/** The row of the download list (the program's database) for the book, and its place. */
	public static int downloadIndex(String bookName) {
		// The "DownloadList" table is read on each call and nothing is cached, so a call made
		// before the download thread inserts the book returns -1.
		Vector<DownloadData> rows = DatabaseManager.getDatabaseManager(RuntimeEnvironment.getApplication()).searchElements_DownloadData("DownloadList", 0);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).bookName.equals(bookName))
				return i;
		return -1;
	}

	public static DownloadData download(String bookName) {
		int i = downloadIndex(bookName);
		// Gives null instead of throwing when the book has no row, so waitFor conditions can test
		// for null before reading a field.
		return i < 0 ? null : DatabaseManager.getDatabaseManager(RuntimeEnvironment.getApplication()).searchElements_DownloadData("DownloadList", 0).get(i);
	}

	/** A whole book's address, its download, then the library has it and the reader opens it. */
	@Test
	public void downloadWholeBookAndRead() throws Exception {
		// Stores a logged-in user, so the shop can log in again by itself before it hands out the
		// download address.
		savedUser();
		BookInfoActivity info = info("江湖旧事");
		info.findViewById(R.id.search_book_info_down).performClick();
		DownLoadAddressActivity addresses = opened(DownLoadAddressActivity.class);
		assertEquals("本书由书城提供，仅供个人阅读。", ((TextView) addresses.findViewById(R.id.mzsm)).getText().toString());
		ListView list = (ListView) addresses.findViewById(R.id.address_listview01);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("【江湖旧事】", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("格式:txt", ((TextView) row.findViewById(R.id.format)).getText().toString());

		click(list, 0);
		DownloadActivity downloading = opened(DownloadActivity.class);
		// The null check comes first because the row only appears once the download begins;
		// downloadState is read only after that.
		waitFor(() -> download("江湖旧事") != null && download("江湖旧事").downloadState == 3);
		DownloadData done = download("江湖旧事");
		byte[] book = fetch("http://read.bookapp.example/files/104.txt");
		// The size recorded in the database must equal the length of the bytes the server serves
		// for the same file.
		assertEquals(book.length, done.bookSize);
		assertArrayEquals(book, Files.readAllBytes(new File(done.bookPath).toPath()));
		assertTrue(new DBOperator(RuntimeEnvironment.getApplication()).isInDB(done.bookPath));
		assertEquals("下载完成，成功添加到书库", toast());

		// The row is looked up by book name, because the download list can hold other rows ahead
		// of this one.
		click((ListView) downloading.findViewById(R.id.DownloadListView), downloadIndex("江湖旧事"));
		DownloadDialog menu = (DownloadDialog) ShadowDialog.getLatestDialog();
		click((ListView) menu.findViewById(R.id.dialogListView), 0);
		opened(LocalBookReader.class);
	}

	/** A reply that is no address list closes the screen. */
	@Test
	public void aReplyThatIsNoAddressListClosesTheScreen() {
		Intent intent = new Intent().putExtra("jsonResult", "{\"result\":\"1\"}").putExtra("type", 1);
		// setup() runs the activity through create, start and resume, so the screen must call
		// finish within those callbacks for isFinishing to hold here.
		assertTrue(Robolectric.buildActivity(DownLoadAddressActivity.class, intent).setup().get().isFinishing());
	}
}
