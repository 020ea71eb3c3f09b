/*
 * Stores BookFile rows in an SQLite table whose name each caller passes in, through a
 * BookSQLiteOpenHelper that opens either the default database file or the copy file. Callers get
 * the shared instance from getDatabaseManager, or a separate copy-backed instance from
 * getCopyDatabaseManager. With it they can insert, update and delete rows keyed by url, list the
 * rows under a father path, search by name or gbkAlpha, or fetch one row by url. Each non-static
 * public method is synchronized, opens the database itself and closes it before returning, so no
 * connection is held between calls.
 */
package com.fenbelix.reader.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenbelix.reader.bookfile.BookFile;

import java.util.Vector;

public class BookDatabaseManager {
	/**
	 * Shared instance handed out by getDatabaseManager; it is built with the context passed on the
	 * first call, and contexts passed later are ignored.
	 */
	private static BookDatabaseManager mySelf = null;
	private BookSQLiteOpenHelper myDataBase = null;
	
	private BookDatabaseManager(Context context){
		mySelf = this;
		myDataBase = new BookSQLiteOpenHelper(context);
	}	
	/**
	 * Opens the database file named by dbPath instead of the default and leaves mySelf untouched,
	 * so copy instances stay separate from the shared one.
	 */
	private BookDatabaseManager(Context context,String dbPath){
		myDataBase = new BookSQLiteOpenHelper(context,dbPath);
	}	
	public static BookDatabaseManager getDatabaseManager(Context context){
		if(null == mySelf)
			mySelf = new BookDatabaseManager(context);
		return mySelf;
	}
	/**
	 * Builds a new instance on every call, each backed by the BookSQLiteOpenHelper.COPY_NAME file.
	 */
	public static BookDatabaseManager getCopyDatabaseManager(Context context){
		BookDatabaseManager database = new BookDatabaseManager(context,BookSQLiteOpenHelper.COPY_NAME);
		return database;
	}

