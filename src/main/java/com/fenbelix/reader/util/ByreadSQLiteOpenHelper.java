/*
 * Creates and versions byRead.db, which holds four tables. BookMarks, BookComment and BookChapter
 * share the column_Book layout, while DownloadList uses column_DownloadList. onCreate issues one
 * CREATE TABLE IF NOT EXISTS statement per table. onUpgrade drops all four before calling
 * onCreate, so a VERSION change discards their contents.
 */
package com.fenbelix.reader.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ByreadSQLiteOpenHelper extends SQLiteOpenHelper{
	private final static int VERSION = 2;
	public final static String NAME = "byRead.db";
	public final static String TABLE_BookMarks = "BookMarks";
	public final static String TABLE_BookComment = "BookComment";
	public final static String TABLE_BookChapter = "BookChapter";
	public final static String TABLE_DownloadList = "DownloadList";
	public ByreadSQLiteOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}
	/**
	 * Column definitions for the DownloadList table, each a name followed by its declared type.
	 */
	public final String[] column_DownloadList =
	{
		"id String",
		"bookName String",
		"bookAuthor String",
		"bookType String",
		"bookSize int",
		"bookPos int",
		"bookUrl String",
		"bookPath String",
		"bookImgPath String",
		"downloadState int",
		"isDown int",
		"isLook int", 
	};
	
	/**
	 * Shared by three tables, so adding or removing an entry here changes the bookmark, comment
	 * and chapter tables together. An existing database only gets the new layout through
	 * onUpgrade, which runs when VERSION is raised.
	 */
	public final String[] column_Book =
	{
		"bookID String",			//电子书的全路径(e.g:/mnt/sdcard/bookfile/zw007.txt
		"pageStartPos long",		//页的起始位置(整个文件的总字节偏移量
		"beginIndex int",			//页的偏移量(p.beginIndex
		"tagColor int",				//书签颜色
		"cStartLines int",			//段落首行在页的偏移量
		"cEndPos long",				//电子书结束位置
		"percentStr String",		//电子书进度百分比
		"content String",	 		//内容摘要
		"title String",
		"editDateStr String",
		"comment String",
		"bookUrl String",			//网络书对应的文件路径(在sdcard上)
		"onlineMarkUrl String",		//网络书签对应的在服务器上的地址(例如 2342#1323)
		"bookName String",
		"bookAuthor String",
		"cStartPos long",			//段落首行在整个文件的总字节偏移量
	};
	@Override
	public void onCreate(SQLiteDatabase db){
		db.execSQL(createDB(TABLE_BookMarks,column_Book));
		db.execSQL(createDB(TABLE_BookComment,column_Book));
		db.execSQL(createDB(TABLE_BookChapter,column_Book));
		db.execSQL(createDB(TABLE_DownloadList,column_DownloadList));
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		db.execSQL(deleteDB(TABLE_BookMarks));
		db.execSQL(deleteDB(TABLE_BookComment));
		db.execSQL(deleteDB(TABLE_BookChapter));
		db.execSQL(deleteDB(TABLE_DownloadList));
		onCreate(db);
	}
	/**
	 * Builds CREATE TABLE IF NOT EXISTS name (col type,col type,...), with a comma after every
	 * entry but the last.
	 */
	private String createDB(String dbName,String dbColumn[]){
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(dbName);
		sb.append(" (");
		for(int i=0;i<dbColumn.length;i++){
			sb.append(dbColumn[i]);
			if(i < dbColumn.length-1)
				sb.append(",");
		}
		sb.append(")");
		return (new String(sb)); 
	}
	/**
	 * Builds DROP TABLE IF EXISTS name, so dropping a table that was never created does not fail.
	 */
	private String deleteDB(String dbName){
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append("DROP TABLE IF EXISTS ");
		sb.append(dbName);
		return (new String(sb));
	}
	
}
