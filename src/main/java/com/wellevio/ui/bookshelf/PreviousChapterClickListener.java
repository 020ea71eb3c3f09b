/*
 * Goes back one chapter and opens it at its first page, or shows a toast when the reader is
 * already on chapter 0.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;
import android.widget.Toast;

import com.wellevio.library.book.BookView;

/**
 * 上一章按钮点击，跳转到上一章第一页。
 */
final class PreviousChapterClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    PreviousChapterClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.bookItem.lastChapterPos == 0) {
            activity.showToastByHandler("已经是第一章了", Toast.LENGTH_SHORT);
        } else {
            activity.previousChapter();
            // The current cache is moved to its first page after the chapter change and before the
            // redraw, so the page drawn is the chapter's first.
            activity.bookView.getCache(BookView.PageIndex.current).pageFirst();
            activity.refreshPage();
            activity.updateReadProgress();
        }
    }
}
