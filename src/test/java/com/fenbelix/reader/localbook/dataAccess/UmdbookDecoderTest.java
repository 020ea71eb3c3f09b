/*
 * Tests UmdbookDecoder on picture-only UMD books that UmdComicFile builds in memory and writes
 * under external storage. The first test cuts a three-picture book short and checks two things:
 * the decoder throws its block-information error, and launching the reader on that file makes
 * LocalBookReader finish with a damaged-book toast. The second test adds a cell of an unknown type
 * and a block that no cell refers to. It checks that both are passed over and that the name, the
 * pictures and the chapters still come out right.
 */
package com.fenbelix.reader.localbook.dataAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.reader.LocalBookReader;

@RunWith(RobolectricTestRunner.class)
public class UmdbookDecoderTest {

	/**
	 * Opens a file the way the app does, by putting the path in mCon_bURL and calling openBook,
	 * which parses the whole file. Any parse failure reaches the caller as an exception.
	 */
	static UmdbookDecoder open(File f) throws Exception {
		UmdbookDecoder d = new UmdbookDecoder();
		MessageData m = new MessageData();
		m.mCon_bURL = f.getPath();
		d.openBook(m);
		return d;
	}

	@Test
	public void truncatedComicIsNotOpenedAsComic() throws Exception {
		// The tail of this file is the chapter-offset block (9 + 4 = 13 bytes), the title block (9
		// + 1 + 2 = 12) and the reference block (9 + 12 = 21). That is 46 bytes, so cutting 200
		// removes 154 bytes of the third PNG.
		byte[] whole = UmdComicFile.build("断章", 3, new int[] { 0 }, new String[] { "一" }, false);
		// cut inside the last picture, before the chapter and reference blocks
		File f = UmdComicFile.write(new File(Environment.getExternalStorageDirectory(), "books/断章.umd"),
				Arrays.copyOf(whole, whole.length - 200));
		// fail() throws an AssertionError, which is not an Exception, so a missing throw is not
		// swallowed by the catch below.
		try {
			open(f);
			fail();
		} catch (Exception e) {
			assertEquals("获取文本块信息失败。", e.getMessage());
		}

		// A plain Activity launches the reader for the same file. The intent it started is then
		// used to build LocalBookReader.
		Activity shelf = Robolectric.buildActivity(Activity.class).setup().get();
		SingleBookEntry sbe = new SingleBookEntry();
		sbe.url = f.getPath();
		BookReader.launchReader(sbe, shelf, true, 3);
		Intent started = shadowOf(shelf).getNextStartedActivity();
		assertEquals(LocalBookReader.class.getName(), started.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(LocalBookReader.class, started).create().get().isFinishing());
		assertEquals("书籍被损坏，打开失败。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownCellsAndBlocksAreSkipped() throws Exception {
		File f = UmdComicFile.write(new File(Environment.getExternalStorageDirectory(), "books/杂项.umd"),
				UmdComicFile.build("杂项", 3, new int[] { 0, 1 }, new String[] { "一", "二" }, true));
		UmdbookDecoder d = open(f);
		assertEquals(1, d.getBookType());
		assertEquals("杂项", d.getBookName());
		int[][] pics = d.getPicInfo();
		assertEquals(3, pics.length);
		for (int i = 0; i < 3; i++)
			assertEquals(UmdComicFile.width(i), ImageIO.read(new ByteArrayInputStream(d.getPic(pics[i][0]))).getWidth());
		assertEquals(2, d.getBookChapter().length);
		// chapPics was {0, 1}, so the second chapter starts at picture 1.
		assertEquals(1, d.getBookChapter()[1].pageStartPos);
	}
}
