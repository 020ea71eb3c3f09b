/*
 * Turns battery-changed broadcasts into a charge fraction between 0 and 1 stored in the reading
 * config; any other action is only logged.
 */
package com.wellevio.ui.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellevio.util.DebugLog;

/**
 * 电池电量广播接收器
 */
final class BatteryReceiver extends BroadcastReceiver {
    private final OnlineReadingActivity activity;

    BatteryReceiver(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.d("OnlineReadingActivity", "battery onReceive:" + intent.getAction());
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            // Missing extras default to level 0 and scale 100, giving 0.0. A level above the scale
            // is clamped, so 120 of 100 becomes 1.0, while 80 of 100 gives 0.8.
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            if (level > scale) {
                level = scale;
            }
            float percent = level * 1.0f / scale;
            activity.readConfig.setBatteryPercent(percent);
        }
    }
}
