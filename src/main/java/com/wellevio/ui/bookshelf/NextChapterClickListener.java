/*
 * Advances to the next chapter and redraws, or shows a toast when the reader is on the last
 * chapter.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;
import android.widget.Toast;

/**
 * 下一章按钮点击，跳转到下一章。
 */
final class NextChapterClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    NextChapterClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Positions are zero-based: with 10 chapters, position 9 plus one equals the count, so the
        // toast is shown.
        if (activity.bookItem.lastChapterPos + 1 >= activity.chapterHelper.getChapterCount()) {
            activity.showToastByHandler("没有下一章了", Toast.LENGTH_SHORT);
        } else {
            activity.nextChapter();
            activity.refreshPage();
            activity.updateReadProgress();
        }
    }
}