	/**
	 * Binds the ten BookFile fields to the placeholders in column order; DBname is joined into the
	 * statement text, so it must name an existing table such as
	 * BookSQLiteOpenHelper.TABLE_BookFile. Always returns 0.
	 */
	public synchronized int addElements_BookFile(BookFile bf,String DBname){
		SQLiteDatabase db = myDataBase.getWritableDatabase();
		db.execSQL("insert into "+DBname+
				" (url,father,name,type,folderCounts,bookCounts,size,isnew,isopen,gbkAlpha) values (?,?,?,?,?,?,?,?,?,?)",
				new Object[]{bf.url,bf.father,bf.name,bf.type,bf.folderCounts,bf.bookCounts,bf.size,bf.isnew,bf.isopen,bf.gbkAlpha});
		db.close();
		return 0;
	}
	/**
	 * Removes every row whose url equals bf.url; no other field of bf is read.
	 */
	public synchronized int deleteElements_BookFile(BookFile bf,String DBname){
		SQLiteDatabase db = myDataBase.getWritableDatabase();
		db.execSQL("delete from "+(DBname)+
				" where url=?",new Object[]{bf.url});
		db.close();
		return 0;
	}
	/**
	 * Rewrites all other columns of the rows matching bf.url; when no row matches, nothing is
	 * inserted.
	 */
	public synchronized int updateElements_BookFile(BookFile bf,String DBname){
		SQLiteDatabase db = myDataBase.getWritableDatabase();
		db.execSQL("update "+DBname+
				" set father=?,name=?,type=?,folderCounts=?,bookCounts=?,size=?,isnew=?,isopen=?,gbkAlpha=? where url=?",
				new Object[]{bf.father,bf.name,bf.type,bf.folderCounts,bf.bookCounts,bf.size,bf.isnew,bf.isopen,bf.gbkAlpha,bf.url});
		db.close();
		return 0;
	}
	/**
	 * With a null or empty father, returns one row per distinct father value (GROUP BY); otherwise
	 * returns the rows whose father equals it. With isOrder, rows arrive sorted by gbkAlpha and
	 * are then split so folders (type "f") and new books (isnew not 0) come before the rest, each
	 * part keeping its sorted order. For example, rows A book, B folder, C new book come back as
	 * B, C, A.
	 */
	public synchronized Vector<BookFile> searchElements_BookFile(String DBname,String father,boolean isOrder){
		BookFile bookfile = null;
		Cursor cursor = null;
		SQLiteDatabase db = myDataBase.getReadableDatabase();
		Vector<BookFile> vecBook = new Vector<BookFile>();
		Vector<BookFile> vecFolder = new Vector<BookFile>();
		if (father==null||father.equals("")){
			if(isOrder)
				cursor = db.rawQuery("SELECT * FROM "+DBname+" GROUP BY father ORDER BY gbkAlpha ASC", null);
			else
				cursor = db.rawQuery("SELECT * FROM "+DBname+" GROUP BY father",null);
		}
		else {
			if(isOrder)
				cursor = db.rawQuery("SELECT * FROM "+DBname+" where father=? ORDER BY gbkAlpha ASC", new String[]{father});
			else
				cursor = db.rawQuery("SELECT * FROM "+DBname+" where father=?",new String[]{father});
		}
		while (cursor.moveToNext()) {    
			bookfile = new BookFile();
			bookfile.url = cursor.getString(cursor.getColumnIndex("url"));
			bookfile.father = cursor.getString(cursor.getColumnIndex("father"));
			bookfile.name = cursor.getString(cursor.getColumnIndex("name"));
			bookfile.type = cursor.getString(cursor.getColumnIndex("type"));
			bookfile.folderCounts = cursor.getInt(cursor.getColumnIndex("folderCounts"));
			bookfile.bookCounts = cursor.getInt(cursor.getColumnIndex("bookCounts"));
			bookfile.size = cursor.getLong(cursor.getColumnIndex("size"));
			bookfile.isnew = cursor.getInt(cursor.getColumnIndex("isnew"));
			bookfile.isopen = cursor.getInt(cursor.getColumnIndex("isopen"));
			bookfile.gbkAlpha = cursor.getString(cursor.getColumnIndex("gbkAlpha"));
			if (isOrder){
				// folders and new books are listed first
				if (bookfile.type.equals("f") || bookfile.isnew != 0)
					vecFolder.add(bookfile);
				else
					vecBook.addElement(bookfile);
			}
			else
				vecBook.addElement(bookfile);
		}
		cursor.close();
		db.close();
		// Joining is skipped when no folder or new book was found, because vecBook then already
		// holds every row in order.
		if (isOrder && vecFolder.size() > 0){
			for (int i = 0;i < vecBook.size();i ++){
				vecFolder.add(vecBook.elementAt(i));
			}
			return vecFolder;
		}
		else
			return vecBook;
	}
	private String getGbkAlphaQueryStr(String DBName,boolean isOrder){
		if(isOrder)
			return "SELECT * FROM "+DBName+" where gbkAlpha LIKE ? ORDER BY gbkAlpha ASC";
		else
			return "SELECT * FROM "+DBName+" where gbkAlpha LIKE ?";
	}
	private String getNameQueryStr(String DBName,boolean isOrder){
		if(isOrder)
			return "SELECT * FROM "+DBName+" where name LIKE ? ORDER BY gbkAlpha ASC";
		else
			return "SELECT * FROM "+DBName+" where name LIKE ?";
	}
	/**
	 * Matches query anywhere in gbkAlpha (isAlpha) or in name by wrapping it as %query%, and drops
	 * folders from the result. A null or empty query returns an empty vector without running a
	 * query.
	 */
	public synchronized Vector<BookFile> queryElements_BookFile(String DBname,String query,boolean isOrder,boolean isAlpha){
		BookFile bookfile = null;
		Cursor cursor = null;
		SQLiteDatabase db = myDataBase.getReadableDatabase();
		Vector<BookFile> vecBook = new Vector<BookFile>();
		if (query==null||query.equals("")){
			db.close();
			return vecBook;
		}
		else {
			if(isAlpha){
				cursor = db.rawQuery(getGbkAlphaQueryStr(DBname,isOrder),new String[]{"%"+query+"%"});
			}
			else
				cursor = db.rawQuery(getNameQueryStr(DBname,isOrder),new String[]{"%"+query+"%"});
		}
		while (cursor.moveToNext()) {    
			bookfile = new BookFile();
			bookfile.url = cursor.getString(cursor.getColumnIndex("url"));
			bookfile.father = cursor.getString(cursor.getColumnIndex("father"));
			bookfile.name = cursor.getString(cursor.getColumnIndex("name"));
			bookfile.type = cursor.getString(cursor.getColumnIndex("type"));
			bookfile.folderCounts = cursor.getInt(cursor.getColumnIndex("folderCounts"));
			bookfile.bookCounts = cursor.getInt(cursor.getColumnIndex("bookCounts"));
			bookfile.size = cursor.getLong(cursor.getColumnIndex("size"));
			bookfile.isnew = cursor.getInt(cursor.getColumnIndex("isnew"));
			bookfile.isopen = cursor.getInt(cursor.getColumnIndex("isopen"));
			bookfile.gbkAlpha = cursor.getString(cursor.getColumnIndex("gbkAlpha"));
			if(!bookfile.type.equals("f"))
				vecBook.addElement(bookfile);
		}
		cursor.close();
		db.close();
		return vecBook;
	}
	/**
	 * Returns the first row with the given url, or null when none matches; the break stops reading
	 * after one row.
	 */
	public synchronized BookFile searchElement_BookFile(String DBname,String url){
		BookFile bookfile = null;
		SQLiteDatabase db = myDataBase.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM "+DBname+" where url=?",new String[]{url});
		while (cursor.moveToNext()) {  
			bookfile = new BookFile();
			bookfile.url = cursor.getString(cursor.getColumnIndex("url"));
			bookfile.father = cursor.getString(cursor.getColumnIndex("father"));
			bookfile.name = cursor.getString(cursor.getColumnIndex("name"));
			bookfile.type = cursor.getString(cursor.getColumnIndex("type"));
			bookfile.folderCounts = cursor.getInt(cursor.getColumnIndex("folderCounts"));
			bookfile.bookCounts = cursor.getInt(cursor.getColumnIndex("bookCounts"));
			bookfile.size = cursor.getLong(cursor.getColumnIndex("size"));
			bookfile.isnew = cursor.getInt(cursor.getColumnIndex("isnew"));
			bookfile.isopen = cursor.getInt(cursor.getColumnIndex("isopen"));
			bookfile.gbkAlpha = cursor.getString(cursor.getColumnIndex("gbkAlpha"));
			break;
		}
		cursor.close();
		db.close();
		return bookfile;
	}
}
