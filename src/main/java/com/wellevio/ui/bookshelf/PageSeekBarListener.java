/*
 * Moves to the page chosen on the page seek bar once the drag ends and updates the page label;
 * changes made during the drag are ignored.
 */
package com.wellevio.ui.bookshelf;

import android.widget.SeekBar;

import com.wellevio.library.book.BookCache;
import com.wellevio.library.book.BookView;

/**
 * 页码进度 SeekBar，滑动停止后跳转到目标页。
 */
final class PageSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final OnlineReadingActivity activity;

    PageSeekBarListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        BookCache currCache = activity.bookView.getCache(BookView.PageIndex.current);
        // Progress is used directly as a zero-based page index of the current chapter cache.
        currCache.setPage(seekBar.getProgress());
        activity.refreshPage();
        // The label is one-based: page index 4 of 10 shows "5/10".
        activity.pageText.setText(String.valueOf(currCache.getCurPage() + 1) + "/" + currCache.getPageCount());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 不需要处理
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 不需要处理
    }

}
