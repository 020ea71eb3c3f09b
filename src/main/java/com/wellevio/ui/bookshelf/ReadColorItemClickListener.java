/*
 * Handles taps in the background color list: it moves the highlighted icon to the tapped item,
 * shows the day-mode button icon, stores the new color index and redraws.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.fenbelix.reader.R;

import java.util.HashMap;
import java.util.List;

/**
 * 阅读背景颜色列表项点击。
 * 更新选中状态、保存颜色索引并重绘页面。
 */
final class ReadColorItemClickListener implements AdapterView.OnItemClickListener {

    private final OnlineReadingActivity activity;
    private final int[] defaultBgIcons;
    private final List items;
    private final int[] selectedBgIcons;
    private final SimpleAdapter adapter;

    ReadColorItemClickListener(OnlineReadingActivity activity, int[] defaultBgIcons,
                               List items, int[] selectedBgIcons, SimpleAdapter adapter) {
        this.activity = activity;
        this.defaultBgIcons = defaultBgIcons;
        this.items = items;
        this.selectedBgIcons = selectedBgIcons;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        int oldColor = activity.readConfig.getColorIndex();
        // In night mode the comparison uses the remembered daytime index instead of 4, so that
        // item is the one un-highlighted.
        if (oldColor == 4) {// 夜间背景索引
            oldColor = activity.readConfig.getLastColorIndex();
        }
        // Example: with color 2 and a tap on 3, item 2 gets its default icon, item 3 its selected
        // icon, and the index becomes 3. Tapping 2 while on 2 does nothing.
        if (oldColor != position || oldColor == 4) {
            // The bounds check skips the reset when the remembered index is -1 or lies outside the
            // icon array.
            if (oldColor >= 0 && oldColor < defaultBgIcons.length) {
                ((HashMap) items.get(oldColor)).put("readBg_ic", defaultBgIcons[oldColor]);
            }
            ((HashMap) items.get(position)).put("readBg_ic", selectedBgIcons[position]);
            activity.dayNightButton.setBackgroundResource(R.drawable.boe_read_night);// 切换为日间
            // The adapter must be notified after the item maps are edited, or the list keeps
            // showing the old icons.
            adapter.notifyDataSetChanged();

            activity.readConfig.setColorIndex(position);
            activity.refreshPage();
        }
    }
}
