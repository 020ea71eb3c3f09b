/*
 * Paints reading pages onto a Canvas from the layout held by BookView: the background, the current
 * page's lines, then a header and footer in a smaller paint. The header names come from an
 * optional OnDrawListener, so without one only the footer is drawn. Page turns pass straight to
 * BookView. drawFirst paints a separate title page centred on the view.
 */
package com.wellevio.library.book;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.wellevio.ui.bookshelf.ReadConfig;

/**
 * Draws pages: background, header (book title, chapter title), text, footer (battery, time, page number); and
 * the cover page.
 */
public class OnlineBookFactory {
	/**
	 * Supplies the header's book and chapter names on each draw.
	 */
	public interface OnDrawListener {
		String getBookName();

		String getChapterName();
	}

	private final BookView bookView;
	private final ReadConfig config;
	private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnDrawListener drawListener;

	public OnlineBookFactory(BookView bookView, ReadConfig config) {
		this.bookView = bookView;
		this.config = config;
	}

	public void setOnDrawListener(OnDrawListener listener) {
		drawListener = listener;
	}

	public boolean pageDown() {
		return bookView.pageDown();
	}

	public boolean pageUp() {
		return bookView.pageUp();
	}

	public String getChapterTitle() {
		return bookView.getCache(BookView.PageIndex.current).title;
	}

	/** Left of the footer: the battery */
	public String getBatteryText() {
		// The value is multiplied by 100 and rounded, so 0.57 shows as 57%.
		return "电量" + Math.round(config.getBatteryPercent() * 100) + "%";
	}

	public void draw(Canvas canvas) {
		canvas.drawColor(config.getBgColor());
		// Uses BookView's own paint, so drawing uses the text size that layout measured with; only
		// the colour is set here.
		Paint paint = bookView.paint;
		paint.setColor(config.getTextColor());
		float margin = bookView.margin();
		// The first baseline sits one text height below the top margin, because drawText places
		// text by its baseline.
		float y = bookView.top() + paint.getTextSize();
		BookCache cache = bookView.getCache(BookView.PageIndex.current);
		for (String line : cache.getPageLines()) {
			canvas.drawText(line, margin, y, paint);
			// Steps by the same lineHeight that layout used, so the lines it put on a page fit
			// between the margins.
			y += bookView.lineHeight();
		}
		infoPaint.setColor(config.getTextColor());
		// Info text is sized from the top margin: a 30 dp top gives 12 dp text.
		infoPaint.setTextSize(bookView.top() / 2.5f);
		infoPaint.setTextAlign(Paint.Align.LEFT);
		// The header baseline sits at 60% of the top margin, and the footer baseline 35% of the
		// bottom margin above the view's lower edge.
		float headY = bookView.top() * 0.6f;
		float footY = bookView.height - bookView.bottom() * 0.35f;
		if (drawListener != null) {
			canvas.drawText(drawListener.getBookName(), margin, headY, infoPaint);
		}
		canvas.drawText(getBatteryText(), margin, footY, infoPaint);
		infoPaint.setTextAlign(Paint.Align.CENTER);
		// A new formatter is made on each draw; the clock changes only when the page is redrawn.
		canvas.drawText(new SimpleDateFormat("HH:mm").format(new Date()), bookView.width / 2f, footY, infoPaint);
		infoPaint.setTextAlign(Paint.Align.RIGHT);
		if (drawListener != null) {
			canvas.drawText(drawListener.getChapterName(), bookView.width - margin, headY, infoPaint);
		}
		// The page number is 1-based: curPage 0 of 5 pages shows 1/5.
		canvas.drawText((cache.getCurPage() + 1) + "/" + cache.getPageCount(), bookView.width - margin, footY, infoPaint);
	}

	/** Cover page: title and author */
	public void drawFirst(Canvas canvas, String name, String author) {
		canvas.drawColor(config.getBgColor());
		infoPaint.setColor(config.getTextColor());
		infoPaint.setTextAlign(Paint.Align.CENTER);
		// Sizes derive from the body text size, so the cover follows the reader's font setting;
		// the author line sits two text heights below the title, which is at a third of the
		// height.
		infoPaint.setTextSize(bookView.paint.getTextSize() * 1.6f);
		canvas.drawText(name == null ? "" : name, bookView.width / 2f, bookView.height / 3f, infoPaint);
		infoPaint.setTextSize(bookView.paint.getTextSize());
		canvas.drawText(author == null ? "" : author, bookView.width / 2f, bookView.height / 3f + infoPaint.getTextSize() * 2,
				infoPaint);
	}
}
