/*
 * Marks the directory button as pressed and asks the chapter helper to show the catalog.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.fenbelix.reader.R;
import com.wellevio.util.DebugLog;

/**
 * "目录"按钮点击 - 打开目录。
 */
final class DirectoryClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    DirectoryClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        DebugLog.e("点击了目录", "");
        activity.directoryButton.setBackgroundResource(R.drawable.boe_read_dictory_bar_yes);
        // The button keeps its pressed background after the catalog opens; nothing in this
        // listener resets it.
        activity.chapterHelper.showCatalog();
    }
}
