/*
 * Scans the book root folder tree for brm, umd and txt books and reconciles what it finds with the
 * BookFile table, one folder level at a time. refreshFolder recurses depth first, filling each
 * folder's book and folder counts from its children, and then updateSQL adds, deletes or updates
 * the rows of that level. A foreground pass writes straight to book.db. The background pass scans
 * against bookcopy.db, queues its changes in updateBFVec, and execRefresh() then applies them to
 * book.db. execRefresh() reads the static isFirst and copyFailed flags, which importBooks sets.
 */
package com.fenbelix.reader.bookfile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenbelix.reader.library.DBOperator;
import com.fenbelix.reader.library.SingleBookEntry;
import com.fenbelix.reader.reader.BookReader;
import com.fenbelix.reader.util.BookDatabaseManager;
import com.fenbelix.reader.util.FileSYS;
import com.fenbelix.reader.util.LogUtil;
import com.fenbelix.reader.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Vector;

public class RefreshBookFiles {
	private Context mContext;
	/**
	 * Changes found by the background pass, in the order updateSQL met them, waiting to be applied
	 * to book.db.
	 */
	private Vector<BookFile> updateBFVec;
	public static String refreshFolder = "";
	public static Handler refreshHandler = null;
	public static boolean refresh = false;
	/**
	 * Static, so the value left by the last import is seen by every instance; while true,
	 * checkIsNew leaves isnew at 0 on new entries.
	 */
	private static boolean isFirst = false;
	/**
	 * Set when copying book.db to bookcopy.db throws; the background pass then does nothing, since
	 * the copy may be incomplete.
	 */
	private static boolean copyFailed = false;

	public RefreshBookFiles(Context context) {
		mContext = context;
		updateBFVec = new Vector<BookFile>();
	}
	
	/**
	 * Rescans with isFirst false, so new entries get isnew marks; it always returns false.
	 */
	public boolean reImportBooks() {
		refresh = true;
		BookDatabaseManager bdm = BookDatabaseManager.getDatabaseManager(mContext);
		isFirst = false;
		execRefresh(bdm, false);
		updateOpenedBook(bdm);
		refresh = false;
		sendRefeshMes("");
		return isFirst;
	}
	
	/**
	 * Scans only when book.db holds no root record yet (the library drawer may already have
	 * created the empty database). isFirst then stays true, so new entries get no isnew marks.
	 */
	public boolean importBooks() {
		File dbFile = mContext.getDatabasePath("book.db");
		refresh = true;
		BookDatabaseManager bdm = BookDatabaseManager.getDatabaseManager(mContext);
		if (bdm.searchElement_BookFile("BookFile", FileSYS.getRootUrl()) == null) {
			isFirst = true;
			execRefresh(bdm, false);
		}
		updateOpenedBook(bdm);
		refresh = false;
		sendRefeshMes("");
		/* copy一份数据库，为后台更新数据做准备 */
		File copyFile =  mContext.getDatabasePath("bookcopy.db");
		if (copyFile.exists())
			copyFile.delete();
		copyFailed = false;
		InputStream in = null;
		OutputStream out = null;
		try {  
	        in = new FileInputStream(dbFile);  
	        out = new FileOutputStream(copyFile);  
	        byte[] b = new byte[16 * 1024];
	        int len;  
	        while ((len = in.read(b)) > 0) {  
	            out.write(b, 0, len);  
	        }  
	    } catch(Exception e) {
	    	copyFailed = true;
	    	e.printStackTrace();
	    } finally {
	    	try { if (in != null) in.close(); } catch (IOException e) {}
	    	try { if (out != null) out.close(); } catch (IOException e) {}
	    }
	    LogUtil.e("********copy result********", copyFile.length() + "===" + dbFile.length());
		return isFirst;
	}
	
