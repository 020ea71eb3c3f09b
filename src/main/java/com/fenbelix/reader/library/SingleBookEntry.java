/*
 * Holds one recent-reading record and converts it to and from Bundle and JSON using the short key
 * constants below. A copy constructor from BookIntroData also saves that entry's cover bitmap to
 * disk. getBundle and the Bundle constructor mirror each other, as do toJson and the String
 * constructor, so a record can pass between activities or be stored as text and read back.
 */
package com.fenbelix.reader.library;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.fenbelix.reader.localbook.BookIntroData;
import com.fenbelix.reader.util.FileSYS;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleBookEntry extends BookIntroData {
	private static final long serialVersionUID = 3570736228122876084L;
	
	/**
	 * Keys shared by the Bundle and JSON forms. Changing one breaks the reading of records written
	 * with the old key.
	 */
	public static final String ks_url = "u"; // 字符串
	public static final String ks_author = "a"; // 字符串
	public static final String ks_coverPath = "c"; // 字符串
	public static final String ks_name = "n"; // 字符串
	public static final String kl_pageStartPos = "ps"; // 长整数
	public static final String ki_beginIndex = "b"; // 整数
	public static final String ki_firstLineOffset = "f"; // 整数
	public static final String kl_lastTime = "l"; // 长整数
	public static final String ki_perc = "p"; // 整数
	public static final String ki_status = "s"; // 整数
	public static final String kl_bookType = "bt"; // 整数
	//连载书籍所用
	public static final String ki_chapCounts = "cc"; // 整数 电子书总章数
	public static final String ki_newchapCount = "nc"; // 整数 电子书官方提供的最新章数
	public static final String ki_onlineBookid = "ob"; // 字符串 书籍在官方服务器中的ID
	
	public SingleBookEntry() {
	}

	/**
	 * Missing keys read as null for strings and 0 for numbers, so a partial bundle still builds an
	 * entry.
	 */
	public SingleBookEntry(Bundle bundle) {
		this();

		url = bundle.getString(ks_url);
		author = bundle.getString(ks_author);
		coverPath = bundle.getString(ks_coverPath);
		bookName = bundle.getString(ks_name);
		pageStartPos = bundle.getLong(kl_pageStartPos);
		beginIndex = bundle.getInt(ki_beginIndex);
		firstLineOffset = bundle.getInt(ki_firstLineOffset);
		lastReadTime = bundle.getLong(kl_lastTime);
		percent = bundle.getInt(ki_perc);
		status = bundle.getInt(ki_status);
		bookType = bundle.getInt(kl_bookType);
		chapCounts = bundle.getInt(ki_chapCounts); // 电子书总章数
		newChapCpunts = bundle.getInt(ki_newchapCount); // 电子书官方提供的最新章数
		onlineBookid = bundle.getString(ki_onlineBookid); // 书籍在官方服务器中的ID
	}

	public SingleBookEntry(String json) {
		// percent is set before parsing, so it is 0 if parsing fails earlier. On a missing or
		// mistyped key, the JSONException is printed and the fields from that key on keep the
		// values they already had.
		percent = 0;
		try {
			JSONObject obj = new JSONObject(json);
			url = obj.getString(ks_url);
			author = obj.getString(ks_author);
			coverPath = obj.getString(ks_coverPath);
			bookName = obj.getString(ks_name);
			pageStartPos = obj.getLong(kl_pageStartPos);
			beginIndex = obj.getInt(ki_beginIndex);
			firstLineOffset = obj.getInt(ki_firstLineOffset);
			lastReadTime = obj.getLong(kl_lastTime);
			percent = obj.getInt(ki_perc);
			status = obj.getInt(ki_status);
			bookType = obj.getInt(kl_bookType);
			chapCounts = obj.getInt(ki_chapCounts);
			newChapCpunts = obj.getInt(ki_newchapCount);
			onlineBookid = obj.getString(ki_onlineBookid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public SingleBookEntry(BookIntroData bid){
		url = bid.url;
		author = bid.author;
		// Without a cover bitmap, coverPath becomes empty. If writing the cover fails, coverPath
		// is left unset.
		if(bid.coverPic!=null){
			try {
				File f = new File(FileSYS.getCoverFileURL());
				if(!f.exists()){
					// mkdirs on the .nomedia path creates it as a directory inside the cover
					// folder.
					f.mkdirs();
					// Add a .nomedia entry so the media gallery skips the covers
					f = new File(FileSYS.getCoverFileURL() + "/" + ".nomedia");
					f.mkdirs();
				}
				// The file name is the book url with each slash turned into an underscore;
				// /sdcard/books/a.txt becomes _sdcard_books_a.txt. Each book path therefore maps
				// to one cover file, which is overwritten on each copy.
				String cp = FileSYS.getCoverFileURL()+"/"+url.replace("/", "_");
				FileOutputStream fos = new FileOutputStream(cp,false);
				bid.coverPic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.close();
				// Assigned only after the JPEG at quality 100 has been written and closed.
				coverPath = FileSYS.getCoverFileURL()+"/"+url.replace("/", "_");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			coverPath = "";
		}
		bookName = bid.bookName;
		pageStartPos = bid.pageStartPos;
		beginIndex = bid.beginIndex;
		firstLineOffset = bid.firstLineOffset;
		lastReadTime = bid.lastReadTime;
		percent = bid.percent;
		status = bid.status;
		bookType = bid.bookType;
		chapCounts = bid.chapCounts;
		newChapCpunts = bid.newChapCpunts;
		onlineBookid = bid.onlineBookid;
	}
	
	public String coverPath;

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// Null author, cover path and name are replaced by empty strings on this object itself, so
		// those three keys are always written.
		if(author == null) author = "";
		if(coverPath == null) coverPath = "";
		if(bookName == null) bookName = "";
		try {
			// url and onlineBookid are not defaulted. put with a null value leaves the key out,
			// and the String constructor then stops at that key.
			json.put(ks_url, url);
			json.put(ks_author, author);
			json.put(ks_coverPath, coverPath);
			json.put(ks_name, bookName);
			json.put(kl_pageStartPos, pageStartPos);
			json.put(ki_beginIndex, beginIndex);
			json.put(ki_firstLineOffset, firstLineOffset);
			json.put(kl_lastTime, lastReadTime);
			json.put(ki_perc, percent);
			json.put(ki_status, status);
			json.put(kl_bookType, bookType);
			json.put(ki_chapCounts, chapCounts);
			json.put(ki_newchapCount, newChapCpunts);
			json.put(ki_onlineBookid, onlineBookid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String toString() {
		// Returns the JSON text that the String constructor reads back.
		return toJson().toString();
	}

	public Bundle getBundle() {
		Bundle bundle = new Bundle();
		bundle.putString(ks_url, url);
		bundle.putString(ks_author, author);
		bundle.putString(ks_coverPath, coverPath);
		bundle.putString(ks_name, bookName);
		bundle.putLong(kl_pageStartPos, pageStartPos);
		bundle.putInt(ki_beginIndex, beginIndex);
		bundle.putInt(ki_firstLineOffset, firstLineOffset);
		bundle.putLong(kl_lastTime, lastReadTime);
		bundle.putInt(ki_perc, percent);
		bundle.putInt(ki_status, status);
		bundle.putInt(kl_bookType, bookType);
		bundle.putInt(ki_chapCounts, chapCounts);
		bundle.putInt(ki_newchapCount, newChapCpunts);
		bundle.putString(ki_onlineBookid, onlineBookid);
		return bundle;
	}
}
