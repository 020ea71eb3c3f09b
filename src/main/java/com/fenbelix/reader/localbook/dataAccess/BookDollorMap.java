package com.fenbelix.reader.localbook.dataAccess;

public class BookDollorMap {
	//the $ pos in Characters, if -1(INVAILD), the page is the end of a chapter
	public int stCharIndex = -1;
	//the stCharIndex - 1 pos in file
	public long stFilePos;
	//the pos -> query entry
	public int mapID;
	//how many Char length [stCharIndex, themapID)
	public int charLength;
	//before $,have how many byte
	public int byteDataLength;
}
