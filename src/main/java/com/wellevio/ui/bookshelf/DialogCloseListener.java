/*
 * Closes the dialog passed at construction and sets the download button background to
 * boe_read_sett_download_no, leaving downloadEnd and the other download fields untouched, unlike
 * PauseDownloadListener.
 */
package com.wellevio.ui.bookshelf;

import android.app.AlertDialog;
import android.view.View;

import com.fenbelix.reader.R;

final class DialogCloseListener implements View.OnClickListener{
    final OnlineReadingActivity activity;
    private final AlertDialog dialog;

    DialogCloseListener(OnlineReadingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        dialog.dismiss();
        activity.downloadButton.setBackgroundResource(R.drawable.boe_read_sett_download_no);
    }
}
