/*
 * Loads the stored chapter list from the content database into the activity. If the list is
 * non-empty and holds at least the book's total count, it hides progress and posts message 327684.
 * Otherwise it asks the loader to fetch the directory, starting from the current size.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.task.CallBackTask;
import com.wellevio.util.DebugLog;

final class ReadContentCheckTask extends CallBackTask {
    final ChapterLoader loader;
    private int position;

    public ReadContentCheckTask(ChapterLoader loader, String taskName, int position) {
        super(taskName);
        this.loader = loader;
        this.position = position;
    }

    @Override
    protected final void doTask() {
        DebugLog.d("OnlineReadingActivity", "readContentTask:" + Thread.currentThread().toString());
        System.currentTimeMillis();
        this.loader.activity.chapterList = AppData.getContentHelper(this.loader.activity.bookId).getChapterList();
        // Example: totalCount 120 with 80 stored chapters calls updateDirectory(80); an empty list
        // always calls updateDirectory(0).
        if (this.loader.activity.chapterList.size() != 0 && (long) this.loader.activity.chapterList.size() >= this.loader.activity.bookItem.totalCount) {
            this.loader.activity.hideProgressByHandler();
            this.loader.activity.handler.sendEmptyMessage(327684);
        } else {
            this.loader.updateDirectory(this.loader.activity.chapterList.size());
        }

    }
}
