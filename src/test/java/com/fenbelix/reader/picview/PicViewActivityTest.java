/*
 * Exercises PicViewActivity on a three-picture comic book that UmdComicFile writes before each
 * test. The tests cover opening from the shelf, paging by buttons and swipes, zooming, the menu
 * panel's jump, save and chapter list, the stored position on back, and finishing when no file is
 * given. They reach the Panel view as the first child of the image frame and read its drawn bitmap
 * through reflection to measure the drawn width. assertShows ties the page counter to the picture
 * actually loaded. Robolectric's clock is moved by hand with SystemClock.sleep, which decides
 * whether two taps count as a double tap.
 */
package com.fenbelix.reader.picview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;

import org.junit.Before;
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
import com.fenbelix.reader.localbook.dataAccess.UmdComicFile;

@RunWith(RobolectricTestRunner.class)
// Panel reads Robolectric's clock, which moves only when the test moves it: a tap within 150 ms of
// the last one is a double tap.
@Config(instrumentedPackages = "com.fenbelix.reader.picview")
public class PicViewActivityTest {
	/**
	 * Written in setUp with 3 pictures and two chapters that start at pictures 0 and 2.
	 */
	private File book;
	/**
	 * Set by open() or directly by a test. Every helper below reads it, so one of those must run
	 * first.
	 */
	private PicViewActivity act;

	@Before
	public void setUp() throws Exception {
		SystemClock.sleep(1000); // the clock starts near 0, as close to Panel's "last tap" as a double tap
		book = UmdComicFile.write(new File(Environment.getExternalStorageDirectory(), "books/小猫.umd"), UmdComicFile.build(
				"小猫", 3, new int[] { 0, 2 }, new String[] { "第一话", "第二话" }, false));
	}

	private PicViewActivity open() {
		act = Robolectric.buildActivity(PicViewActivity.class,
				new Intent().putExtra("file", book.getPath())).setup().get();
		return act;
	}

	private Panel panel() {
		// The Panel is taken as the frame's first child; the cast fails if any other view is
		// there.
		return (Panel) ((FrameLayout) act.findViewById(R.id.picviewimgbd)).getChildAt(0);
	}

	/** width of the picture as drawn on the panel */
	private int drawnWidth() throws Exception {
		// mBitmap is private, so it is read by reflection. It holds the picture as scaled for
		// drawing, while getBitmap() in assertShows gives the width that UmdComicFile.width
		// reports.
		Field f = Panel.class.getDeclaredField("mBitmap");
		f.setAccessible(true);
		return ((Bitmap) f.get(panel())).getWidth();
	}

	private String counter() {
		return ((TextView) act.findViewById(R.id.picview_tb_text)).getText().toString();
	}

	private void assertShows(int pic) {
		// The counter is 1-based: picture 0 shows as 1/3. The width check confirms the panel
		// really holds that picture, not just that the counter moved.
		assertEquals((pic + 1) + "/3", counter());
		assertEquals(UmdComicFile.width(pic), panel().getBitmap().getWidth());
	}

	private void click(int id) {
		act.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(int action, float x) {
		// Sends the event straight to the Panel's onTouchEvent, skipping view dispatch, at a fixed
		// y of 200 and with event times of 0.
		panel().onTouchEvent(MotionEvent.obtain(0, 0, action, x, 200, 0));
	}

	@Test
	public void shelfOpensComicInPicView() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Puts the book on the shelf list, so the shelf's row 0 is this comic.
		new DBOperator(app).putSBEToList(book.getPath(), app);
		RecentActivity shelf = Robolectric.buildActivity(RecentActivity.class).setup().get();
		ListView lv = (ListView) shelf.findViewById(R.id.lib_rct_list);
		// Row 0 is clicked as a view, so the row's own click listener starts the viewer.
		lv.getAdapter().getView(0, null, lv).performClick();

		Intent started = shadowOf(shelf).getNextStartedActivity();
		assertEquals(PicViewActivity.class.getName(), started.getComponent().getClassName());
		act = Robolectric.buildActivity(PicViewActivity.class, started).setup().get();
		assertShows(0);
		assertTrue(drawnWidth() < UmdComicFile.width(0)); // fitted to the screen
	}

