/*
 * Another popup dismiss callback for the reading activity whose onDismiss does nothing; it only
 * holds the activity reference.
 */
package com.wellevio.ui.bookshelf;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    final OnlineReadingActivity activity;

    PopupDismissListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(){
    }
}
