/*
 * Keeps one process-wide instance over ByreadSQLiteOpenHelper and maps BookIndexData and
 * DownloadData objects to rows of a table whose name each caller passes in. Book rows are written
 * through the shared column list BOOK_COLUMNS and bookValues, which keeps insert and update in
 * step, and are read back by column name. Besides row access, it copies a database or private file
 * to and from a folder on the SD card. recoverDatabase closes the helper first, so later calls
 * open the restored file.
 */
package com.fenbelix.reader.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenbelix.reader.download.DownloadData;
import com.fenbelix.reader.localbook.BookIndexData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * The manager of byRead.db: bookmarks, excerpts and chapters (BookIndexData, in the tables
 * BookMarks, BookComment and BookChapter) and the download list (DownloadData). Each call opens
 * the database from the helper and closes it before returning; all are synchronized on this
 * instance.
 */
public class DatabaseManager {
	/**
	 * It is created by the first getDatabaseManager call and, once set, never replaced.
	 */
	private static DatabaseManager mySelf = null;
	private ByreadSQLiteOpenHelper myDataBase = null;

	private DatabaseManager(Context context) {
		// Only the application context is held, so the singleton does not keep an Activity alive.
		myDataBase = new ByreadSQLiteOpenHelper(context.getApplicationContext());
	}

	public static synchronized DatabaseManager getDatabaseManager(Context context) {
		// Synchronizing on the class stops two first calls from building two instances. The
		// context passed on later calls is ignored.
		if (null == mySelf)
			mySelf = new DatabaseManager(context);
		return mySelf;
	}

	/**
	 * The order matters: bookValues must list the fields in the same order, and the update builder
	 * relies on bookID being first.
	 */
	private static final String BOOK_COLUMNS = "bookID,pageStartPos,beginIndex,tagColor,cStartLines,cEndPos,percentStr,content,title,editDateStr,comment,bookUrl,onlineMarkUrl,bookName,bookAuthor,cStartPos";

	private Object[] bookValues(BookIndexData b) {
		// These values are bound to the ? placeholders in exactly this order.
		return new Object[] { b.bookID, b.pageStartPos, b.beginIndex, b.tagColor, b.cStartLines, b.cEndPos, b.percentStr,
				b.content, b.title, b.editDateStr, b.comment, b.bookUrl, b.onlineMarkUrl, b.bookName, b.bookAuthor, b.cStartPos };
	}

	public synchronized int addElements_BookIndexData(BookIndexData b, String DBname) {
		SQLiteDatabase db = myDataBase.getWritableDatabase();
		// There are sixteen placeholders, one per column in BOOK_COLUMNS.
		db.execSQL("insert into " + DBname + " (" + BOOK_COLUMNS + ") values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", bookValues(b));
		db.close();
		// The result is 0 in every case; SQL errors surface as exceptions from execSQL instead.
		return 0;
	}

	/** Rows are matched by bookID. */
	public synchronized int updateElements_BookIndexData(BookIndexData b, String DBname) {
		Object[] values = bookValues(b);
		Object[] args = new Object[values.length];
		// args holds values 1 to 15 shifted down, with bookID last, matching the SET list and then
		// the WHERE clause.
		System.arraycopy(values, 1, args, 0, values.length - 1);
		args[values.length - 1] = b.bookID;
		SQLiteDatabase db = myDataBase.getWritableDatabase();
		// Dropping bookID and turning each comma into =?, gives
		// pageStartPos=?,beginIndex=?,...,cStartPos, and the appended =? completes the last
		// column.
		db.execSQL("update " + DBname + " set " + BOOK_COLUMNS.substring("bookID,".length()).replace(",", "=?,")
				+ "=? where bookID=?", args);
		db.close();
		return 0;
	}

	public synchronized int deleteElements_BookIndexData(BookIndexData b, String DBname) {
		SQLiteDatabase db = myDataBase.getWritableDatabase();
		// Every row sharing this bookID is removed, not just one.
		db.execSQL("delete from " + DBname + " where bookID=?", new Object[] { b.bookID });
		db.close();
		return 0;
	}

