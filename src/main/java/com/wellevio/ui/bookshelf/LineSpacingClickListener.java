/*
 * Each instance serves one line-spacing option and knows its own index. A tap moves the selected
 * icon to that option, saves the index and re-lays out the pages.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;
import android.widget.ImageView;

/**
 * 行距选项点击，更新选中状态和行距索引后重绘页面。
 */
final class LineSpacingClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;
    /**
     * The view and icon arrays are shared by all options and are indexed alike by line-spacing
     * index.
     */
    private final ImageView[] lineSpacingViews;
    private final int[] normalIcons;
    private final int index;
    private final int[] selectedIcons;

    LineSpacingClickListener(OnlineReadingActivity activity, ImageView[] lineSpacingViews,
                             int[] normalIcons, int index, int[] selectedIcons) {
        this.activity = activity;
        this.lineSpacingViews = lineSpacingViews;
        this.normalIcons = normalIcons;
        this.index = index;
        this.selectedIcons = selectedIcons;
    }

    @Override
    public void onClick(View arg0) {
        int oldLine = activity.readConfig.getLineSpacingIndex();
        // The stored index must be a valid position in these arrays. The old icon is reset before
        // the new one is set, so tapping the current option leaves it selected.
        lineSpacingViews[oldLine].setImageResource(normalIcons[oldLine]);
        lineSpacingViews[index].setImageResource(selectedIcons[index]);
        activity.readConfig.setLineSpacingIndex(index);
        activity.bookView.reset();
        activity.refreshPage();
    }
}
