/*
 * Jumps to the chapter and page picked in the catalog, redraws, and moves the page seek bar to
 * match.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.wellevio.library.book.BookCache;
import com.wellevio.library.book.BookView;

/**
 * 跳转按钮点击，跳转到选中的章节和页，并更新页码进度条。
 */
final class ChapterJumpClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    ChapterJumpClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The chapter is reloaded only when the selection differs from the chapter being read. The
        // selected page is then set on whatever the current cache holds.
        if (activity.selectedChapterPos != activity.bookItem.lastChapterPos) {
            activity.chapterHelper.loadChapter(activity.selectedChapterPos, OnlineReadingActivity.ChapterAction.JUMP);
        }
        BookCache currCache = activity.bookView.getCache(BookView.PageIndex.current);
        int curPage = activity.selectedPage;
        currCache.setPage(curPage);
        activity.refreshPage();
        activity.updateReadProgress();
        int page = currCache.getCurPage();
        int Acount = currCache.getPageCount();
        // Progress is the bar maximum times page over page count: with a maximum of 100, page 5 of
        // 20 gives 25.
        int progress = (int) (activity.pageSeekBar.getMax() * page * 1.0 / Acount);
        activity.pageSeekBar.setProgress(progress);
    }
}