	/** Deletes every row of one book. */
	public synchronized int deleteElements_BookIndexData(String bookUrl, String DBname) {
		SQLiteDatabase db = myDataBase.getWritableDatabase();
		db.execSQL("delete from " + DBname + " where bookUrl=?", new Object[] { bookUrl });
		db.close();
		return 0;
	}

	public synchronized int searchBookDataNum_BookIndexData(String DBname, String bookUrl) {
		SQLiteDatabase db = myDataBase.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT count(*) FROM " + DBname + " where bookUrl=?", new String[] { bookUrl });
		// An empty result gives 0.
		int num = cursor.moveToFirst() ? cursor.getInt(0) : 0;
		cursor.close();
		db.close();
		return num;
	}

	/**
	 * The rows of one book: with isOrder in the order of the book (chapters), else newest first.
	 * A null bookUrl gives one row per book.
	 */
	public synchronized Vector<BookIndexData> searchElements_BookIndexData(String DBname, String bookUrl, boolean isOrder) {
		SQLiteDatabase db = myDataBase.getReadableDatabase();
		// Chapters sort by chapter start first, then by page start within a chapter.
		String order = isOrder ? " ORDER BY cStartPos ASC, pageStartPos ASC" : " ORDER BY rowid DESC";
		Cursor cursor;
		// With GROUP BY and no aggregate, SQLite chooses which row of each book supplies the
		// returned columns.
		if (bookUrl == null)
			cursor = db.rawQuery("SELECT * FROM " + DBname + " GROUP BY bookUrl" + order, null);
		else
			cursor = db.rawQuery("SELECT * FROM " + DBname + " where bookUrl=?" + order, new String[] { bookUrl });
		Vector<BookIndexData> vec = new Vector<BookIndexData>();
		while (cursor.moveToNext()) {
			BookIndexData b = new BookIndexData();
			// Columns are found by name, not position. Positions and ends are read as long;
			// counters and colours are read as int.
			b.bookID = cursor.getString(cursor.getColumnIndex("bookID"));
			b.pageStartPos = cursor.getLong(cursor.getColumnIndex("pageStartPos"));
			b.beginIndex = cursor.getInt(cursor.getColumnIndex("beginIndex"));
			b.tagColor = cursor.getInt(cursor.getColumnIndex("tagColor"));
			b.cStartLines = cursor.getInt(cursor.getColumnIndex("cStartLines"));
			b.cEndPos = cursor.getLong(cursor.getColumnIndex("cEndPos"));
			b.percentStr = cursor.getString(cursor.getColumnIndex("percentStr"));
			b.content = cursor.getString(cursor.getColumnIndex("content"));
			b.title = cursor.getString(cursor.getColumnIndex("title"));
			b.editDateStr = cursor.getString(cursor.getColumnIndex("editDateStr"));
			b.comment = cursor.getString(cursor.getColumnIndex("comment"));
			b.bookUrl = cursor.getString(cursor.getColumnIndex("bookUrl"));
			b.onlineMarkUrl = cursor.getString(cursor.getColumnIndex("onlineMarkUrl"));
			b.bookName = cursor.getString(cursor.getColumnIndex("bookName"));
			b.bookAuthor = cursor.getString(cursor.getColumnIndex("bookAuthor"));
			b.cStartPos = cursor.getLong(cursor.getColumnIndex("cStartPos"));
			vec.addElement(b);
		}
		cursor.close();
		db.close();
		return vec;
	}

	public synchronized int addElements_DownloadData(DownloadData d, String DBname) {
		SQLiteDatabase db = myDataBase.getWritableDatabase();
		// This insert fills twelve columns, and id is stored exactly as given in d.
		db.execSQL("insert into " + DBname
				+ " (id,bookName,bookAuthor,bookType,bookSize,bookPos,bookUrl,bookPath,bookImgPath,downloadState,isDown,isLook) values (?,?,?,?,?,?,?,?,?,?,?,?)",
				new Object[] { d.id, d.bookName, d.bookAuthor, d.bookType, d.bookSize, d.bookPos, d.bookUrl, d.bookPath,
						d.bookImgPath, d.downloadState, d.isDown, d.isLook });
		db.close();
		return 0;
	}

