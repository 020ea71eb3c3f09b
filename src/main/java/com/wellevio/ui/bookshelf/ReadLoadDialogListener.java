/*
 * Positive button of the retry dialog for a chapter load. It re-queues the activity's shared
 * chapterLoadTask, or when none is set, builds one from this task's book, chapter, next chapter,
 * position and action. The negative button does nothing.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.view.MyAlert;

final class ReadLoadDialogListener implements MyAlert.DialogOnClickListener {
    final ChapterLoadTask owner;

    ReadLoadDialogListener(ChapterLoadTask task) {
        this.owner = task;
    }

    @Override
    public final void doPositive() {
        if (owner.owner.activity.chapterLoadTask != null) {
            AppData.getClient().getTaskManagerRead().addTask(owner.owner.activity.chapterLoadTask);
        }
        else
        {
            // The new task is stored on the activity before queuing, so later retries and
            // ChapterCacheReadTask reuse this same instance.
            owner.owner.activity.chapterLoadTask = new ChapterLoadTask(owner.owner, "load " + owner.owner.activity.bookItem.name + "--" + owner.chapter.cid, owner.owner.activity.bookItem.bid, owner.chapter, owner.nextChapter, owner.chapterPos, owner.action);
            AppData.getClient().getTaskManagerRead().addTask(owner.owner.activity.chapterLoadTask);
        }
    }

    @Override
    public final void doNegative() {

    }
}
