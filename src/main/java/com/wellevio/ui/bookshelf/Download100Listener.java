/*
 * Sets up a hundred-chapter download from startIndex: it stores the end index, label and total on
 * the activity, posts message 262169 to the activity's handler, starts bookDownload2 and hides the
 * download popup.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.wellevio.util.DebugLog;

final class Download100Listener implements View.OnClickListener {
    final OnlineReadingActivity activity;
    private final int startIndex;

    Download100Listener(OnlineReadingActivity activity, int startIndex) {
        this.activity = activity;
        this.startIndex = startIndex;
    }

    @Override
    public final void onClick(View paramView) {
        // Compares with activity.freeCount, the copy of bookItem.freeCount. Start 5 with count 20
        // gives end 120 and total 115; start 40 gives end 141 and total 101.
        if (startIndex < activity.freeCount) {
            activity.downloadEnd = activity.freeCount + 100;
            activity.downloadCountText = String.valueOf(activity.downloadEnd);
            DebugLog.e("down20", "<free---" + activity.downloadCountText);
        } else {
            // Past the free range the end is 101 beyond the start, so downloadTotal comes to 101
            // and the label is fixed at "100".
            activity.downloadEnd = startIndex + 101;
            activity.downloadCountText = "100";
        }
        activity.downloadTotal = activity.downloadEnd - startIndex;
        activity.handler.sendMessage(activity.handler
                .obtainMessage(262169));
        activity.bookDownload2(startIndex);
        activity.hideDownloadPopup();
    }
}