	@Test
	public void nextAndPreviousByButtonsAndSwipe() throws Exception {
		open();
		click(R.id.picview_tb_nextbt);
		assertShows(1);
		click(R.id.picview_tb_prevbt);
		assertShows(0);
		// A second previous on picture 0 stays on picture 0 and shows a toast instead of wrapping
		// around.
		click(R.id.picview_tb_prevbt);
		assertShows(0);
		assertEquals("已经是第一页。", ShadowToast.getTextOfLatestToast());

		// A 200 px leftward drag, from x 250 to x 50, goes forward one picture.
		touch(MotionEvent.ACTION_DOWN, 250);
		touch(MotionEvent.ACTION_UP, 50);
		assertShows(1);
		// Moves the clock 200 ms, so this DOWN comes more than 150 ms after the last tap and is
		// not taken as a double tap.
		SystemClock.sleep(200);
		touch(MotionEvent.ACTION_DOWN, 50);
		touch(MotionEvent.ACTION_UP, 250);
		assertShows(0);
	}

	@Test
	public void zoomByButtonsAndDoubleTap() throws Exception {
		open();
		// The fit width is taken at open, before any zoom.
		int fit = drawnWidth();
		click(R.id.picview_tb_zoomin);
		assertTrue(drawnWidth() > fit);
		click(R.id.picview_tb_zoomout);
		// One zoom out after one zoom in returns exactly to the fit width.
		assertEquals(fit, drawnWidth());

		// Two DOWN/UP pairs with no clock move between them fall inside 150 ms, so the second pair
		// is a double tap.
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_UP, 100);
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_UP, 100);
		assertEquals(2 * UmdComicFile.width(0), drawnWidth()); // double tap: largest zoom
		assertShows(0);
	}

	@Test
	public void menuJumpSaveAndChapters() throws Exception {
		open();
		click(R.id.picview_menu_btn);
		assertEquals(View.VISIBLE, act.findViewById(R.id.picview_panel_open).getVisibility());
		click(R.id.picview_panel_jump_btn);
		SeekBar seek = (SeekBar) act.findViewById(R.id.picview_panel_seekbar);
		assertEquals(View.VISIBLE, seek.getVisibility());
		// With 3 pictures the seek bar runs from 0 to 2, one step per picture, so setting it to
		// the maximum jumps to the last picture.
		assertEquals(2, seek.getMax());
		seek.setProgress(seek.getMax());
		assertShows(2);

		// The panel is closed and the menu opened again to reach the save button.
		click(R.id.picview_panel_close_btn);
		click(R.id.picview_menu_btn);
		click(R.id.picview_panel_save_btn);
		// Expected file: the book path with each '/' turned into '_', then "-" and the picture
		// index 2 and ".jpg", under images/ on external storage.
		File saved = new File(Environment.getExternalStorageDirectory(), "images/" + book.getPath().replace('/', '_') + "-2.jpg");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前图像已保存至："));
		FileInputStream in = new FileInputStream(saved);
		// The first two bytes, 0xFF then 0xD8, are the JPEG start-of-image marker.
		assertEquals(0xFF, in.read());
		assertEquals(0xD8, in.read());
		in.close();

		click(R.id.picview_panel_chaps_btn);
		ListView list = (ListView) act.findViewById(R.id.content_listview);
		assertNotNull(list);
		// One row per chapter, matching the two chapter names given in setUp.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("第二话", ((TextView) row.findViewById(R.id.item_chapter_text)).getText().toString());
		// Row 1 jumps to picture 2. Going back from there to picture 1 shows the jump also set the
		// current position.
		list.performItemClick(row, 1, 1);
		assertShows(2);
		click(R.id.picview_tb_prevbt);
		assertShows(1);
	}

	@Test
	public void backStoresPositionForReopening() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Registers the book in the shelf database before opening, as the shelf test does.
		new DBOperator(app).putSBEToList(book.getPath(), app);
		open();
		click(R.id.picview_tb_nextbt);
		click(R.id.picview_tb_nextbt);
		// Back after two next presses should finish with RESULT_OK and 2 as the ps value in the
		// bkintro bundle.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
		assertEquals(2L, shadowOf(act).getResultIntent().getBundleExtra("bkintro").getLong("ps"));

		// A fresh open of the same book starts at picture 2, so the position was stored as well as
		// returned.
		open();
		assertShows(2);
	}

	@Test
	public void noFileFinishes() {
		// The intent has no file extra. create() alone is enough for the activity to finish.
		PicViewActivity a = Robolectric.buildActivity(PicViewActivity.class, new Intent().putExtra("x", 1)).create().get();
		assertTrue(a.isFinishing());
	}
}
