/*
 * Plain record for one library entry, either a folder or a book file, keyed by its absolute path
 * with its parent path in father; RefreshBookFiles fills it from disk and compares it with stored
 * rows.
 */
package com.fenbelix.reader.bookfile;

/**
 * 书架文件信息
 * 
 *
 */
public class BookFile {
	public static final String ROOT_FATHER = "/root";
	public String url;
	public String father;
	public String name;
	public String type;
	public int bookCounts;
	public int folderCounts;
	/**
	 * For books this is the file length in bytes; for folders refreshAllOpenBooks reuses it to
	 * hold the number of books below that failed to open.
	 */
	public long size;
	public int isnew;				 //文件或文件夹是否更新,不需写到db

	/** 文件的打开状态(从未打开为0、打开成功为1、打开失败为-1),不需写到db */
	public int isopen;

	protected boolean updateSql = false;

	public static final String TYPE_FOLDER = "f";
	public static final String TYPE_BRM = "brm";
	public static final String TYPE_UMD = "umd";
	public static final String TYPE_TXT = "txt";

	public static final int OPEN_SUCCESS = 1;
	public static final int OPEN_NOT = 0;
	public static final int OPEN_FAIL = -1;

	public static final int UPDATE_DEL = -1;
	public static final int UPDATE_REFRESH = 0;
	public static final int UPDATE_ADD = 1;
	
	/** 记录选中状态,不需写到db */
	public boolean ischeck = false;
	/** 数据库索引单元 */
	public String gbkAlpha;
	
	protected int updateType = UPDATE_REFRESH;
}
