/*
 * Saves where the reader stopped and returns to the shelf: it records the current page position
 * and times on bookItem, writes them with updateLastKBReadOnline, opens the shelf and finishes the
 * activity.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.wellevio.AppData;
import com.wellevio.library.book.BookView;

final class SaveReadingProgressListener implements View.OnClickListener{
    final OnlineReadingActivity activity;

    SaveReadingProgressListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        // Turns off the recommendation flag in AppData before leaving.
        AppData.setShowRecommend(false);
        int line = activity.bookView.getCache(BookView.PageIndex.current).getCurPagePosition();
        long time = System.currentTimeMillis();
        activity.bookItem.lastPosition = line;
        activity.bookItem.lastDate = time;
        // lastDate and timeStamp each read the clock separately, so they can differ by a few
        // milliseconds.
        activity.bookItem.timeStamp = (System.currentTimeMillis());
        AppData.getDataHelper().updateLastKBReadOnline(
                activity.bookId,
                activity.bookItem.lastChapterPos,
                activity.bookItem.lastPosition,
                activity.bookItem.status,
                activity.bookItem.timeStamp);
        AppData.goToShelf(activity, false);
        activity.finish();
    }
}
