package com.fenbelix.reader.localbook.dataAccess;

public class BookPage {
	
	// page line information
	public PageLine[] lines;
	
	// page start position
	public int startPos;
	public int endpos, doJumpPrePos, doJumpNextPos;
	
	//content index of this page
	public int startindex; 
	public int endindex;
	
	public char[] content;
	//the content start index in the book
	public int contentStartPos;
	
	//the data associate with BookDataBlock ref	
	public char[] data;
	public int frontBufferIndex, endBufferIndex;
	
	//for online book
	public int ol_errorCode = OL_LOAD_PAGE_SUCCESS;
	public String ol_chapid;
	public String ol_prechapid;
	public String ol_nextchapid;
	
	public static final int OL_LOAD_PAGE_SUCCESS = 10000,
							OL_LOAD_LPAGE_FAIL = 10001, 
							OL_LOAD_OPAGE_FAIL = 10002,
							OL_LOAD_PAGE_FAIL = 10003,
							OL_LOAD_NEED_CHARGE = 10004;
}
