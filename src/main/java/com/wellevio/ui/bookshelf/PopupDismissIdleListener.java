/*
 * Dismiss listener for a popup window; onDismiss does nothing, so closing the popup starts no
 * further work in the activity.
 */
package com.wellevio.ui.bookshelf;

import android.widget.PopupWindow;

/**
 * PopupWindow 关闭监听，不做处理。
 */
final class PopupDismissIdleListener implements PopupWindow.OnDismissListener {

    private final OnlineReadingActivity activity;

    PopupDismissIdleListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
