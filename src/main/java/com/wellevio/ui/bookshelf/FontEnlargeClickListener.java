/*
 * Raises the text size by one step and re-lays out the book, or shows a toast when the config
 * refuses the new size.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;
import android.widget.Toast;

/**
 * 字体放大按钮点击，放大字号后重绘页面。
 */
final class FontEnlargeClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    FontEnlargeClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        int newSize = activity.readConfig.getTextSize() + 1;
        if (activity.readConfig.setTextSize(newSize)) {
            // bookView is reset before the page is refreshed, so pages are recomputed at the new
            // text size.
            activity.bookView.reset();
            activity.refreshPage();
        } else {
            activity.showToastByHandler("已经是最大号字体了", Toast.LENGTH_SHORT);
        }
    }
}
