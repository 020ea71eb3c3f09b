/*
 * Toggles the second report-error option between 0 and 1 in the activity's shared errorChecks
 * array and swaps the option's icon to match.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;
import android.widget.ImageView;

import com.fenbelix.reader.R;

/**
 * 报错选项二点击 - 切换选中状态并更新图标。
 */
final class PostErrorOptionTwoToggleListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;
    private final ImageView optionView;

    PostErrorOptionTwoToggleListener(OnlineReadingActivity activity, ImageView optionView) {
        this.activity = activity;
        this.optionView = optionView;
    }

    @Override
    public void onClick(View arg0) {
        // Slot 1 belongs to this option, while the first and third options use slots 0 and 2. Any
        // value other than 0 counts as checked and is cleared.
        if (activity.errorChecks[1] == 0) {
            activity.errorChecks[1] = 1;
            optionView.setBackgroundResource(R.drawable.boy_posterror_yes);
        } else {
            activity.errorChecks[1] = 0;
            optionView.setBackgroundResource(R.drawable.boy_posterror_no);
        }
    }
}
