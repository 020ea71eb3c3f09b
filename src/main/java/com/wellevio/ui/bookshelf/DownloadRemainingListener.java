/*
 * Queues a download from startIndex through the end of the chapter list passed in, storing the
 * count and end on the activity before calling bookDownload2 and hiding the popup.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.wellevio.entity.OnlineChapterInfo;

import java.util.ArrayList;

final class DownloadRemainingListener implements View.OnClickListener{
    final OnlineReadingActivity activity;
    private final ArrayList<OnlineChapterInfo> list;
    private final int startIndex;

    DownloadRemainingListener(OnlineReadingActivity activity, ArrayList<OnlineChapterInfo> list, int startIndex) {
        this.activity = activity;
        this.list = list;
        this.startIndex = startIndex;
    }

    @Override
    public final void onClick(View paramView) {
        activity.downloadTotal = list.size() - startIndex;
        activity.handler.sendMessage(activity.handler
                .obtainMessage(262169));
        activity.downloadEnd = list.size();
        // The label counts from currentChapterIndex, not startIndex: 50 chapters with current
        // chapter 10 give "40", while start 12 gives a total of 38.
        activity.downloadCountText = String.valueOf(activity.downloadEnd
                - activity.currentChapterIndex);
        activity.bookDownload2(startIndex);
        activity.hideDownloadPopup();
    }
}
