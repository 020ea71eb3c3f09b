/*
 * Keeps the shelf in the kbbook table of wellevio_shelf.db, one row per book with its details,
 * reading progress and timeStamp. Details come from the network through detailValues and are
 * written either with the row on insert or over it by bid on update. Reading progress and
 * timeStamp are written by the update methods. getKbShelfList reads every row back in shelf order.
 * All methods lock on the helper.
 */
package com.wellevio.db;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.wellevio.entity.BookItem;

/**
 * The shelf database: table kbbook holds one book per row (online books by bid, local books by path).
 * The shelf is ordered by timeStamp, newest first.
 */
public class DBDataHelper extends SQLiteOpenHelper {
	private static final String TABLE = "kbbook";

	public DBDataHelper(Context context) {
		super(context, "wellevio_shelf.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Online books are found by bid and local books by the row id, so bid need not be unique
		// and nothing in the schema enforces it.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, bid TEXT, cid TEXT,"
				+ " name TEXT, author TEXT, status INTEGER, wordNum TEXT, shortDesc TEXT, longDesc TEXT,"
				+ " littleCoverUrl TEXT, bigCoverUrl TEXT, classFication TEXT, clickStr TEXT,"
				+ " freeCount INTEGER, totalCount INTEGER, isUpdata INTEGER, lastDate INTEGER,"
				+ " lastUpdata TEXT, lastTitle TEXT, lastChapterPos INTEGER, lastPosition INTEGER,"
				+ " timeStamp INTEGER, path TEXT, onlineID INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Holds only the detail columns: lastDate, lastChapterPos, lastPosition, timeStamp, path and
	 * onlineID are left out. This is why updateBoebookitem, which writes only these values, leaves
	 * the reading progress and shelf position as they were.
	 */
	private static ContentValues detailValues(BookItem book) {
		ContentValues values = new ContentValues();
		values.put("bid", book.bid);
		values.put("cid", book.cid);
		values.put("name", book.name);
		values.put("author", book.author);
		values.put("status", book.status);
		values.put("wordNum", book.wordNum);
		values.put("shortDesc", book.shortDesc);
		values.put("longDesc", book.longDesc);
		values.put("littleCoverUrl", book.littleCoverUrl);
		values.put("bigCoverUrl", book.bigCoverUrl);
		values.put("classFication", book.classFication);
		values.put("clickStr", book.clickStr);
		values.put("freeCount", book.freeCount);
		values.put("totalCount", book.totalCount);
		values.put("isUpdata", book.isUpdata);
		values.put("lastUpdata", book.lastUpdata);
		values.put("lastTitle", book.lastTitle);
		return values;
	}

	public synchronized boolean foundBookBid(String bid) {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "id" }, "bid=?", new String[] { bid }, null,
				null, null);
		// Any row with that bid counts, so the answer is true as soon as one such row exists.
		boolean found = c.moveToFirst();
		c.close();
		return found;
	}

	/** Adds to the shelf: at the front */
	public synchronized void insertKBBook(BookItem book) {
		ContentValues values = detailValues(book);
		values.put("lastDate", book.lastDate);
		values.put("lastChapterPos", book.lastChapterPos);
		values.put("lastPosition", book.lastPosition);
		values.put("path", book.path);
		values.put("onlineID", book.onlineID);
		// Stamping the current time both in the row and on the object puts the new book first
		// under the shelf order of getKbShelfList, and gives the caller the value that was stored.
		book.timeStamp = System.currentTimeMillis();
		values.put("timeStamp", book.timeStamp);
		// insert returns the new row id, or -1 when the insert fails, and that value is written
		// back to the book.
		book.id = (int) getWritableDatabase().insert(TABLE, null, values);
	}

	/** Updates the book's details with those fetched from the network; the reading progress is kept */
	public synchronized void updateBoebookitem(BookItem book) {
		// Matches by bid, so every row with that bid gets the new details; a local book with no
		// bid is not matched by this.
		getWritableDatabase().update(TABLE, detailValues(book), "bid=?", new String[] { book.bid });
	}

	public synchronized void deleteBook(int id) {
		getWritableDatabase().delete(TABLE, "id=?", new String[] { String.valueOf(id) });
	}

	public synchronized void deleteQBBook(String bid) {
		// Removes every row with this bid, whereas deleteBook removes the single row with the
		// given id.
		getWritableDatabase().delete(TABLE, "bid=?", new String[] { bid });
	}

