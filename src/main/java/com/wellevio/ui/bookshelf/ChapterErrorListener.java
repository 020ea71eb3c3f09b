/*
 * Handles a failed alternate-content request. The chapter and its following chapter go back to
 * UNLOAD, and foreground actions hide their progress indicator. Every failure shows a
 * network-error toast.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.entity.OnlineChapterInfo.Status;
import com.android.volley.Response.ErrorListener;
import com.android.volley.VolleyError;

final class ChapterErrorListener implements ErrorListener {
    final ChapterLoadTask task;

    ChapterErrorListener(ChapterLoadTask task) {
        this.task = task;
    }

    @Override
    public final void onErrorResponse(VolleyError arg0) {
        this.task.chapter.status = Status.UNLOAD;
        if (this.task.nextChapter != null) {
            this.task.nextChapter.status = Status.UNLOAD;
        }
        if (this.task.action.value < OnlineReadingActivity.ChapterAction.CACHE_PREV.value) {
            this.task.owner.activity.hideProgress();
        }
        // The toast is shown for background prefetches too, not only for foreground loads.
        this.task.owner.activity.showToast("无法下载章节， 网速不给力啊亲!", 1);
    }
}
