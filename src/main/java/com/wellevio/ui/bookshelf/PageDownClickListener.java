/*
 * Turns to the next page within the chapter. A false result from pageDown means the chapter's last
 * page was reached, which is reported by a toast instead of a redraw.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;
import android.widget.Toast;

/**
 * 下一页按钮点击处理。
 */
final class PageDownClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    PageDownClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        boolean canPageDown = activity.readView.pageDown();
        if (canPageDown) {
            activity.refreshPage();
            activity.updateReadProgress();
        } else {
            activity.showToastByHandler("已是当前章节的最后一页了", Toast.LENGTH_SHORT);
        }
    }
}
