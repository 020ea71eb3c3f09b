package com.wellevio.library.book;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter laid out: the text cut into lines, the line count of each page, the current page. Positions are
 * character indexes in the text.
 */
public class BookCache {
	String title = "";
	String text = "";
	final List<String> lines = new ArrayList<String>();
	final List<Integer> lineStarts = new ArrayList<Integer>();
	int linesPerPage = 1;
	int curPage;

	public int getCurPage() {
		return curPage;
	}

	public int getPageCount() {
		return Math.max(1, (lines.size() + linesPerPage - 1) / linesPerPage);
	}

	public void setPage(int page) {
		curPage = Math.max(0, Math.min(page, getPageCount() - 1));
	}

	public void pageFirst() {
		curPage = 0;
	}

	/** Position in the text of the current page's first line */
	public int getCurPagePosition() {
		int line = curPage * linesPerPage;
		return line < lineStarts.size() ? lineStarts.get(line) : 0;
	}

	/** Turns to the page that holds this position */
	void setPosition(int position) {
		int line = 0;
		while (line + 1 < lineStarts.size() && lineStarts.get(line + 1) <= position) {
			line++;
		}
		setPage(line / linesPerPage);
	}

	List<String> getPageLines() {
		int from = Math.min(curPage * linesPerPage, lines.size());
		return lines.subList(from, Math.min(from + linesPerPage, lines.size()));
	}
}
