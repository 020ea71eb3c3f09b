/*
 * Lays out one chapter into fixed-height pages and tracks the page being read in a single
 * BookCache. setContent stores the text, lays it out, then moves to the page holding a character
 * position. reset lays out again and keeps the first character of the page being read. setSize
 * only stores the size, so setContent or reset must follow for it to take effect. With no size
 * set, each paragraph stays one line and all lines share one page.
 */
package com.wellevio.library.book;

import android.content.Context;
import android.graphics.Paint;

import com.wellevio.ui.bookshelf.ReadConfig;

/**
 * Layout: cuts the current chapter into pages by page size, text size and line spacing, and remembers the page read.
 */
public class BookView {
	public enum PageIndex {
		current
	}

	private final BookCache current = new BookCache();
	private final ReadConfig config;
	private final float density;
	private final float scaledDensity;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int width;
	int height;

	public BookView(Context context, ReadConfig config) {
		this.config = config;
		density = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
	}

	/**
	 * Only one cache exists, so every index returns the same one.
	 */
	public BookCache getCache(PageIndex index) {
		return current;
	}

	/** A new chapter: starts at the page that holds position */
	public void setContent(String title, String text, int position) {
		current.title = title == null ? "" : title;
		current.text = text == null ? "" : text;
		layout();
		// Layout has already clamped the old page; setPosition then picks the page from the new
		// line starts.
		current.setPosition(position);
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Text size, line spacing or page size changed: lays out again and stays at the position read */
	public void reset() {
		// The position is read before layout clears lineStarts; afterwards it would come from the
		// new lines.
		int position = current.getCurPagePosition();
		layout();
		current.setPosition(position);
	}

	public boolean pageDown() {
		if (current.curPage + 1 >= current.getPageCount()) {
			return false;
		}
		current.curPage++;
		return true;
	}

	public boolean pageUp() {
		if (current.curPage == 0) {
			return false;
		}
		current.curPage--;
		return true;
	}

	float margin() {
		return 14 * density;
	}

	float top() {
		return 30 * density;
	}

	float bottom() {
		return 26 * density;
	}

	float lineHeight() {
		return paint.getTextSize() * (1 + config.getLineSpacing());
	}

	private void layout() {
		paint.setTextSize(config.getTextSize() * scaledDensity);
		BookCache c = current;
		c.lines.clear();
		c.lineStarts.clear();
		float textWidth = width - 2 * margin();
		String text = c.text;
		int pos = 0;
		while (pos < text.length()) {
			int end = text.indexOf('\n', pos);
			if (end < 0) {
				end = text.length();
			}
			while (pos < end) {
				// breakText counts the characters that fit in textWidth; with no usable width the
				// whole paragraph becomes one line.
				int n = textWidth > 0 ? paint.breakText(text, pos, end, true, textWidth, null) : end - pos;
				// At least one character per line keeps the loop advancing, even when a single
				// glyph is wider than the line.
				n = Math.max(1, Math.min(n, end - pos));
				c.lines.add(text.substring(pos, pos + n));
				c.lineStarts.add(pos);
				pos += n;
			}
			// Skips the newline; an empty paragraph adds no line, so blank lines take no space in
			// the layout.
			pos = end + 1;
		}
		float textHeight = height - top() - bottom();
		// Example: 600 px of text height with a 40 px line height gives 15 lines per page; with no
		// height, every line goes on one page.
		c.linesPerPage = textHeight > 0 ? Math.max(1, (int) (textHeight / lineHeight())) : Math.max(1, c.lines.size());
		c.setPage(c.curPage);
	}
}
