/*
 * Drives LocalBookReader's auto-read panel through the PanelTestBase helpers. Movement is measured
 * through paintPy, read by reflection from the view's tprSet. The test first turns pages every 3 s
 * and expects at least half a screen of movement. It then switches to pixel mode at a higher speed
 * and expects any movement. Finally it switches auto-read off and expects no movement for a
 * second.
 */
package com.fenbelix.reader.panel;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.widget.GridView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.reader.LocalBookReader;
import com.fenbelix.reader.reader.ReaderCSS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Auto-read panel (Other tab, first icon): by pixels and by page, speed, stop. */
@RunWith(RobolectricTestRunner.class)
public class AutoReadPanelTest extends PanelTestBase {

	/**
	 * paintPy is not exposed, so it is read reflectively. The getField calls fail if tprSet or
	 * paintPy is renamed.
	 */
	private static float paintPy(LocalBookReader r) {
		return (Float) ReflectionHelpers.getField(ReflectionHelpers.getField(view(r), "tprSet"), "paintPy");
	}

	private static void autoReadPanel(LocalBookReader r) {
		menu(r);
		click(r, R.id.panel_main_button_3);
		// The Other tab's first grid item opens the auto-read panel.
		item((GridView) r.findViewById(R.id.panel_main_grid), 0);
	}

	private static void back(LocalBookReader r) {
		r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static void sleep(long ms) throws Exception {
		// The loop sleeps in 50 ms steps and idles the main looper between them, so that posted
		// auto-read work keeps running. A plain sleep would leave that work queued, and the stop
		// check would then prove nothing.
		for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) idle();
	}

	@Test
	public void autoReadScrollsByPixelsOrTurnsPagesAtTheSetSpeedAndStops() throws Exception {
		final LocalBookReader r = open("auto.txt", book(15, null));
		ReaderCSS css = r.readerCSS;
		autoReadPanel(r);
		// by page (the saved mode), at the shortest time, 3 s: the screens go by
		assertEquals(1, css.autoReadMode);
		for (int i = 0; i < 36; i++) click(r, R.id.panel_seekbar_plus);
		assertEquals(3000, css.autoReadTime);
		click(r, R.id.panel_autoread_switch);
		assertTrue(css.autoReadOn);
		back(r);
		// Back out of the panel and the menu so that reading continues with auto-read on.
		back(r);
		final float py0 = paintPy(r);
		// A page turn moves paintPy by at least half of the reader's height.
		waitFor(() -> paintPy(r) - py0 >= r.readerRect.height() / 2);

		// by pixels: the seek bar starts at the saved speed, + makes it faster
		autoReadPanel(r);
		click(r, R.id.panel_autoread_pixelmode);
		assertEquals(0, css.autoReadMode);
		int speed = css.autoReadSpeed;
		for (int i = 0; i < 4; i++) click(r, R.id.panel_seekbar_plus);
		// Four presses of + are expected to raise the speed by 2 from its saved value.
		assertEquals(speed + 2, css.autoReadSpeed);
		final float py1 = paintPy(r);
		waitFor(() -> paintPy(r) > py1);

		// stop
		click(r, R.id.panel_autoread_switch);
		assertFalse(css.autoReadOn);
		float py = paintPy(r);
		sleep(1000);
		// A delta of 0 demands an exact match: no scrolling at all after the stop.
		assertEquals(py, paintPy(r), 0f);
	}
}
