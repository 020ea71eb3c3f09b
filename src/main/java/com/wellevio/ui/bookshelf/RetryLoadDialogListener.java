/*
 * Dialog buttons shown when the SDK call throws: confirm requeues a duplicate of the task with a
 * cancelable progress view, and cancel only hides progress.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.view.MyAlert.DialogOnClickListener;

final class RetryLoadDialogListener implements DialogOnClickListener {
    final ChapterLoadTask task;

    RetryLoadDialogListener(ChapterLoadTask task) {
        this.task = task;
    }

    @Override
    public final void doPositive() {
        // The duplicate has retry off, so it will not requeue itself silently.
        AppData.getClient().getTaskManagerRead().addTask(this.task.duplicate());
        this.task.owner.activity.showCancelProgressByHandler(this.task.getTaskName(), "加载中");
    }

    @Override
    public final void doNegative() {
        this.task.owner.activity.hideProgressByHandler();
    }
}
