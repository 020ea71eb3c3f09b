/*
 * Handles the back button by running the activity's back action and then closing its download
 * dialog.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.wellevio.util.DebugLog;

/**
 * 返回按钮点击。
 */
final class BackKeyClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    BackKeyClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        DebugLog.e("返回键", "返回键");
        activity.onBackAction();
        // The download dialog is dismissed only after the back action has run, within the same
        // click.
        activity.dismissDownDialog();
    }
}
