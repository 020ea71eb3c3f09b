/*
 * Handles the cancel button of a download dialog: dismisses the dialog passed at construction and
 * sets the activity's download button background to boe_read_sett_download_no, leaving the
 * download fields as they are.
 */
package com.wellevio.ui.bookshelf;

import android.app.AlertDialog;
import android.view.View;

import com.fenbelix.reader.R;

final class DialogCancelListener implements View.OnClickListener {
    final OnlineReadingActivity activity;
    private final AlertDialog dialog;

    DialogCancelListener(OnlineReadingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        dialog.dismiss();
        activity.downloadButton.setBackgroundResource(R.drawable.boe_read_sett_download_no);
    }
}
