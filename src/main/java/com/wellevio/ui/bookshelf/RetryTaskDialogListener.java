/*
 * Dialog buttons for a chapter that came back null after the silent retry. Confirm requeues
 * another duplicate and shows progress. Cancel hides progress and marks the chapter and its
 * following chapter UNLOAD.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.entity.OnlineChapterInfo.Status;
import com.wellevio.view.MyAlert.DialogOnClickListener;

final class RetryTaskDialogListener implements DialogOnClickListener {
    final ChapterLoadTask task;

    RetryTaskDialogListener(ChapterLoadTask task) {
        this.task = task;
    }

    @Override
    public final void doPositive() {
        AppData.getClient().getTaskManagerRead().addTask(this.task.duplicate());
        this.task.owner.activity.showCancelProgressByHandler(this.task.getTaskName(), "加载中");
    }

    @Override
    public final void doNegative() {
        this.task.owner.activity.hideProgressByHandler();
        // Cancel also clears statuses, unlike RetryLoadDialogListener, whose cancel only hides
        // progress.
        this.task.chapter.status = Status.UNLOAD;
        if (this.task.nextChapter != null) {
            this.task.nextChapter.status = Status.UNLOAD;
        }
    }
}
