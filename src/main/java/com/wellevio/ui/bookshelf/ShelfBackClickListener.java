/*
 * Returns to the bookshelf: it opens the shelf with recommendations turned off, writes the current
 * reading position to the local store, and finishes the reading activity.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.wellevio.AppData;
import com.wellevio.library.book.BookCache;
import com.wellevio.library.book.BookView;
import com.wellevio.util.DebugLog;

/**
 * "看书架"按钮点击 - 保存阅读进度并返回书架。
 */
final class ShelfBackClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    ShelfBackClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        DebugLog.e("点击了看书架", "1");
        AppData.setShowRecommend(false);
        AppData.goToShelf(activity, false);
        BookCache currCache = activity.bookView.getCache(BookView.PageIndex.current);
        // The position is taken from the current page cache and saved with the chapter and status
        // already held on the book item.
        int curpos = currCache.getCurPagePosition();
        long now = System.currentTimeMillis();
        activity.bookItem.lastPosition = curpos;
        activity.bookItem.lastDate = now;
        // timeStamp is refreshed here, as the detail button does, before it is stored.
        activity.bookItem.timeStamp = now;
        AppData.getDataHelper().updateLastKBReadOnline(activity.bookId,
                activity.bookItem.lastChapterPos, activity.bookItem.lastPosition,
                activity.bookItem.status, activity.bookItem.timeStamp);
        // The activity finishes only after the write, so the saved position is in place before it
        // closes.
        activity.finish();
    }
}
