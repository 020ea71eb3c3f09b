/*
 * Flips the reader's auto-buy setting on each tap and keeps the toggle icon in step with that
 * setting.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.fenbelix.reader.R;

/**
 * 自动购买开关点击 - 切换自动购买状态并更新图标。
 */
final class AutoBuyToggleListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    AutoBuyToggleListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The icon follows the state being entered: if auto-buy was on, it is turned off and the
        // plain icon shown; otherwise it is turned on with the "yes" icon.
        if (activity.readConfig.isAutoBuy()) {
            activity.autoBuyImage.setImageResource(R.drawable.boe_read_auto_buy);
            activity.readConfig.setAutoBuy(false);
        } else {
            activity.autoBuyImage.setImageResource(R.drawable.boe_read_auto_buy_yes);
            activity.readConfig.setAutoBuy(true);
        }
    }
}