	/**
	 * 后台更新数据
	 */
	public void execRefresh() {
		// bookcopy.db is the snapshot taken by importBooks, and without a good copy there is
		// nothing to scan against.
		if (isFirst || copyFailed)
			return;
		updateBFVec.removeAllElements();
		BookDatabaseManager cbdm = BookDatabaseManager.getCopyDatabaseManager(mContext);
		// book.db is not written during the walk; with refreshCopy true, every change lands in
		// updateBFVec.
		execRefresh(cbdm, true);
		if (updateBFVec.size() > 0) {
			refresh = true;
			/* 查询以便实时更新数据 */
			BookDatabaseManager bdm = BookDatabaseManager.getDatabaseManager(mContext);
			for (int i = 0; i < updateBFVec.size(); i++) {
				BookFile updateBF = updateBFVec.elementAt(i);
				// Queued changes are replayed in order, each dispatched on the updateType that
				// updateSQL gave it.
				if (updateBF.updateType == BookFile.UPDATE_ADD)
					bdm.addElements_BookFile(updateBF, "BookFile");
				else if (updateBF.updateType == BookFile.UPDATE_DEL)
					bdm.deleteElements_BookFile(updateBF, "BookFile");
				else 
					bdm.updateElements_BookFile(updateBF, "BookFile");
			}
			// The message is shown on the main thread, so this worker goes on.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					BookReader.showInfoBox("本地扫描完成，本地书库有变更，可进入本地书库查看。", mContext);
				}
			});
			refresh = false;
			sendRefeshMes("");
		}
	}
	/**
	 * Builds the root entry with father /root, scans everything below it, and then reconciles the
	 * root itself against the rows whose father is /root. Any exception is printed and ends the
	 * pass, and rows written before it stay in place.
	 */
	private void execRefresh(BookDatabaseManager bdm, boolean refreshCopy) {
		try {
			BookFile bf = new BookFile();
			File file = new File(FileSYS.getRootUrl());
			bf.url = file.getAbsolutePath();
			bf.father = BookFile.ROOT_FATHER;
			bf.name = file.getName();
			bf.type = BookFile.TYPE_FOLDER;
			bf.bookCounts = 0;
			bf.folderCounts = 0;
			bf.size = 0;
			bf.isnew = 0;
			Vector<BookFile> sqlVector = bdm.searchElements_BookFile("BookFile", bf.father, false);
			refreshSDCard(file, bf, bdm, refreshCopy);
			Vector<BookFile> sdcardVector = new Vector<BookFile>();
			sdcardVector.add(bf);
			LogUtil.e("********execRefresh********", sqlVector.size() + "===" + sdcardVector.size() + "===" + bf.url);
			updateSQL(sqlVector, sdcardVector, bdm, refreshCopy);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void refreshSDCard(File file, BookFile fatherBF, BookDatabaseManager bdm, boolean refreshCopy) throws IOException {
		// When the root differs from the external storage path, the root's children are the
		// volumes from getSDCardList rather than its own listing; only directories among them are
		// scanned.
		if (!FileSYS.getRootUrl().equals(FileSYS.getExternalUrl())) {
			if (!refreshCopy)
				sendRefeshMes(fatherBF.url);
			Vector<BookFile> sdcardVector = new Vector<BookFile>();
			int bookcounts = 0;
			int foldercounts = 0;
			ArrayList<File> sdcard_list = FileSYS.getSDCardList();
			String fatherUrl = file.getAbsolutePath();
			for (File f : sdcard_list) {
				String fileName = f.getName();
				String fileUrl = f.getAbsolutePath();
				if (f.isDirectory()) {//为文件夹 
					BookFile bf = new BookFile();
					bf.url = fileUrl;
					bf.father = fatherUrl;
					bf.name = fileName;
					bf.type = BookFile.TYPE_FOLDER;
					bf.bookCounts = 0;
					bf.folderCounts = 0;
					bf.size = 0;
					bf.isnew = 0;
					refreshFolder(f, bf, bdm, refreshCopy);
					// A folder with no books anywhere below it is left out of this level's list,
					// so updateSQL deletes any stored row for it.
					if (bf.bookCounts > 0) {
						foldercounts++;
						// A child folder that has two book-holding subfolders adds 1 + 2 = 3 to
						// this count.
						foldercounts += bf.folderCounts;
						bookcounts += bf.bookCounts;
						sdcardVector.add(bf);
					}
				}
			}
			if (fatherBF != null) {
				fatherBF.bookCounts = bookcounts;
				fatherBF.folderCounts = foldercounts;
			}
			Vector<BookFile> sqlVector = bdm.searchElements_BookFile("BookFile", file.getAbsolutePath(), false);
			updateSQL(sqlVector, sdcardVector, bdm, refreshCopy);
		} else
			refreshFolder(file, fatherBF, bdm, refreshCopy);
	}
	
	/**
	 * Lists one folder and recurses into each subfolder first, so that the subfolder's counts are
	 * known before it is added. It then reconciles the direct children with the rows whose father
	 * is this path, and writes the totals into fatherBF.
	 */
	private void refreshFolder(File file, BookFile fatherBF, BookDatabaseManager bdm, boolean refreshCopy) {
		if (!refreshCopy)
			sendRefeshMes(fatherBF.url);
		
		Vector<BookFile> sdcardVector = new Vector<BookFile>();
		// A non-directory returns before reconciling, so its stored children are untouched.
		if (!file.isDirectory())
			return;
		
		int bookcounts = 0;
		int foldercounts = 0;
		File[] fs = file.listFiles();
		String fatherUrl = file.getAbsolutePath();
		if (fs != null && fs.length > 0) {
			for (File f : fs) {
				String fileName = f.getName();
				String fileUrl = f.getAbsolutePath();
				// Names starting with a dot are skipped, along with everything under such folders.
				if (f.getName().startsWith(".")) {
					continue;
				} else if (f.isDirectory()) {//为文件夹 
					BookFile bf = new BookFile();
					bf.url = fileUrl;
					bf.father = fatherUrl;
					bf.name = fileName;
					bf.type = BookFile.TYPE_FOLDER;
					bf.bookCounts = 0;
					bf.folderCounts = 0;
					bf.size = 0;
					bf.isnew = 0;
					refreshFolder(f, bf, bdm, refreshCopy);
					if (bf.bookCounts > 0) {
						foldercounts++;
						foldercounts += bf.folderCounts;
						bookcounts += bf.bookCounts;
						sdcardVector.add(bf);
					}
				} else {//为文件
					fileName = fileName.toLowerCase();
					String booktype = "";
					if (fileName.endsWith("." + BookFile.TYPE_BRM))
						booktype = BookFile.TYPE_BRM;
					else if (fileName.endsWith("." + BookFile.TYPE_UMD))
						booktype = BookFile.TYPE_UMD;
					else if (fileName.endsWith("." + BookFile.TYPE_TXT)) {
						// A txt file counts only when it is over 5120 bytes, or when "byread"
						// occurs in the parent path after its first character.
						if (f.length() > 5120 || fatherUrl.indexOf("byread") > 0)//目前仅支持byread目录和5K以上的文本文件
							booktype = BookFile.TYPE_TXT;
					}
					if (booktype.length() > 0) {
						bookcounts++;
						BookFile bf = new BookFile();
						bf.url = fileUrl;
						bf.father = fatherUrl;
						bf.name = f.getName();
						// Drops the last four characters, the dot and the three-letter extension,
						// so Story.umd becomes Story.
						bf.name = bf.name.substring(0, bf.name.length() - 4);
						bf.type = booktype;
						bf.bookCounts = 0;
						bf.folderCounts = 0;
						bf.size = f.length();
						bf.isnew = 0;
						sdcardVector.add(bf);
					}
				}
			}
		}
		if (fatherBF != null) {
			fatherBF.bookCounts = bookcounts;
			fatherBF.folderCounts = foldercounts;
		}
		Vector<BookFile> sqlVector = bdm.searchElements_BookFile("BookFile", file.getAbsolutePath(), false);
		updateSQL(sqlVector, sdcardVector, bdm, refreshCopy);
	}
	
	/**
	 * 检测文件夹中有新增文件表示当前文件更新
	 */
	private Vector<BookFile> checkIsNew(Vector<BookFile> sql, Vector<BookFile> sdcard) {
		Vector<BookFile> newbfVector = new Vector<BookFile>();
		if (sdcard != null && sdcard.size() > 0) {
			for (int i=sdcard.size()-1; i>=0; i--) {
				BookFile sdFile = sdcard.elementAt(i);
				boolean isInSql = false;
				for (int s=sql.size()-1; s>=0; s--) {
					BookFile sqlFile = sql.elementAt(s);
					if (sdFile.url.equals(sqlFile.url)) {
						if (sqlFile.type.equals(BookFile.TYPE_FOLDER)) {//为文件夹，项目与实际不符作更新
							if (sdFile.bookCounts != sqlFile.bookCounts) {//不为0表示有新书
								// For example, 5 stored and 7 found gives 2, and 7 stored and 5
								// found gives -2.
								sqlFile.isnew = sdFile.bookCounts - sqlFile.bookCounts;
								sqlFile.bookCounts = sdFile.bookCounts;
								sqlFile.folderCounts = sdFile.folderCounts;
								sqlFile.updateSql = true;
							}
						}
						isInSql = true;
						break;
					}
				}
				// Unless isFirst, a new folder's isnew is its book count and a new file's is 1.
				if (!isInSql) {//新文件，则根据情况标识为new
					sdFile.updateSql = true;
					if (sdFile.type.equals(BookFile.TYPE_FOLDER)) {//为文件夹 
						if (!isFirst)
							sdFile.isnew = sdFile.bookCounts;
					} else {//为文件
						if (!isFirst)
							sdFile.isnew = 1;
					}
					newbfVector.add(sdFile);
				}
			}
		}
		return newbfVector;
	}
	
	/**
	 * 更新数据库，
	 * 新文件加入，查询不到文件就删除，其它为项目变更的更新
	 */
	private void updateSQL(Vector<BookFile> sql, Vector<BookFile> sdcard, BookDatabaseManager bdm, boolean refreshCopy) {
		//新文件加入
		Vector<BookFile> newbfVector = checkIsNew(sql, sdcard);
		// In the background pass, inserts are queued with UPDATE_ADD instead of being written;
		// gbkAlpha is computed from the name first.
		for (int i=0; i<newbfVector.size(); i++) {
			BookFile sqlFile = newbfVector.elementAt(i);
			sqlFile.gbkAlpha = Utils.MatchToKey(sqlFile.name);
			sqlFile.updateType = BookFile.UPDATE_ADD;
			if (refreshCopy)
				updateBFVec.add(sqlFile);
			else
				bdm.addElements_BookFile(sqlFile, "BookFile");
		}
		// Matching is by exact url string, so a renamed or moved file becomes a delete plus an
		// add. Stored rows missing from the scan get isnew -1 and are deleted. Matched rows are
		// rewritten only when checkIsNew flagged them.
		for (int i=0; i<sql.size(); i++) {
			BookFile sqlFile = sql.elementAt(i);
			boolean isInSdcard = false;
			for (int j=0; j<sdcard.size(); j++) {
				BookFile sdFile = sdcard.elementAt(j);
				if (sdFile.url.equals(sqlFile.url)) {
					isInSdcard = true;
					break;
				}
			}
			if (!isInSdcard) {//查询不到文件就删除
				sqlFile.isnew = -1;
				sqlFile.updateType = BookFile.UPDATE_DEL;
				if (refreshCopy)
					updateBFVec.add(sqlFile);
				else
					bdm.deleteElements_BookFile(sqlFile, "BookFile");
			}
			//项目变更的更新
			if (sqlFile.updateSql) {
				sqlFile.gbkAlpha = Utils.MatchToKey(sqlFile.name);
				sqlFile.updateType = BookFile.UPDATE_REFRESH;
				if (refreshCopy)
					updateBFVec.add(sqlFile);
				else
					bdm.updateElements_BookFile(sqlFile, "BookFile");
			}
		}
	}
	
	/**
	 * 发送UI通知
	 */
	private void sendRefeshMes(String folderUrl) {
		// Kept in a static because the handler receives only an empty message; passes send an
		// empty string when they finish.
		refreshFolder = folderUrl;
		if (refreshHandler != null)
			refreshHandler.sendEmptyMessage(0);
	}
	
	/**
	 * 更新当前阅读的书籍信息
	 */
	private void updateOpenedBook(BookDatabaseManager bdm) {
		// After a first scan, each book whose url is in DBOperator's list is marked OPEN_SUCCESS
		// in the rebuilt table.
		if (isFirst) {
			DBOperator dbo = new DBOperator(mContext);
			ArrayList<SingleBookEntry> list = dbo.getList();
			if (list != null) {
				for (int i=0; i < list.size(); i++) {
					BookFile bf = bdm.searchElement_BookFile("BookFile", list.get(i).url);
					if (bf != null && bf.isopen != BookFile.OPEN_SUCCESS) {
						bf.isopen = BookFile.OPEN_SUCCESS;
						bdm.updateElements_BookFile(bf, "BookFile");
					}
				}
			}
			
		}
		refreshOpenBooks(bdm);
	}
	
	public static void refreshOpenBooks(BookDatabaseManager dm) {
		try {
			BookFile father = dm.searchElement_BookFile("BookFile", FileSYS.getRootUrl());
			if (father != null)
				refreshAllOpenBooks(father, dm);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Post-order walk: each folder's isopen becomes the number of opened books below it, and its
	 * size the number of failed ones, with subfolders recomputed before they are summed. For
	 * example, one opened and one failed book give isopen 1 and size 1. The row is written, with
	 * isnew cleared, only when one of the two values changed.
	 */
	private static void refreshAllOpenBooks(BookFile father, BookDatabaseManager dm) {
		Vector<BookFile> sqlVector = dm.searchElements_BookFile("BookFile", father.url, false);
		int opened = 0;
		int failed = 0;
		if (sqlVector != null) {
			for (int i=0; i<sqlVector.size(); i++) {
				BookFile bf = sqlVector.elementAt(i);
				if (bf.type.equals(BookFile.TYPE_FOLDER)) {
					refreshAllOpenBooks(bf, dm);
					opened += bf.isopen;
					// For folders, size carries the failed count rather than bytes.
					failed += bf.size;
				} else if (bf.isopen == BookFile.OPEN_SUCCESS) {
					opened++;
				} else if (bf.isopen == BookFile.OPEN_FAIL) {
					failed++;
				}
			}
			if (father.isopen == opened && father.size == failed)
				return;
			father.isopen = opened;
			father.size = failed;
			father.isnew = 0;
			dm.updateElements_BookFile(father, "BookFile");
		}
	}
}
