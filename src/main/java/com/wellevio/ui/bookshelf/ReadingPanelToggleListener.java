/*
 * Shows the menu layout when it is gone and hides it otherwise.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

/**
 * 点击 - 切换菜单面板的显示/隐藏。
 */
final class ReadingPanelToggleListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    ReadingPanelToggleListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // Any state other than GONE, INVISIBLE included, counts as shown, so the tap sets the
        // layout to GONE.
        if (activity.menuLayout.getVisibility() == View.GONE) {
            activity.menuLayout.setVisibility(View.VISIBLE);
        } else {
            activity.menuLayout.setVisibility(View.GONE);
        }
    }
}
