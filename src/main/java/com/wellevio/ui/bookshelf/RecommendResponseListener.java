/*
 * Handles the recommended-books response. On status 100, each entry of "data" is built into a
 * BookItem on bookshelfUtil.recommendBook. The book is inserted into the database if its bid is
 * not found there, and the bid is added to recommendBids. After the loop, the "recommanded" flag
 * is saved once the database's shelf list is at least as long as recommendBids. Then the user is
 * marked through setRecommand. Any other status logs the server's "msg".
 */
package com.wellevio.ui.bookshelf;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellevio.AppData;
import com.wellevio.db.DBDataHelper;
import com.wellevio.entity.BookItem;
import com.android.volley.Response;
import com.wellevio.util.DebugLog;

import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RecommendResponseListener implements Response.Listener {
    RecommendResponseListener(BookshelfUtil bookshelfUtil, SharedPreferences sharedpreferences) {
        this.bookshelfUtil = bookshelfUtil;
        this.preferences = sharedpreferences;
    }

    @Override
    public final void onResponse(Object response) {
        // Unlike the other listeners here, this one expects the response as a JSONObject, not a
        // String.
        JSONObject jsonObject = (JSONObject) response;
        try {
            // Only status 100 is treated as success; any other value goes to the else branch and
            // only logs "msg".
            if (100 == jsonObject.getInt("status")) {
                JSONArray bookList = jsonObject
                        .getJSONArray("data");
                DBDataHelper dbHelper = AppData.getDataHelper();
                for (int i = 0; i < bookList.length(); i++) {
                    DebugLog.e("首推size", "" + bookList.length());
                    JSONObject obj = bookList
                            .getJSONObject(i);
                    // recommendBid and recommendBook are shared fields that each loop pass
                    // overwrites, so after the loop they hold the last entry.
                    bookshelfUtil.recommendBid = obj.getString("aid");
                    
                    bookshelfUtil.recommendBook = new BookItem();
                    bookshelfUtil.recommendBook.bid = obj
                            .getString("aid");
                    bookshelfUtil.recommendBook.cid = obj
                            .getString("cpid");
                    String shubaoName = obj
                            .getString("mybookname");
                    if (!TextUtils
                            .isEmpty(shubaoName)) {
                        bookshelfUtil.recommendBook.name = shubaoName;
                    } else {
                        bookshelfUtil.recommendBook.name = obj
                                .getString("title");
                    }
                    bookshelfUtil.recommendBook.author = obj
                            .getString("author");
                    bookshelfUtil.recommendBook.status = obj
                            .getInt("isfinish");
                    bookshelfUtil.recommendBook.wordNum = obj
                            .getString("wordtotal");
                    bookshelfUtil.recommendBook.shortDesc = obj
                            .getString("sortdescription");
                    String mydescription = obj
                            .getString("mydescription");
                    if (!TextUtils
                            .isEmpty(mydescription)) {
                        bookshelfUtil.recommendBook.longDesc = mydescription;
                    } else {
                        bookshelfUtil.recommendBook.longDesc = obj
                                .getString("longdescription");
                    }
                    bookshelfUtil.recommendBook.littleCoverUrl = obj
                            .getString("smallimages");
                    // Same cover rule as the daily popup: a "myimages" value that is empty or ends
                    // in "null" falls back to "bigimages". Otherwise it gets the configured
                    // "urlBookCover" prefix.
                    if (obj.getString("myimages")
                            .endsWith("null")
                            || TextUtils.isEmpty(obj
                                    .getString("myimages"))) {
                        bookshelfUtil.recommendBook.bigCoverUrl = obj
                                .getString("bigimages");
                    } else {
                        String coverUrl = obj
                                .getString("myimages");
                        bookshelfUtil.recommendBook.bigCoverUrl = new StringBuilder(
                                String.valueOf(AppData
                                        .getConfig().getUrl(
                                                "urlBookCover")))
                                .append(coverUrl)
                                .toString();
                    }
                    DebugLog.e("bigCoverUrl",
                            new StringBuilder(
                                    String.valueOf(bookshelfUtil.recommendBook.name))
                                    .append(":::")
                                    .append(bookshelfUtil.recommendBook.bigCoverUrl)
                                    .toString());
                    bookshelfUtil.recommendBook.classFication = obj
                            .getString("ydsortname");
                    bookshelfUtil.recommendBook.clickStr = obj
                            .getString("totalviews");
                    bookshelfUtil.recommendBook.freeCount = obj
                            .getInt("freechapternums");
                    bookshelfUtil.recommendBook.totalCount = obj
                            .getInt("totalchapters");
                    // Every recommended book starts with isUpdata 0 and lastDate 0, whatever the
                    // server sends.
                    bookshelfUtil.recommendBook.isUpdata = 0;
                    bookshelfUtil.recommendBook.lastDate = 0L;

                    // updatetime is in seconds; the formatter takes milliseconds
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    bookshelfUtil.recommendBook.lastUpdata = obj
                            .getString("updatetime");
                    // Appending "000" turns seconds into milliseconds; for example "1700000000"
                    // becomes 1700000000000. SimpleDateFormat then formats that in the device's
                    // default time zone. A non-numeric value throws NumberFormatException, which
                    // the JSONException handler does not catch.
                    bookshelfUtil.recommendBook.lastUpdata = sdf
                            .format(Long.parseLong(new StringBuilder(
                                    String.valueOf(bookshelfUtil.recommendBook.lastUpdata))
                                    .append("000").toString()));

                    bookshelfUtil.recommendBook.lastTitle = obj
                            .getString("last_name");

                    // The database lookup by bid keeps a book from being inserted twice. Callback
                    // 262166 is sent only when a new row was inserted.
                    boolean foundbook = AppData
                            .getDataHelper()
                            .foundBookBid(bookshelfUtil.recommendBook.bid);
                    if (!foundbook) {	
                        dbHelper.insertKBBook(bookshelfUtil.recommendBook);
                        AppData
                                .getClient()
                                .sendCallBackMsg(
                                        262166);
                    }
                    // recommendBids collects each distinct bid once. Repeated entries in the
                    // response do not grow it.
                    if (!bookshelfUtil.recommendBids.contains(bookshelfUtil.recommendBid)) {
                        bookshelfUtil.recommendBids.add(bookshelfUtil.recommendBid);
                    }

                }
                // For example, with 4 distinct recommended bids, the flag is set only when
                // getKbShelfList returns 4 or more books. The flag is written with a synchronous
                // commit.
                if(dbHelper.getKbShelfList().size()>=bookshelfUtil.recommendBids.size()){
                    SharedPreferences.Editor editor = preferences
                            .edit();
                    editor.putBoolean(
                            "recommanded",
                            true);
                    editor.commit();
                }

                DebugLog.d("BookshelfUtil",
                        "推荐书籍获取成功");
                // This runs on every status-100 response, even when the preference flag was not
                // written.
                AppData.getUser().setRecommand();
            } else {
                DebugLog.d(
                        "BookshelfUtil",
                        (new StringBuilder(
                                "推荐书籍获取失败"))
                                .append(jsonObject
                                        .getString("msg"))
                                .toString());
            }
        } catch (JSONException e1) {
            // A parse error stops the loop partway through. Books already inserted and bids
            // already added stay in place, and neither the flag nor setRecommand is reached.
            e1.printStackTrace();
        }
    }
    private final BookshelfUtil bookshelfUtil;
	private final SharedPreferences preferences;
}
