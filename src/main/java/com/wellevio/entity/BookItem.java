package com.wellevio.entity;

import java.io.Serializable;

/**
 * A book on the shelf: an online book (bid) or a local TXT (path).
 */
public class BookItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String bid;
	public String cid;
	public String name;
	public String author;
	/** 0 ongoing, 1 finished */
	public int status;
	public String wordNum;
	public String shortDesc;
	public String longDesc;
	public String littleCoverUrl;
	public String bigCoverUrl;
	public String classFication;
	public String clickStr;
	public int freeCount;
	public long totalCount;
	public int isUpdata;
	public long lastDate;
	public String lastUpdata;
	public String lastTitle;
	public int lastChapterPos;
	public int lastPosition;
	public long timeStamp;
	/** File path of a local book, empty for an online book */
	public String path;
	public int onlineID;
}
