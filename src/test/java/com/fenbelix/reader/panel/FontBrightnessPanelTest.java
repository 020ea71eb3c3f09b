/*
 * Drives the reader's font and brightness panels through the PanelTestBase helpers. Each test
 * opens a generated three-chapter book, taps a drawn tool-bar button with tool, clicks panel
 * views, and then reads the ReaderCSS object the reader holds. Tapping the same tool button twice
 * closes and then reopens a panel, which is how the tests show that a panel opens on the state set
 * before. One test ends the activity with two Back keys and reopens the same file, so its checks
 * rest on the saved settings. The last test clicks past each range to check where the values stop.
 */
package com.fenbelix.reader.panel;

import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.fenbelix.reader.R;
import com.fenbelix.reader.reader.LocalBookReader;
import com.fenbelix.reader.reader.ReaderCSS;
import com.fenbelix.reader.util.DensityConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Font and brightness panels, opened from the reader's drawn tool bar; settings kept across opens. */
@RunWith(RobolectricTestRunner.class)
public class FontBrightnessPanelTest extends PanelTestBase {

	@Test
	public void fontPanelSetsBoldUnderlineAndSizeAndOpensOnTheCurrentState() throws Exception {
		LocalBookReader r = open("font.txt", book(3, null));
		// css is the object the panels change, so the asserts below read it straight after each
		// click without fetching it again.
		ReaderCSS css = r.readerCSS;
		// fontSize is in pixels, so it is turned into dip first: if the size is n dip, one + tap
		// should give getPx(n + 1).
		int dip = DensityConst.getDip(css.fontSize);
		// Button 1 of the drawn tool bar is the font panel.
		tool(r, 1);
		click(r, R.id.panel_font_bold);
		click(r, R.id.panel_font_underline);
		click(r, R.id.panel_seekbar_plus);
		assertTrue(css.boldFontOn);
		assertTrue(css.underLineOn);
		assertEquals(DensityConst.getPx(dip + 1), css.fontSize);

		// closed and opened again, one tap on each switch turns it off
		tool(r, 1);
		// A second tap on the same tool button closes the panel, so its bold switch is no longer
		// in the view tree.
		assertNull(r.findViewById(R.id.panel_font_bold));
		tool(r, 1);
		// The reopened panel must show bold and underline as on; otherwise these taps would turn
		// them on, not off.
		click(r, R.id.panel_font_bold);
		click(r, R.id.panel_font_underline);
		assertFalse(css.boldFontOn);
		assertFalse(css.underLineOn);
	}

	@Test
	public void brightnessPanelSetsTheWindowAndNightModeGoesOnAndOff() throws Exception {
		LocalBookReader r = open("light.txt", book(3, null));
		ReaderCSS css = r.readerCSS;
		int light = css.screenLight, dayBack = css.bkColor;
		tool(r, 2);
		// Opening the brightness panel shows this toast about automatic brightness.
		assertEquals("如果亮度调节无效，请您关闭自动亮度调节！", ShadowToast.getTextOfLatestToast());
		click(r, R.id.panel_seekbar_plus);
		// The + button adds 10 to screenLight, and the window brightness is that value over 255,
		// e.g. 100 gives about 0.392.
		assertEquals(light + 10, css.screenLight);
		assertEquals((light + 10) / 255f, r.getWindow().getAttributes().screenBrightness, 0.001f);

		click(r, R.id.panel_brightness_nightmode);
		assertTrue(css.isNightMode);
		// Night mode changes the style name stored under the CSSSET preferences.
		assertEquals(ReaderCSS.NIGHTCSSNAME, r.getSharedPreferences(ReaderCSS.CSSSET, 0).getString("name", ""));
		// The night background is this fixed colour with full alpha OR'd in.
		assertEquals(0xFF000000 | 1052688, css.bkColor);

		// opened again, the switch starts on and one tap brings the day colours back
		tool(r, 2);
		tool(r, 2);
		click(r, R.id.panel_brightness_nightmode);
		assertFalse(css.isNightMode);
		assertEquals(ReaderCSS.CSSNAME, r.getSharedPreferences(ReaderCSS.CSSSET, 0).getString("name", ""));
		// Leaving night mode brings back the exact day background that was read before night mode
		// went on.
		assertEquals(dayBack, css.bkColor);
	}

	@Test
	public void settingsComeBackWhenTheBookIsOpenedAgain() throws Exception {
		LocalBookReader r = open("kept.txt", book(3, null));
		tool(r, 1);
		click(r, R.id.panel_font_bold);
		click(r, R.id.panel_seekbar_plus);
		click(r, R.id.panel_seekbar_plus);
		tool(r, 1);
		// MENU opens the main panel; button 2 is the theme tab and grid item 3 picks theme 3,
		// which is checked later through themeID.
		menu(r);
		click(r, R.id.panel_main_button_2);
		item((android.widget.GridView) r.findViewById(R.id.panel_main_grid), 3);
		// Kept so that the reopened book can be compared with the settings in effect when it
		// closed.
		ReaderCSS before = r.readerCSS;
		// back closes the panel, then the book
		for (int i = 0; i < 2; i++) r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// isFinishing shows that the second Back ended the activity; close() then runs pause, stop
		// and destroy as the system would.
		assertTrue(r.isFinishing());
		close();

		// open(path) starts a new activity on the same file, so any match below comes from saved
		// settings, not from the old object.
		ReaderCSS after = open(r.bookUrl).readerCSS;
		assertNotSame(before, after);
		assertTrue(after.boldFontOn);
		assertEquals(before.fontSize, after.fontSize);
		assertEquals(3, after.themeID);
		assertEquals(before.bkColor, after.bkColor);
	}

	@Test
	public void valuesOutsideTheRangesAreHeldAtTheEnds() throws Exception {
		LocalBookReader r = open("range.txt", book(3, null));
		ReaderCSS css = r.readerCSS;
		tool(r, 1);
		// Twenty taps go past the top, and the size stops at 32 dip; twenty taps down then stop it
		// at 14 dip.
		for (int i = 0; i < 20; i++) click(r, R.id.panel_seekbar_plus);
		assertEquals(DensityConst.getPx(32), css.fontSize);
		for (int i = 0; i < 20; i++) click(r, R.id.panel_seekbar_sub);
		assertEquals(DensityConst.getPx(14), css.fontSize);

		tool(r, 2);
		// Thirty steps of 10 overshoot both ends, so brightness is held at 10 and at 230, and the
		// window follows: 10 / 255 is about 0.039.
		for (int i = 0; i < 30; i++) click(r, R.id.panel_seekbar_sub);
		assertEquals(10, css.screenLight);
		assertEquals(10 / 255f, r.getWindow().getAttributes().screenBrightness, 0.001f);
		for (int i = 0; i < 30; i++) click(r, R.id.panel_seekbar_plus);
		assertEquals(230, css.screenLight);

		// A second tap on the brightness button closes that panel before MENU opens the main one.
		tool(r, 2);
		menu(r);
		item((android.widget.GridView) r.findViewById(R.id.panel_main_grid), 0);
		// Screen tab item 0 is line spacing; 25 taps hold it at 20 dip.
		for (int i = 0; i < 25; i++) click(r, R.id.panel_seekbar_plus);
		assertEquals(DensityConst.getPx(20), css.lineSpace);
	}
}
