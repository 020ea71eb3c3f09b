/*
 * Saves the current reading position to the local store, then opens the book detail screen for the
 * same book id.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;
import android.view.View;

import com.wellevio.AppData;
import com.fenbelix.reader.R;
import com.wellevio.library.book.BookCache;
import com.wellevio.library.book.BookView;
import com.wellevio.ui.bookstore.BookDetail;
import com.wellevio.util.DebugLog;

/**
 * 底部"详情"按钮点击 - 保存阅读进度并跳转到书籍详情页。
 */
final class BookDetailClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    BookDetailClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        DebugLog.e("点击了详情", "");
        activity.detailButton.setBackgroundResource(R.drawable.boe_read_bottom_detil_yes);
        BookCache currCache = activity.bookView.getCache(BookView.PageIndex.current);
        // The position comes from the cache of the page now on screen, so it reflects the page
        // shown at the moment of the click.
        int curpos = currCache.getCurPagePosition();
        long now = System.currentTimeMillis();
        activity.bookItem.lastPosition = curpos;
        activity.bookItem.lastDate = now;
        activity.bookItem.timeStamp = System.currentTimeMillis();
        // Chapter and status are written as they already stand on the book item; only the position
        // and time fields are refreshed, and they must be set before this write.
        AppData.getDataHelper().updateLastKBReadOnline(activity.bookId,
                activity.bookItem.lastChapterPos, activity.bookItem.lastPosition,
                activity.bookItem.status, activity.bookItem.timeStamp);
        Intent intent = new Intent(activity, BookDetail.class);
        // The detail screen receives the book id under the key "bid".
        intent.putExtra("bid", activity.bookId);
        activity.startActivity(intent);
    }
}
