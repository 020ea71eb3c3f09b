/*
 * One laid-out line of a page: a type constant, its start index and char count, a color, optional
 * mark or comment data, and mixed-content data.
 */
package com.fenbelix.reader.localbook.dataAccess;

import com.fenbelix.reader.localbook.BookIndexData;

public class PageLine {
	public static final int L_TYPE_NORMAL = 0;
	public static final int L_TYPE_MARK = 1;
	public static final int L_TYPE_COMMEMT = 2;
	public static final int L_TYPE_MIX = 3;
	public static final int L_TYPE_MIX_M = 4;

	public int type;
	public int startindex;
	public int count;
	public int color;
	public boolean iscommentMark;
	public int[][] mixdata;
	public BookIndexData markData;
	public BookIndexData commentData;

	public PageLine() {
	}

	/**
	 * Copies fields one by one; markData, commentData and the mixdata array are shared with the
	 * source line, not duplicated.
	 */
	public PageLine(PageLine pLine) {
		type = pLine.type;
		startindex = pLine.startindex;
		count = pLine.count;
		color = pLine.color;
		markData = pLine.markData;
		commentData = pLine.commentData;
		iscommentMark = pLine.iscommentMark;
		mixdata = pLine.mixdata;
	}
}
