package com.wellevio.library.book;

import java.util.ArrayList;
import java.util.List;

/**
 * 一章排好版的内容：按行切开的正文，每页的行数，当前页。位置是正文中的字符下标。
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

	/** 当前页第一行在正文中的位置 */
	public int getCurPagePosition() {
		int line = curPage * linesPerPage;
		return line < lineStarts.size() ? lineStarts.get(line) : 0;
	}

	/** 翻到含有这个位置的那一页 */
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
