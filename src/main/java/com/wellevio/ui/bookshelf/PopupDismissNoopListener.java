/*
 * Dismiss listener for a popup window whose onDismiss is empty, so closing the popup leaves the
 * activity's state unchanged.
 */
package com.wellevio.ui.bookshelf;

import android.widget.PopupWindow;

/**
 * PopupWindow 关闭监听，不做处理。
 */
final class PopupDismissNoopListener implements PopupWindow.OnDismissListener {

    private final OnlineReadingActivity activity;

    PopupDismissNoopListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
    }
}
