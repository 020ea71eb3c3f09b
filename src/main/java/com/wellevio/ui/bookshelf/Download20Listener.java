/*
 * Twenty-chapter variant of the download setup: it fills downloadEnd, downloadCountText and
 * downloadTotal on the activity, posts message 262169, starts bookDownload2 from startIndex and
 * then hides the download popup.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.wellevio.util.DebugLog;

final class Download20Listener implements View.OnClickListener {
    final OnlineReadingActivity activity;
    private final int startIndex;

    Download20Listener(OnlineReadingActivity activity, int startIndex) {
        this.activity = activity;
        this.startIndex = startIndex;
    }

    @Override
    public final void onClick(View paramView) {
        // Start 5 with freeCount 20 gives end 40, total 35 and label "40"; start 30 gives end 51,
        // total 21 and label "20".
        if (startIndex < activity.bookItem.freeCount) {
            activity.downloadEnd = activity.bookItem.freeCount + 20;
            activity.downloadCountText = String.valueOf(activity.downloadEnd);
            DebugLog.e("down20", "<free---" + activity.downloadCountText);
        } else {
            activity.downloadEnd = startIndex + 21;
            activity.downloadCountText = "20";
            DebugLog.e("down20", ">free---" + activity.downloadCountText);
        }
        activity.downloadTotal = activity.downloadEnd - startIndex;
        activity.handler.sendMessage(activity.handler
                .obtainMessage(262169));
        activity.bookDownload2(startIndex);
        activity.hideDownloadPopup();
    }
}
