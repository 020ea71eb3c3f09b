/*
 * Writes the activity's XN chapter list to the XN content store for the book's bid, and skips the
 * write when the list is empty.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.task.Task;

final class SaveXnChaptersTask extends Task {
    final ChapterLoader loader;
    private int index;

    public SaveXnChaptersTask(ChapterLoader loader, String taskName, int index) {
        super(taskName);
        this.loader = loader;
        this.index = index;
    }

    @Override
    protected final void doTask() {
        if (this.loader.activity.xnChapterList.size() > 0) {
            // The store is looked up by bookItem.bid, not by the activity's bookId that the other
            // chapter tasks use.
            AppData.getXNContentHelper(this.loader.activity.bookItem.bid).insertChapterList(this.loader.activity.xnChapterList);
        }

    }
}
