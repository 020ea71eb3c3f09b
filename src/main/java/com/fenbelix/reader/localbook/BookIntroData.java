/*
 * Serializable summary of one book for display and resuming: title, author, local or online type,
 * reading status, progress, cover image, last read time and saved reading position. NAME is a
 * storage key, and the int constants are the values for bookType and status.
 */
package com.fenbelix.reader.localbook;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 图书摘要信息的实体类
 */
public class BookIntroData implements Serializable{
	private static final long serialVersionUID = 8346640309110096030L;
	public static final String NAME = "bkintro";
	
	public static final int BOOKTYPE_LOCAL = 0;			//在本地
	public static final int BOOKTYPE_ONLINE = 1;			//在线

	public static final int NOREADING = 0;
	public static final int READING = 1;
	public static final int READOVER = 2;
	public static final int CANTPARSE = 3;
	public String bookName;
	public String author;
	public int bookType = 0;
	public String url;
	public int status;
	public int percent;
	public String intro;
	public Bitmap coverPic;
	public long lastReadTime;
	public long pageStartPos;//阅读的起始
	public int beginIndex;// 在一行中的索引值
	public int firstLineOffset;//第一行相对pageStartindex后 的 偏移量
	public int chapCounts = 0;	// 章节数
	public int newChapCpunts = 0;
	
	//在线阅读使用
	private static final String LOCALBOOKID = "localbookid";
	/**
	 * Starts as the LOCALBOOKID marker and keeps it unless an online ID is assigned.
	 */
	public String onlineBookid = LOCALBOOKID;
}
