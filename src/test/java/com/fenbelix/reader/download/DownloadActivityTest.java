/*
 * Drives the download list through a pause, resume and delete of a half-finished book while a
 * second book downloads alongside it. A record whose file holds the first half of the bytes
 * fetched from the book URL is stored in the download table before the activity starts, and the
 * activity is built with another book as its "new" extra. menu opens a row's dialog and picks an
 * entry. waitFor then waits on the records read back with download, so each check reads stored
 * state rather than the views.
 */
package com.fenbelix.reader.download;

import static com.fenbelix.reader.bookshop.DownLoadAddressActivityTest.download;
import static com.fenbelix.reader.bookshop.DownLoadAddressActivityTest.downloadIndex;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.bookshop.ShopTestBase;
import com.fenbelix.reader.dialog.DeleteDialog;
import com.fenbelix.reader.dialog.DownloadDialog;
import com.fenbelix.reader.util.DatabaseManager;
import com.fenbelix.reader.util.FileSYS;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest extends ShopTestBase {

	/** Row i of the download list, then the given entry of its menu (open, start, pause, delete). */
	private static void menu(ListView list, String name, int entry) {
		// downloadIndex finds the row from the book name, so the test does not depend on the list
		// order.
		click(list, downloadIndex(name));
		click((ListView) ((DownloadDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.dialogListView), entry);
	}

	/** A running download paused, resumed from where it stopped (Range), then deleted. */
	@Test
	public void pauseResumeDelete() throws Exception {
		String url = "http://read.bookapp.example/files/107.txt";
		byte[] book = fetch(url);
		// A download of the book that had got half way.
		File file = new File(FileSYS.getByreadHome(), "时间的褶皱.txt");
		file.getParentFile().mkdirs();
		// bookPos and the file length must agree. For a 1000-byte book both are 500, and the
		// resumed transfer has to append bytes 500 to 999 to give back the whole book.
		Files.write(file.toPath(), Arrays.copyOf(book, book.length / 2));
		DownloadData d = new DownloadData();
		d.bookName = "时间的褶皱";
		d.bookAuthor = "陈一舟";
		d.bookType = "txt";
		d.bookUrl = url;
		d.bookPath = file.getPath();
		d.bookSize = book.length;
		d.bookPos = book.length / 2;
		d.downloadState = 1;
		d.isDown = 1;
		d.isLook = 1;
		DatabaseManager.getDatabaseManager(RuntimeEnvironment.getApplication()).addElements_DownloadData(d, "DownloadList");

		// Another book starts downloading as the list opens; pausing the first leaves it running.
		DownloadData other = new DownloadData();
		other.id = "Download-other";
		other.bookName = "江湖旧事";
		other.bookType = "txt";
		other.bookUrl = "http://read.bookapp.example/files/104.txt";
		other.downloadState = 1;
		other.isDown = -1;
		other.isLook = 1;
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, new Intent().putExtra("new", other)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.DownloadListView);
		menu(list, "时间的褶皱", 2);
		// Pausing the first book must not stop the second. The test waits for state 2 on the
		// paused one and state 3 on the other, whose file must then match the server copy byte for
		// byte.
		waitFor(() -> download("时间的褶皱").downloadState == 2 && download("江湖旧事").downloadState == 3);
		assertTrue(DownloadThread.stoppedIds.contains(d.id));
		assertArrayEquals(fetch(other.bookUrl), Files.readAllBytes(new File(download("江湖旧事").bookPath).toPath()));

		menu(list, "时间的褶皱", 1);
		waitFor(() -> download("时间的褶皱").downloadState == 3);
		assertEquals(book.length, download("时间的褶皱").bookSize);
		// bookSize and bookPos both reaching the full length, with the file matching the fetched
		// bytes, show the transfer carried on from the half rather than starting over.
		assertEquals(book.length, download("时间的褶皱").bookPos);
		assertArrayEquals(book, Files.readAllBytes(file.toPath()));

		menu(list, "时间的褶皱", 3);
		DeleteDialog delete = (DeleteDialog) ShadowDialog.getLatestDialog();
		((CheckBox) delete.findViewById(R.id.lib_det_delfile)).setChecked(true);
		// Ticking the delete-file box first makes the confirmation remove the file on disk as well
		// as the record.
		delete.findViewById(R.id.lib_det_delFile_yesButton).performClick();
		waitFor(() -> download("时间的褶皱") == null);
		assertFalse(file.exists());
		assertNull(download("时间的褶皱"));
	}
}
