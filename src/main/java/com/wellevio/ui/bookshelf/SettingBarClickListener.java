/*
 * Marks the settings button as pressed and swaps the bottom panels, showing the settings panel and
 * hiding the tool panel.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.fenbelix.reader.R;

/**
 * "设置"按钮点击 - 显示设置面板。
 */
final class SettingBarClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    SettingBarClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.settingButton.setBackgroundResource(R.drawable.boe_read_setting_bar_yes);
        activity.settingPanel.setVisibility(View.VISIBLE);
        // Hiding the tool panel leaves only the settings panel of the two visible.
        activity.toolPanel.setVisibility(View.GONE);
    }
}
