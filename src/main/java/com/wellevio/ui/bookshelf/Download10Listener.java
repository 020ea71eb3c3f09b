/*
 * Sets up a ten-chapter download from startIndex: inside the free chapters the end is ten past
 * bookItem.freeCount, otherwise eleven past the start; it then posts message 262169, hides the
 * popup and calls bookDownload2.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.wellevio.util.DebugLog;

final class Download10Listener implements View.OnClickListener{
    final OnlineReadingActivity activity;
    private final int startIndex;

    Download10Listener(OnlineReadingActivity activity, int startIndex) {
        this.activity = activity;
        this.startIndex = startIndex;
    }

    @Override
    public final void onClick(View paramView) {
        // Start 3 with freeCount 20 gives end 30, total 27 and label "30"; start 25 gives end 36,
        // total 11 and label "10".
        if (startIndex < activity.bookItem.freeCount) {
            activity.downloadEnd = activity.bookItem.freeCount + 10;
            activity.downloadCountText = String.valueOf(activity.downloadEnd);
        } else {
            activity.downloadEnd = startIndex + 11;
            activity.downloadCountText = "10";
        }
        activity.downloadTotal = activity.downloadEnd - startIndex;
        DebugLog.e("点击下载后10章免费章节" + activity.freeCount, "将从"
                + startIndex + "下载到" + activity.downloadEnd);
        activity.handler.sendMessage(activity.handler
                .obtainMessage(262169));
        activity.hideDownloadPopup();
        activity.bookDownload2(startIndex);
    }
}
