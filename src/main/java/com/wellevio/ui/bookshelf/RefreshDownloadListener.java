/*
 * Closes the download popup through hideDownloadPopup and resets the download button background to
 * boe_read_sett_download_no, without touching downloadEnd or the other download fields.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.fenbelix.reader.R;

final class RefreshDownloadListener implements View.OnClickListener {
    final OnlineReadingActivity activity;

    RefreshDownloadListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        activity.hideDownloadPopup();
        activity.downloadButton.setBackgroundResource(R.drawable.boe_read_sett_download_no);
    }
}
