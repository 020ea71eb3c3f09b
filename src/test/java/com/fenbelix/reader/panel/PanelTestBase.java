package com.fenbelix.reader.panel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.fenbelix.reader.TestState;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.reader.LocalBookReader;
import com.fenbelix.reader.reader.ReaderView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Opens a TXT book in LocalBookReader and drives its panels the way a user does. */
public abstract class PanelTestBase {
	protected ActivityController<LocalBookReader> controller;

	@Before
	public void resetState() throws Exception {
		TestState.reset();
	}

	/** Closes the book as the system does after back, which also stops the reader's draw thread. */
	@After
	public void close() {
		if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
	}

	/** A book of chapters "第n章 ..." with a body of about 2300 bytes each; extra goes into the chapters listed. */
	protected static String book(int chapters, String extra, int... in) {
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= chapters; i++) {
			sb.append("第").append(i).append("章 第").append(i).append("回开始\r\n");
			for (int k = 0; k < 40; k++) {
				sb.append("　　这是第").append(i).append("章的正文内容用来测试阅读器\r\n");
				for (int c : in) if (c == i && k == 20) sb.append("　　").append(extra).append("\r\n");
			}
		}
		return sb.toString();
	}

	protected LocalBookReader open(String name, String text) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		f.getParentFile().mkdirs();
		FileOutputStream o = new FileOutputStream(f);
		o.write(text.getBytes("UTF-8"));
		o.close();
		return open(f.getPath());
	}

	protected LocalBookReader open(String path) {
		SingleBookEntry sbe = new SingleBookEntry();
		sbe.url = path;
		Intent in = new Intent();
		in.putExtra("bkintro", sbe.getBundle());
		controller = Robolectric.buildActivity(LocalBookReader.class, in).setup();
		idle();
		return controller.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void menu(LocalBookReader r) {
		r.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
	}

	protected static void click(LocalBookReader r, int id) {
		r.findViewById(id).performClick();
		idle();
	}

	protected static void item(AdapterView<?> list, int pos) {
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, pos);
		idle();
	}

	protected static ReaderView view(BookReader r) {
		return ReflectionHelpers.getField(r, "readerView");
	}

	/** Taps button i of the tool bar ReaderView draws at the top (0 contents, 1 font, 2 brightness). */
	public static void tool(BookReader r, int i) {
		ReaderView rv = view(r);
		Object vp = ReflectionHelpers.getField(rv, "viewPanel");
		int x = ((int[]) ReflectionHelpers.getField(vp, "panelDrawBMPsPx"))[i] + 2;
		int y = ((int[]) ReflectionHelpers.getField(vp, "panelDrawBMPsPy"))[i] + 2;
		long t = SystemClock.uptimeMillis();
		rv.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		rv.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Touches a custom view at (x, y) in its own coordinates. */
	protected static void touch(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Waits for a background thread of the app, running the main looper meanwhile. */
	protected static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(50);
			idle();
		}
	}
}
