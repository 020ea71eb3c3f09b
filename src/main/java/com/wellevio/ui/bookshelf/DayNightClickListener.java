/*
 * Toggles night mode by swapping the reader's color index with index 4, remembering the daytime
 * color so it can be restored.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.fenbelix.reader.R;

/**
 * 日/夜间模式切换点击。
 * 切换后更新背景图标并重绘页面。
 */
final class DayNightClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    DayNightClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        int colorIndex = activity.readConfig.getColorIndex();
        if (colorIndex != 4) { // 4:夜间背景索引
            activity.dayNightButton.setBackgroundResource(R.drawable.boe_read_day);
            activity.readConfig.setColorIndex(4);
            // Saving the previous index lets the next tap return to it: color 1 becomes 4 with
            // last 1, and the next tap sets it back to 1.
            activity.readConfig.setLastColorIndex(colorIndex);
        } else {
            activity.dayNightButton.setBackgroundResource(R.drawable.boe_read_night);// 退出夜间模式
            colorIndex = activity.readConfig.getLastColorIndex();
            // With a last index of -1, the color index stays at 4 and only the icon changes.
            if (colorIndex != -1) {
                activity.readConfig.setColorIndex(colorIndex);// 恢复上个背景颜色
            }
        }
        activity.refreshPage();
    }
}
