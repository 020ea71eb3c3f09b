/*
 * Loads the stored chapter list from the content database into the activity and posts 327684 when
 * it is complete enough. Otherwise it asks the loader to fetch the directory from the list's
 * current size. Unlike ReadContentCheckTask, it also requires the list to reach past the last read
 * chapter, it does not hide progress, and it logs the time taken.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.task.CallBackTask;
import com.wellevio.util.DebugLog;

final class ReadContentTask extends CallBackTask {
    final ChapterLoader loader;
    private int position;

    public ReadContentTask(ChapterLoader loader, String taskName, int position) {
        super(taskName);
        this.loader = loader;
        this.position = position;
    }

    @Override
    protected final void doTask() {
        DebugLog.d("OnlineReadingActivity", "readContentTask:" + Thread.currentThread().toString());
        long startTime = System.currentTimeMillis();
        this.loader.activity.chapterList = AppData.getContentHelper(this.loader.activity.bookId).getChapterList();
        DebugLog.e("目录长度" + this.loader.activity.chapterList.size(), "最后阅读章节" + this.loader.activity.bookItem.lastChapterPos);
        // Example: 50 stored chapters, totalCount 40 and lastChapterPos 60 fails the last test, so
        // updateDirectory(50) is called even though the count looks complete.
        if (this.loader.activity.chapterList.size() != 0 && (long) this.loader.activity.chapterList.size() >= this.loader.activity.bookItem.totalCount && this.loader.activity.chapterList.size() > this.loader.activity.bookItem.lastChapterPos) {
            this.loader.activity.handler.sendEmptyMessage(327684);
        } else {
            DebugLog.e("目录过短", "更新目录");
            this.loader.updateDirectory(this.loader.activity.chapterList.size());
        }

        DebugLog.d("OnlineReadingActivity", "readContent used:" + ((float) (System.currentTimeMillis() - startTime) / 1000.0F) + "s");
    }
}