	public synchronized int deleteElements_DownloadData(DownloadData d, String DBname) {
		SQLiteDatabase db = myDataBase.getWritableDatabase();
		// Download rows are removed by id alone; the other fields of d play no part.
		db.execSQL("delete from " + DBname + " where id=?", new Object[] { d.id });
		db.close();
		return 0;
	}

	/** Rows are matched by id. */
	public synchronized int updateElements_DownloadData(DownloadData d, String DBname) {
		SQLiteDatabase db = myDataBase.getWritableDatabase();
		// All eleven other fields are overwritten, so d must carry the full row, not only the
		// changed values.
		db.execSQL("update " + DBname
				+ " set bookName=?,bookAuthor=?,bookType=?,bookSize=?,bookPos=?,bookUrl=?,bookPath=?,bookImgPath=?,downloadState=?,isDown=?,isLook=? where id=?",
				new Object[] { d.bookName, d.bookAuthor, d.bookType, d.bookSize, d.bookPos, d.bookUrl, d.bookPath,
						d.bookImgPath, d.downloadState, d.isDown, d.isLook, d.id });
		db.close();
		return 0;
	}

	/** The whole download list in the order it was added; callers pass 0 for type. */
	public synchronized Vector<DownloadData> searchElements_DownloadData(String DBname, int type) {
		SQLiteDatabase db = myDataBase.getReadableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM " + DBname, null);
		Vector<DownloadData> vec = new Vector<DownloadData>();
		while (cursor.moveToNext()) {
			DownloadData d = new DownloadData();
			d.id = cursor.getString(cursor.getColumnIndex("id"));
			d.bookName = cursor.getString(cursor.getColumnIndex("bookName"));
			d.bookAuthor = cursor.getString(cursor.getColumnIndex("bookAuthor"));
			d.bookType = cursor.getString(cursor.getColumnIndex("bookType"));
			d.bookSize = cursor.getInt(cursor.getColumnIndex("bookSize"));
			d.bookPos = cursor.getInt(cursor.getColumnIndex("bookPos"));
			d.bookUrl = cursor.getString(cursor.getColumnIndex("bookUrl"));
			d.bookPath = cursor.getString(cursor.getColumnIndex("bookPath"));
			d.bookImgPath = cursor.getString(cursor.getColumnIndex("bookImgPath"));
			d.downloadState = cursor.getInt(cursor.getColumnIndex("downloadState"));
			d.isDown = cursor.getInt(cursor.getColumnIndex("isDown"));
			d.isLook = cursor.getInt(cursor.getColumnIndex("isLook"));
			vec.addElement(d);
		}
		cursor.close();
		db.close();
		return vec;
	}

	/** The backup folder on the SD card. */
	private static File backupFile(String name) {
		// Backups sit in the .sys folder under the byread home, one file per name.
		return new File(FileSYS.getByreadHome() + "/.sys", name);
	}

	private static File localFile(Context context, String name, boolean isDb) {
		// Databases resolve to the app's database folder; other names resolve to its private files
		// folder.
		return isDb ? context.getDatabasePath(name) : context.getFileStreamPath(name);
	}

	/** Copies the database (isDb) or the private file name to the backup folder. */
	public synchronized boolean backupDatabase(Context context, String name, boolean isDb) {
		// Returns false when the source does not exist or the copy fails.
		return copy(localFile(context, name, isDb), backupFile(name));
	}

	/** Copies the backup of name back; false when there is none. */
	public synchronized boolean recoverDatabase(Context context, String name, boolean isDb) {
		// Closing the helper releases the database file before it is overwritten; the next call
		// reopens it from the restored copy.
		myDataBase.close();
		return copy(backupFile(name), localFile(context, name, isDb));
	}

	private static boolean copy(File from, File to) {
		if (!from.exists())
			return false;
		// The target folder is created so that a first backup can be written.
		to.getParentFile().mkdirs();
		try {
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			try {
				byte[] buf = new byte[8192];
				int n;
				// The copy runs in 8 KB chunks until read returns -1. An existing target is
				// overwritten from the start.
				while ((n = in.read(buf)) > 0)
					out.write(buf, 0, n);
			} finally {
				in.close();
				out.close();
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException is printed and reported as false.
			return false;
		}
	}
}
