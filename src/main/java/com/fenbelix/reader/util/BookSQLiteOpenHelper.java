/*
 * Creates and versions the single BookFile table, inside either book.db or a database file the
 * caller names. onCreate builds the CREATE statement from column_BookFolder. onUpgrade drops the
 * table and recreates it, so stored rows are lost when VERSION changes.
 */
package com.fenbelix.reader.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookSQLiteOpenHelper extends SQLiteOpenHelper{
	private final static int VERSION = 2;
	public final static String NAME = "book.db";
	public final static String COPY_NAME = "bookcopy.db";
	public final static String TABLE_BookFile = "BookFile";
	
	public BookSQLiteOpenHelper(Context context) {
		super(context, NAME, null, VERSION);
	}
	public BookSQLiteOpenHelper(Context context, String name) {
		super(context, name, null, VERSION);
	}
	/**
	 * Each entry is a column name followed by its declared type; url is the column that the
	 * manager's update, delete and lookup queries match on.
	 */
	public final String[] column_BookFolder =
	{
		"url String",				//电子书节的路径url，在数据库中唯一标示
		"father String",			//电子书节的父路径url
		"name String",				//电子书节名
		"type String",				//电子书节类型
		"folderCounts int",			//包含的文件夹数
		"bookCounts int",			//包含的电子书数
		"size long",				//电子书大小
		"isnew int",				//是否是新加入的电子书，非0表示新书
		"isopen int", 				//是否已打开过一次
		"gbkAlpha String",			//电子书的gbk码
	};
	@Override
	public void onCreate(SQLiteDatabase db){
		db.execSQL(createDB(TABLE_BookFile,column_BookFolder));
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
		db.execSQL(deleteDB(TABLE_BookFile));
		onCreate(db);
	}
	/**
	 * Joins the entries with commas inside parentheses; for example, table BookFile with url
	 * String and father String gives CREATE TABLE IF NOT EXISTS BookFile (url String,father
	 * String).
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
	private String deleteDB(String dbName){
		StringBuffer sb = new StringBuffer();
		sb.setLength(0);
		sb.append("DROP TABLE IF EXISTS ");
		sb.append(dbName);
		return (new String(sb));
	}
}