	public synchronized void updateLastKBReadOnline(String bid, int lastChapterPos, int lastPosition, int status,
			long timeStamp) {
		ContentValues values = new ContentValues();
		values.put("lastChapterPos", lastChapterPos);
		values.put("lastPosition", lastPosition);
		values.put("status", status);
		// The caller supplies the timeStamp here, so it decides whether the book moves to the
		// front; the local variant below always stamps the current time.
		values.put("timeStamp", timeStamp);
		getWritableDatabase().update(TABLE, values, "bid=?", new String[] { bid });
	}

	public synchronized void updateLastDateLocal(int id, long lastDate) {
		ContentValues values = new ContentValues();
		values.put("lastDate", lastDate);
		getWritableDatabase().update(TABLE, values, "id=?", new String[] { String.valueOf(id) });
	}

	public synchronized void updateLastReadLocal(int id, int lastChapterPos, int lastPosition, long totalCount) {
		ContentValues values = new ContentValues();
		values.put("lastChapterPos", lastChapterPos);
		values.put("lastPosition", lastPosition);
		values.put("totalCount", totalCount);
		// Reading a local book stamps the current time, so it moves to the front of the shelf.
		values.put("timeStamp", System.currentTimeMillis());
		getWritableDatabase().update(TABLE, values, "id=?", new String[] { String.valueOf(id) });
	}

	/** Records the chapter count after the Xiaoniu contents are merged */
	public synchronized void updateXnBook(BookItem book, int totalCount) {
		ContentValues values = new ContentValues();
		values.put("totalCount", totalCount);
		// Only totalCount changes; the other columns and the shelf position stay as they were.
		getWritableDatabase().update(TABLE, values, "bid=?", new String[] { book.bid });
	}

	/** Moves the book to the front of the shelf */
	public synchronized void updateTimeStamp(int id, long timeStamp) {
		ContentValues values = new ContentValues();
		values.put("timeStamp", timeStamp);
		getWritableDatabase().update(TABLE, values, "id=?", new String[] { String.valueOf(id) });
	}

	public synchronized List<BookItem> getKbShelfList() {
		List<BookItem> list = new ArrayList<BookItem>();
		// Newest timeStamp comes first, and id DESC settles ties. For example, books with ids 3
		// and 4 stored in the same millisecond list as 4, then 3, while a later updateTimeStamp on
		// 3 with a newer time puts 3 first.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "timeStamp DESC, id DESC");
		while (c.moveToNext()) {
			BookItem book = new BookItem();
			// Columns are looked up by name for each row, so this works whatever order the columns
			// have in the table.
			book.id = c.getInt(c.getColumnIndex("id"));
			book.bid = c.getString(c.getColumnIndex("bid"));
			book.cid = c.getString(c.getColumnIndex("cid"));
			book.name = c.getString(c.getColumnIndex("name"));
			book.author = c.getString(c.getColumnIndex("author"));
			book.status = c.getInt(c.getColumnIndex("status"));
			book.wordNum = c.getString(c.getColumnIndex("wordNum"));
			book.shortDesc = c.getString(c.getColumnIndex("shortDesc"));
			book.longDesc = c.getString(c.getColumnIndex("longDesc"));
			book.littleCoverUrl = c.getString(c.getColumnIndex("littleCoverUrl"));
			book.bigCoverUrl = c.getString(c.getColumnIndex("bigCoverUrl"));
			book.classFication = c.getString(c.getColumnIndex("classFication"));
			book.clickStr = c.getString(c.getColumnIndex("clickStr"));
			book.freeCount = c.getInt(c.getColumnIndex("freeCount"));
			book.totalCount = c.getLong(c.getColumnIndex("totalCount"));
			book.isUpdata = c.getInt(c.getColumnIndex("isUpdata"));
			book.lastDate = c.getLong(c.getColumnIndex("lastDate"));
			book.lastUpdata = c.getString(c.getColumnIndex("lastUpdata"));
			book.lastTitle = c.getString(c.getColumnIndex("lastTitle"));
			book.lastChapterPos = c.getInt(c.getColumnIndex("lastChapterPos"));
			book.lastPosition = c.getInt(c.getColumnIndex("lastPosition"));
			book.timeStamp = c.getLong(c.getColumnIndex("timeStamp"));
			book.path = c.getString(c.getColumnIndex("path"));
			book.onlineID = c.getInt(c.getColumnIndex("onlineID"));
			list.add(book);
		}
		c.close();
		return list;
	}
}
