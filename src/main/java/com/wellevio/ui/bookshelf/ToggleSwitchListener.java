/*
 * Flips slot 3 of the activity's errorChecks between 0 and 1 and swaps the toggle image to match;
 * SubmitFeedbackListener later reads that slot to decide whether to include the fourth title.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;
import android.widget.ImageView;

import com.fenbelix.reader.R;

final class ToggleSwitchListener implements View.OnClickListener {
    final OnlineReadingActivity activity;
    private final ImageView toggleView;

    ToggleSwitchListener(OnlineReadingActivity activity, ImageView toggleView) {
        this.activity = activity;
        this.toggleView = toggleView;
    }

    @Override
    public final void onClick(View paramView) {
        // Any value other than 0 counts as set and goes back to 0.
        if (activity.errorChecks[3] == 0) {
            activity.errorChecks[3] = 1;
            toggleView.setBackgroundResource(R.drawable.boy_posterror_yes);
        } else {
            activity.errorChecks[3] = 0;
            toggleView.setBackgroundResource(R.drawable.boy_posterror_no);
        }
    }
}
