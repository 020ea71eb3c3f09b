/*
 * Keeps one book's chapter list in a SQLite file, contents.db, inside the folder given at
 * construction, opening it on first use. Each public method goes through db(), which reopens the
 * file if it was closed. All methods lock on the helper, so the reader and the download tasks can
 * share one instance. close releases the handle, and a later call opens it again.
 */
package com.wellevio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.wellevio.entity.OnlineChapterInfo;

/**
 * The chapter contents database of an online book (one each for China Mobile cm or Xiaoniu xn), in the book's
 * content folder.
 */
public class ContentHelper {
	private final String dir;
	private SQLiteDatabase db;

	ContentHelper(String dir) {
		this.dir = dir;
	}

	/**
	 * Lazily opens the database: the folder is created first, since openOrCreateDatabase needs the
	 * parent folder to exist, and the table is created if missing, so a fresh folder works on
	 * first call.
	 */
	private synchronized SQLiteDatabase db() {
		if (db == null || !db.isOpen()) {
			new File(dir).mkdirs();
			db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "contents.db"), null);
			db.execSQL("CREATE TABLE IF NOT EXISTS chapter (id INTEGER PRIMARY KEY, cid TEXT, name TEXT,"
					+ " status INTEGER, type INTEGER)");
		}
		return db;
	}

	public synchronized ArrayList<OnlineChapterInfo> getChapterList() {
		ArrayList<OnlineChapterInfo> list = new ArrayList<OnlineChapterInfo>();
		// Rows come back in chapter id order, which is the reading order the callers get.
		Cursor c = db().rawQuery("SELECT id, cid, name, status, type FROM chapter ORDER BY id", null);
		while (c.moveToNext()) {
			OnlineChapterInfo chapter = new OnlineChapterInfo();
			chapter.id = c.getInt(0);
			chapter.cid = c.getString(1);
			chapter.name = c.getString(2);
			// The status column holds the enum ordinal, so reordering or removing Status constants
			// would change the meaning of stored rows; a stored value past the last constant
			// throws here.
			chapter.status = OnlineChapterInfo.Status.values()[c.getInt(3)];
			chapter.type = c.getInt(4);
			list.add(chapter);
		}
		c.close();
		return list;
	}

	/** Number of chapters stored */
	public synchronized long fetchPlacesCount() {
		return DatabaseUtils.queryNumEntries(db(), "chapter");
	}

	public synchronized void deleteChapterOnline() {
		db().delete("chapter", null, null);
	}

	public synchronized void insertChapterList(List<OnlineChapterInfo> list) {
		SQLiteDatabase d = db();
		// Inserting the whole list in one transaction writes it in a single commit, and a failure
		// part way leaves none of it stored.
		d.beginTransaction();
		try {
			for (OnlineChapterInfo chapter : list) {
				ContentValues values = new ContentValues();
				values.put("id", chapter.id);
				values.put("cid", chapter.cid);
				values.put("name", chapter.name);
				values.put("status", chapter.status.ordinal());
				values.put("type", chapter.type);
				// id is the primary key, so a chapter whose id is already stored replaces the old
				// row instead of failing; inserting the same list twice keeps one row per id.
				d.insertWithOnConflict("chapter", null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			d.setTransactionSuccessful();
		} finally {
			d.endTransaction();
		}
	}

	public synchronized void updateStatus(int id, OnlineChapterInfo.Status status) {
		ContentValues values = new ContentValues();
		values.put("status", status.ordinal());
		db().update("chapter", values, "id=?", new String[] { String.valueOf(id) });
	}

	synchronized void close() {
		if (db != null) {
			db.close();
			// Clearing the field makes the next db() call open the file again instead of using a
			// closed handle.
			db = null;
		}
	}
}
