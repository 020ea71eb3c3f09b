/*
 * Dismiss callback for a popup window in the reading activity; its onDismiss body is empty, so
 * closing does nothing extra.
 */
package com.wellevio.ui.bookshelf;

import android.widget.PopupWindow;

final class MenuPopupDismissListener implements PopupWindow.OnDismissListener {
    final OnlineReadingActivity activity;

    MenuPopupDismissListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(){
    }
}
