/*
 * Highlights the report-error button and opens the error popup with the selected chapter's name
 * and the book's name.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.fenbelix.reader.R;
import com.wellevio.entity.OnlineChapterInfo;

/**
 * "报错"按钮点击 - 弹出报错对话框。
 */
final class PostErrorClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    PostErrorClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.postErrorButton.setBackgroundResource(R.drawable.boe_read_post_error_yes);
        // The chapter is read from chapterList when chapterFlag is null or empty and from
        // altChapterList otherwise, at the selected position, which must lie within that list.
        if (activity.chapterFlag == null || activity.chapterFlag.equals("")) {
            activity.showErrorPopuwidonw(((OnlineChapterInfo) activity.chapterList.get(activity.selectedChapterPos)).name, activity.bookItem.name);
        } else {
            activity.showErrorPopuwidonw(((OnlineChapterInfo) activity.altChapterList.get(activity.selectedChapterPos)).name, activity.bookItem.name);
        }
    }
}
