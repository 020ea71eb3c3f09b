/*
 * Shows a one-time rest reminder when the tired-mode broadcast arrives, quoting the configured
 * minutes, and then stops listening.
 */
package com.wellevio.ui.bookshelf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellevio.util.DebugLog;

/**
 * 疲劳模式广播接收器
 */
final class TiredModeReceiver extends BroadcastReceiver {
    private final OnlineReadingActivity activity;

    TiredModeReceiver(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.d("OnlineReadingActivity", "tired onReceive:" + intent.getAction());
        // Any other action is only logged.
        if(intent.getAction().equals("com.wellevio.USER_TIRED")) {
            new AlertDialog.Builder(activity)
                .setTitle("阅读提醒").setMessage("您已经看了" + activity.readConfig.getTiredMode().getMintutes() + "分钟了，休息一下吗")
                .setNegativeButton("取消", null)
                .show();
            // Because the receiver unregisters itself, later tired broadcasts reach this instance
            // only if the activity registers it again.
            activity.unregisterReceiver(this);
        }
    }
}
