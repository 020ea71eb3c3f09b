package com.wellevio.util;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.wellevio.AppData;
import com.wellevio.entity.BookItem;
import com.wellevio.ui.bookshelf.OnlineReadingActivity;

/**
 * Book details: a book's information from the server, and opening a book to read.
 */
public class GetBookDetailUtil {
	private static final String TAG = "GetBookDetailUtil";

	/**
	 * Fetches a book's details synchronously (called on a worker thread); null on failure.
	 * Reply: {"status":100,"data":{aid,cpid,mybookname,title,author,isfinish,wordtotal,sortdescription,
	 * mydescription,longdescription,smallimages,myimages,bigimages,ydsortname,totalviews,freechapternums,
	 * totalchapters,updatetime,last_name}}
	 */
	public static BookItem getNetBookItem(Context context, String bid) {
		try {
			JSONObject json = new JSONObject(HttpUtil.get(AppData.getConfig().getUrl("urlBookDetail") + "?bid=" + bid));
			if (json.getInt("status") != 100) {
				DebugLog.d(TAG, "获取详情失败:" + json.optString("msg"));
				return null;
			}
			JSONObject obj = json.getJSONObject("data");
			BookItem book = new BookItem();
			book.bid = obj.getString("aid");
			book.cid = obj.getString("cpid");
			book.name = TextUtils.isEmpty(obj.getString("mybookname")) ? obj.getString("title") : obj
					.getString("mybookname");
			book.author = obj.getString("author");
			book.status = obj.getInt("isfinish");
			book.wordNum = obj.getString("wordtotal");
			book.shortDesc = obj.getString("sortdescription");
			book.longDesc = TextUtils.isEmpty(obj.getString("mydescription")) ? obj.getString("longdescription")
					: obj.getString("mydescription");
			book.littleCoverUrl = obj.getString("smallimages");
			String myimages = obj.getString("myimages");
			book.bigCoverUrl = TextUtils.isEmpty(myimages) || myimages.endsWith("null") ? obj.getString("bigimages")
					: AppData.getConfig().getUrl("urlBookCover") + myimages;
			book.classFication = obj.getString("ydsortname");
			book.clickStr = obj.getString("totalviews");
			book.freeCount = obj.getInt("freechapternums");
			book.totalCount = obj.getInt("totalchapters");
			book.lastUpdata = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.parseLong(obj
					.getString("updatetime") + "000"));
			book.lastTitle = obj.getString("last_name");
			return book;
		} catch (Exception e) {
			DebugLog.e(TAG, "getNetBookItem " + bid + " " + e);
			return null;
		}
	}

	/**
	 * Opens an online book to read: the shelf's record (with its reading progress) when it is on the shelf, else
	 * fetches the details and adds it to the shelf, then starts the online reader (extras "BookItem", "position",
	 * "comeDire").
	 */
	public static void startReadingBook(final String bid, final String name, final Context context,
			final boolean comeDire, final int position) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				BookItem book = null;
				for (BookItem item : AppData.getDataHelper().getKbShelfList()) {
					if (bid.equals(item.bid)) {
						book = item;
						break;
					}
				}
				if (book == null) {
					book = getNetBookItem(context, bid);
					if (book == null) {
						DebugLog.e(TAG, "无法打开书 " + bid + " " + name);
						return;
					}
					AppData.getDataHelper().insertKBBook(book);
				}
				final Intent intent = new Intent(context, OnlineReadingActivity.class);
				intent.putExtra("BookItem", book);
				intent.putExtra("position", position);
				intent.putExtra("comeDire", comeDire);
				handler.post(new Runnable() {
					public void run() {
						context.startActivity(intent);
					}
				});
			}
		}).start();
	}
}
