/*
 * Forwards any click on the attached view to the reading activity's handleExtraClick, keeping no
 * state of its own.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

/**
 * 按钮点击监听器，交给 activity 处理。
 */
final class ExtraClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    ExtraClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.handleExtraClick();
    }
}
