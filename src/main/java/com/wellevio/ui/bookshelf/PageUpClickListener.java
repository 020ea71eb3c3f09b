/*
 * Turns to the previous page within the chapter, then redraws and updates progress. A false result
 * from pageUp means the first page of the chapter, which is reported by a toast.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;
import android.widget.Toast;

import com.wellevio.util.DebugLog;

/**
 * 上一页按钮点击处理。
 */
final class PageUpClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    PageUpClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        DebugLog.d("OnlineReadingActivity", "do pageUp at action");
        boolean canPageUp = activity.readView.pageUp();
        if (canPageUp) {
            activity.refreshPage();
            activity.updateReadProgress();
        } else {
            activity.showToastByHandler("已是当前章节的第一页了", Toast.LENGTH_SHORT);
        }
    }
}
