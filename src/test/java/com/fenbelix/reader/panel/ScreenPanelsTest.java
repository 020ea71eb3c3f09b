package com.fenbelix.reader.panel;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.widget.GridView;

import com.fenbelix.reader.R;
import com.fenbelix.reader.reader.LocalBookReader;
import com.fenbelix.reader.reader.ReaderCSS;
import com.fenbelix.reader.reader.ReaderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screen and theme tabs of the main panel (MENU key). */
@RunWith(RobolectricTestRunner.class)
public class ScreenPanelsTest extends PanelTestBase {

	@Test
	public void screenTabSetsSpacingColoursBlankLinesStripesAndJump() throws Exception {
		LocalBookReader r = open("screen.txt", book(3, null));
		ReaderCSS css = r.readerCSS;
		SharedPreferences saved = r.getSharedPreferences(ReaderCSS.CSSNAME, 0);
		menu(r);
		GridView grid = (GridView) r.findViewById(R.id.panel_main_grid);

		// line spacing: the + button widens it by one and the reader keeps it
		int spacing = css.lineSpace;
		item(grid, 0);
		click(r, R.id.panel_seekbar_plus);
		assertEquals(spacing + 1, css.lineSpace);
		assertEquals(spacing + 1, saved.getInt(ReaderCSS.LINESPACE, 0));

		// colours: a touch below the centre of the circle is pure blue, for the font
		item(grid, 1);
		android.view.View circle = r.findViewById(R.id.color_circle);
		touch(circle, circle.getWidth() / 2, circle.getHeight() - 2);
		assertEquals(0xFF0000FF, css.fontcol);
		// the background tab, then the far end of the lower slider (blue to black)
		click(r, R.id.panel_color_tab_2);
		android.view.View slider = r.findViewById(R.id.color_saturation);
		touch(slider, slider.getWidth(), slider.getHeight() / 2);
		assertEquals(0xFF000000, css.bkColor);
		assertEquals(0xFF0000FF, css.fontcol);

		// compress blank lines and alternating line colour toggle each time
		boolean compress = css.noSpaceLineOn, stripes = css.isBkChangeCol;
		item(grid, 2);
		assertEquals(!compress, css.noSpaceLineOn);
		item(grid, 3);
		assertEquals(!stripes, css.isBkChangeCol);
		assertEquals(!stripes, saved.getBoolean(ReaderCSS.BKCHANGECOL, stripes));

		// jump by progress: the panel closes and the reader is in scroll-bar mode
		item(grid, 4);
		assertEquals(ReaderView.SCOLL_MODE, view(r).readMode);
		assertNull(r.findViewById(R.id.panel_main_grid));
	}

	@Test
	public void themeTabChangesThePage() throws Exception {
		LocalBookReader r = open("theme.txt", book(3, null));
		ReaderCSS css = r.readerCSS;
		menu(r);
		click(r, R.id.panel_main_button_2);
		GridView grid = (GridView) r.findViewById(R.id.panel_main_grid);
		// skin colours from the raw theme files, in grid order
		int[] fonts = { 3877402, 1714746, 14739696, 1980958, 13684944, 2759178 };
		int[] backs = { 16115400, 14216440, 1981023, 14544592, 2105376, 13146724 };
		for (int i = 5; i >= 0; i--) {
			item(grid, i);
			assertEquals(i, css.themeID);
			assertEquals(0xFF000000 | fonts[i], css.fontcol);
			assertEquals(0xFF000000 | backs[i], css.bkColor);
			// the alternate line colour is the background one sixth of the way to black
			for (int shift = 0; shift <= 16; shift += 8)
				assertEquals(((backs[i] >> shift) & 255) * 5 / 6, (css.bkColor2 >> shift) & 255, 2);
			assertNotNull(css.backBMP);
		}
	}
}
