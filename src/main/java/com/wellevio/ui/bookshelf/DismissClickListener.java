/*
 * Click handler that closes the activity's feedback popup through dismissFeedbackPopup; it keeps
 * no state besides the activity reference.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final OnlineReadingActivity activity;

    DismissClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        activity.dismissFeedbackPopup();
    }
}
