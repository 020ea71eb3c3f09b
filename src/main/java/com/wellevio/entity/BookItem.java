package com.wellevio.entity;

import java.io.Serializable;

/**
 * 书架上的一本书：网络书（bid）或本地 TXT（path）。
 */
public class BookItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public int id;
	public String bid;
	public String cid;
	public String name;
	public String author;
	/** 0 连载, 1 完结 */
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
	/** 本地书的文件路径，网络书为空 */
	public String path;
	public int onlineID;
}
