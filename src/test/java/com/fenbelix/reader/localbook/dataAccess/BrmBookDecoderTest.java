/*
 * Writes .brm books on the emulated card and reads them through BrmBookDecoder, both directly and
 * by opening one from the shelf in LocalBookReader, and checks that a comic is turned away.
 * ShadowAESTool, installed over the instrumented dataAccess package, records the key the decoder
 * uses. indexKey opens a probe file to capture that key, so BrmFile.build can produce a header the
 * decoder accepts. Each book built here therefore depends on indexKey running first, which is why
 * textBook and the comic test call it inline.
 */
package com.fenbelix.reader.localbook.dataAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.fenbelix.reader.R;
import com.fenbelix.reader.library.DBOperator;
import com.fenbelix.reader.library.RecentActivity;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.localbook.BookIndexData;
import com.fenbelix.reader.reader.LocalBookReader;
import com.fenbelix.reader.reader.ReaderView;

/**
 * Instrumenting the package lets the shadow stand in for AES calls made by the classes in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAESTool.class, instrumentedPackages = "com.fenbelix.reader.localbook.dataAccess")
public class BrmBookDecoderTest {

	/** The index key the decoder derives for BrmFile's header, learnt by letting it open a probe file. */
	static byte[] indexKey() throws Exception {
		// Cleared first, so a key left by an earlier open is not taken for this one.
		ShadowAESTool.lastKey = null;
		try {
			// The probe may fail to open. Only the key recorded on the way matters, so the
			// exception is ignored.
			open(UmdComicFile.write(new File(Environment.getExternalStorageDirectory(), "probe.brm"), BrmFile.probe()));
		} catch (Exception e) {
		}
		return ShadowAESTool.lastKey;
	}

	static BrmBookDecoder open(File f) throws Exception {
		BrmBookDecoder d = new BrmBookDecoder();
		MessageData m = new MessageData();
		m.mCon_bURL = f.getPath();
		d.openBook(m);
		return d;
	}

	/** about 20000 chars: two LZMA blocks of 0x4000 chars */
	static String text() {
		StringBuilder sb = new StringBuilder();
		// Appends numbered sentences until the length reaches 20000. Each line for i from 0 to 9
		// is 12 chars, and the total ends just past 20000.
		for (int i = 0; sb.length() < 20000; i++)
			sb.append("第").append(i).append("句，风吹过了山岗。\n");
		return sb.toString();
	}

	static File textBook(String text) throws Exception {
		// 0x4000 is 16384 chars per block, so chapter starts at 0 and 17000 put 下篇 in the second
		// block. The trailing 0 marks a text book; the comic test passes 2.
		return UmdComicFile.write(new File(Environment.getExternalStorageDirectory(), "books/山岗.brm"), BrmFile.build(indexKey(),
				"山岗", "李四", text, 0x4000, new int[] { 0, 17000 }, new String[] { "上篇", "下篇" }, 0));
	}

	static ReaderView readerView(View v) {
		// Depth-first search of the view tree that returns the first ReaderView in child order, or
		// null if there is none.
		if (v instanceof ReaderView)
			return (ReaderView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			if (readerView(((ViewGroup) v).getChildAt(i)) != null)
				return readerView(((ViewGroup) v).getChildAt(i));
		return null;
	}

	@Test
	public void textBookOpensFromShelfInLocalBookReader() throws Exception {
		String text = text();
		File f = textBook(text);
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(new DBOperator(app).putSBEToList(f.getPath(), app));
		RecentActivity shelf = Robolectric.buildActivity(RecentActivity.class).setup().get();
		ListView lv = (ListView) shelf.findViewById(R.id.lib_rct_list);
		// Row 0 is expected to be the book just shelved.
		lv.getAdapter().getView(0, null, lv).performClick();
		Intent started = shadowOf(shelf).getNextStartedActivity();
		assertEquals(LocalBookReader.class.getName(), started.getComponent().getClassName());

		LocalBookReader r = Robolectric.buildActivity(LocalBookReader.class, started).setup().get();
		assertFalse(r.isFinishing());
		assertEquals("山岗", r.getBookName());
		assertEquals(text.length(), r.getTotolLength());
		// The first page must start at position 0 with the book's first sentence.
		BookPage page = readerView(r.getWindow().getDecorView()).getCurrentPage();
		assertEquals(0, page.contentStartPos);
		assertTrue(new String(page.content).startsWith("第0句，风吹过了山岗。"));
	}

	@Test
	public void decoderReadsHeaderBlocksAndChapters() throws Exception {
		String text = text();
		BrmBookDecoder d = open(textBook(text));
		assertEquals(0, d.getBookType());
		assertEquals(text.length(), d.getTotalLen());
		assertEquals("山岗", d.getBookName());
		assertEquals("李四", d.getBookAuthor());
		// a page across the end of the first block, the last page, then back to the first block
		assertEquals(text.substring(16300, 16500), new String(d.getNewPage(16300, 200).content));
		assertEquals(text.substring(text.length() - 100), new String(d.getNewPage(text.length() - 100, 100).content));
		assertEquals(text.substring(0, 50), new String(d.getNewPage(0, 50).content));
		BookIndexData[] chap = d.getBookChapter();
		assertEquals(2, chap.length);
		assertEquals("下篇", chap[1].content);
		// The chapter at 17000 is expected as page start 14952 (17000 - 2048) plus begin index
		// 2048, which add back to 17000.
		assertEquals(17000 - 2048, chap[1].pageStartPos);
		assertEquals(2048, chap[1].beginIndex);
	}

	@Test
	public void comicIsRefused() throws Exception {
		File f = UmdComicFile.write(new File(Environment.getExternalStorageDirectory(), "books/画册.brm"), BrmFile.build(indexKey(),
				"画册", "王五", "前言", 0x4000, new int[] { 0 }, new String[] { "一" }, 2));
		// The comic flag passed to build reads back as book type 1.
		assertEquals(1, open(f).getBookType());

		SingleBookEntry sbe = new SingleBookEntry();
		sbe.url = f.getPath();
		// Only create is run, because the reader is expected to refuse the comic during onCreate,
		// showing a toast and finishing with RESULT_CANCELED.
		LocalBookReader r = Robolectric.buildActivity(LocalBookReader.class, new Intent().putExtra("bkintro", sbe.getBundle())).create().get();
		assertEquals("暂不支持brm格式的漫画书，请下载umd格式的漫画书。", ShadowToast.getTextOfLatestToast());
		assertTrue(r.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(r).getResultCode());
	}
}
