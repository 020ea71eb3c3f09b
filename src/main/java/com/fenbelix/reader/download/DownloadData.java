package com.fenbelix.reader.download;

import java.io.Serializable;

/**
 * Serializable record of one download, carried in Intent extras and handler messages and saved by
 * DatabaseManager. Its id is "Download" followed by the creation time in milliseconds.
 */
public class DownloadData implements Serializable{
	private static final long serialVersionUID = 6360041934783376359L;
	//data
	public String id;
	private final String DOWN="Download";

	/**
	 * The list view draws 1 as running, 2 as paused and 3 as complete, and shows any other value
	 * as an error.
	 */
	public int downloadState;//下载状态	

	public String bookName;//书名
	public String bookAuthor;//作者
	public int bookSize;//当前书的总大小
	public int bookPos;//文件的当前位置
	public String bookType;//文件类型
	public String bookPath;//当前SD卡上的文件地址
	public String bookUrl;//原来的文件下载地址
	public String bookImgPath;//封面的本地地址
	public int isDown;
	public int isLook;
	public DownloadData()
	{
		super();
		String cur=String.valueOf(System.currentTimeMillis());
		id=DOWN+cur;
	}

}
