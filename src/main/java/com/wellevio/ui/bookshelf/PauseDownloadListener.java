/*
 * Pause button of the download dialog: zeroes downloadEnd on the activity, closes the dialog,
 * shows a paused label with the book name in the status text and resets the download button
 * background.
 */
package com.wellevio.ui.bookshelf;

import android.app.AlertDialog;
import android.view.View;

import com.fenbelix.reader.R;

final class PauseDownloadListener implements View.OnClickListener {
    final OnlineReadingActivity activity;
    private final AlertDialog dialog;

    PauseDownloadListener(OnlineReadingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View paramView) {
        activity.downloadEnd = 0;
        dialog.dismiss();
        activity.downloadStatusText.setText("已暂停：" + activity.bookItem.name);
        activity.downloadButton.setBackgroundResource(R.drawable.boe_read_sett_download_no);
    }
}
