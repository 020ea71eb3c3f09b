/*
 * Deletes one task when the dialog this listener is attached to is cancelled; the task id is fixed
 * at construction and passed to the read task manager's delTask.
 */
package com.wellevio.ui.bookshelf;

import android.content.DialogInterface;

import com.wellevio.AppData;

final class CancelTaskListener implements DialogInterface.OnCancelListener {
    CancelTaskListener(BookshelfUtil bookshelfUtil, String taskId) {
        this.bookshelfUtil = bookshelfUtil;
        this.taskId = taskId;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface) {
        AppData.getClient().getTaskManagerRead().delTask(taskId);
    }
    private final BookshelfUtil bookshelfUtil;
	private final String taskId;
}
