/*
 * Shows the download dialog for the chapter list in use, starting from the selected chapter.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.fenbelix.reader.R;

/**
 * 下载按钮点击 - 根据所用章节列表触发下载流程。
 */
final class DownloadClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    DownloadClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.downloadButton.setBackgroundResource(R.drawable.boe_read_sett_download_yes);
        // A null or empty chapterFlag selects chapterList and any other value selects
        // altChapterList; the same selected position is passed in either case.
        if (activity.chapterFlag == null || activity.chapterFlag.equals("")) {
            activity.dialogdown(activity.chapterList, activity.selectedChapterPos);
        } else {
            activity.dialogdown(activity.altChapterList, activity.selectedChapterPos);
        }
    }
}
