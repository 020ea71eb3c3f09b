package com.fenbelix.reader.localbook.dataAccess;

import android.graphics.Bitmap;

import com.fenbelix.reader.localbook.BookIndexData;

public interface BookDecoder {
	public final int TEXT_BOOK = 0, // text book
			PIC_BOOK = 1, //picture book
			PIC_TEXT_BOOK = 2, //picture with text book
			ONLINE_BOOK = 3; //load online content
	
	public final int LOAD_CONTENT_OK = 0, // get book text content ok
			LOAD_CONTENT_CANCEL = 1,
			LOAD_CONTENT_NOTICE = 2; //tell book need reader, then load content in book
	
	boolean	openBook(MessageData md) throws Exception;
	
	void notifyBookReader();
	
	int getBookType();
	
	String getBookName();
	
	String getBookAuthor();
	
	Bitmap getCoverPic();
	
	BookIndexData[] getBookChapter();
	
	int getBookPageLen(int chapterIndex, boolean bModify);

	byte[] getPic(int picIndex);
	
	int[][] getPicInfo();

	BookPage getNewPage(int startIndex, int endIndex);
	
	String getBookIntro();
	
	void freeDecoder();
	
	int getTotalLen();
	
	int countBytesLength(char[] cData, int pos, int length);
	
}
