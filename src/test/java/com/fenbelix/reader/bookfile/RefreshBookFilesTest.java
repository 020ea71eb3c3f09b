/*
 * Checks the scan that records the emulated card's book files and folders in the BookFile table.
 * setUp writes a fixed tree: a large and a small .txt, a .umd and a .doc further down, a .brm at
 * the top, and a large .txt inside a hidden folder. rows() reads one folder's stored rows back as
 * sorted text, so a whole folder is compared in one assert. The tests cover the service started by
 * the launcher, a first import, a rescan after the card changes, and a background pass after a
 * simulated restart together with its toast.
 */
package com.fenbelix.reader.bookfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import com.fenbelix.reader.BookUpDateServices;
import com.fenbelix.reader.TestState;
import com.fenbelix.reader.library.RecentActivity;
import com.fenbelix.reader.util.BookDatabaseManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start-up scan of the SD card into book.db, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class RefreshBookFilesTest {
	private Context ctx;
	private File sd;

	@Before
	public void setUp() throws Exception {
		TestState.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ctx = RuntimeEnvironment.getApplication();
		sd = Environment.getExternalStorageDirectory();
		// Size matters here: big.txt (6000 bytes) gets a row but small.txt (100 bytes) does not,
		// while the 10-byte .umd and .brm files do.
		file("books/big.txt", 6000);
		file("books/small.txt", 100);
		file("books/deep/comic.umd", 10);
		// A folder holding only a .doc ends up with no row of its own and adds nothing to its
		// parent's count.
		file("books/deep/empty/readme.doc", 10);
		file("top.brm", 10);
		// Large enough to qualify by size, so its hidden folder is what keeps it out of every
		// expected result.
		file(".hidden/secret.txt", 6000);
	}

	/**
	 * Creates the parent folders as needed and writes size zero bytes.
	 */
	private File file(String path, int size) throws Exception {
		File f = new File(sd, path);
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		return f;
	}

	/** name -> "type:bookCounts:isnew" of the rows under a folder. */
	private Map<String, String> rows(String folder) {
		// TreeMap sorts by name, so toString gives a stable string such as {big=txt:0:0,
		// deep=f:1:0}.
		Map<String, String> m = new TreeMap<String, String>();
		Vector<BookFile> v = BookDatabaseManager.getDatabaseManager(ctx).searchElements_BookFile("BookFile",
				new File(sd, folder).getAbsolutePath(), false);
		for (BookFile bf : v) {
			m.put(bf.name, bf.type + ":" + bf.bookCounts + ":" + bf.isnew);
		}
		return m;
	}

	@Test
	public void launcherStartsTheScanAndTheServiceStops() throws Exception {
		RecentActivity a = Robolectric.buildActivity(RecentActivity.class).setup().get();
		// Setting up the launcher starts BookUpDateServices. The test builds and creates the
		// service from that intent.
		Intent svc = shadowOf(a).getNextStartedService();
		assertEquals(BookUpDateServices.class.getName(), svc.getComponent().getClassName());
		BookUpDateServices s = Robolectric.buildService(BookUpDateServices.class, svc).create().get();
		// Waits up to about 30 s for the service to stop itself, idling the looper between checks.
		for (int i = 0; i < 300 && !shadowOf(s).isStoppedBySelf(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(shadowOf(s).isStoppedBySelf());
		// Folder counts include nested books: books counts big.txt plus deep's comic.umd, which
		// makes 2. The launcher run also yields the byread folder row.
		assertEquals("{books=f:2:0, byread=f:1:0, top=brm:0:0}", rows("").toString());
	}

	@Test
	public void scanCountsBooksInNestedFoldersOnly() throws Exception {
		// deep counts one book, even though its empty subfolder holds none.
		new RefreshBookFiles(ctx).importBooks();
		assertEquals("{big=txt:0:0, deep=f:1:0}", rows("books").toString());
		assertEquals("{comic=umd:0:0}", rows("books/deep").toString());
		assertEquals("{books=f:2:0, top=brm:0:0}", rows("").toString());
	}

	@Test
	public void rescanDropsRemovedFilesAndMarksNewOnes() throws Exception {
		new RefreshBookFiles(ctx).importBooks();
		new File(sd, "books/big.txt").delete();
		file("books/new.txt", 7000);
		// big.txt was deleted and new.txt added before this rescan. The removed file loses its row
		// and the new file gets isnew 1.
		new RefreshBookFiles(ctx).reImportBooks();
		assertEquals("{deep=f:1:0, new=txt:0:1}", rows("books").toString());
		assertNull(BookDatabaseManager.getDatabaseManager(ctx).searchElement_BookFile("BookFile",
				new File(sd, "books/big.txt").getAbsolutePath()));
	}

	@Test
	public void backgroundPassOfALaterStartEndsAndReportsTheChange() throws Exception {
		new RefreshBookFiles(ctx).importBooks();
		file("books/later.txt", 7000);
		TestState.reset(); // a later start of the program
		final RefreshBookFiles rbf = new RefreshBookFiles(ctx);
		rbf.importBooks();
		Thread t = new Thread() {
			public void run() {
				// execRefresh runs on its own thread. The 10 s join cap and the isAlive check make
				// a hang fail the test instead of blocking it.
				rbf.execRefresh();
			}
		};
		t.start();
		t.join(10000);
		assertTrue("the background pass must end", !t.isAlive());
		assertTrue(rows("books").containsKey("later"));
		// The toast is posted to the main looper, so the looper is idled before the toast is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("本地扫描完成，本地书库有变更，可进入本地书库查看。", ShadowToast.getTextOfLatestToast());
	}
}
