/*
 * Refreshes the recommendation list and hands display to RecommendBinder: run empties the current
 * list, takes the new list from AppData.getTuijianList, and, unless the activity has been closed,
 * posts a binder carrying the nine slot labels to the activity's handler.
 */
package com.wellevio.ui.bookshelf;

import android.widget.TextView;

import com.wellevio.AppData;

final class RecommendLoader implements Runnable {
    final OnlineReadingActivity activity;
    /**
     * The nine labels are not used here; they are only forwarded to the binder.
     */
    private final TextView firstTitleView;
    private final TextView firstAuthorView;
    private final TextView secondTitleView;
    private final TextView secondAuthorView;
    private final TextView thirdTitleView;
    private final TextView thirdAuthorView;
    private final TextView firstStatusView;
    private final TextView secondStatusView;
    private final TextView thirdStatusView;

    RecommendLoader(OnlineReadingActivity activity, TextView firstTitleView, TextView firstAuthorView, TextView secondTitleView, TextView secondAuthorView, TextView thirdTitleView, TextView thirdAuthorView, TextView firstStatusView, TextView secondStatusView, TextView thirdStatusView) {
        this.activity = activity;
        this.firstTitleView = firstTitleView;
        this.firstAuthorView = firstAuthorView;
        this.secondTitleView = secondTitleView;
        this.secondAuthorView = secondAuthorView;
        this.thirdTitleView = thirdTitleView;
        this.thirdAuthorView = thirdAuthorView;
        this.firstStatusView = firstStatusView;
        this.secondStatusView = secondStatusView;
        this.thirdStatusView = thirdStatusView;
    }

    @Override
    public final void run() {
        // clear empties the old list object before the field is pointed at the new one, so any
        // other reference to the old object sees it empty.
        activity.recommendList.clear();
        activity.recommendList = AppData.getTuijianList();
        // No binding is posted once the activity is closed. The posted binder runs on the
        // handler's thread.
        if (!activity.closed) {
            activity.handler.post(new RecommendBinder(this, firstTitleView, firstAuthorView, secondTitleView, secondAuthorView, thirdTitleView, thirdAuthorView,
                    firstStatusView, secondStatusView, thirdStatusView));
        }
    }
}
