/*
 * Loads the stored XN chapter list into the activity's xnChapterList, then hands its size and the
 * requested position to the loader's updateXnDirectory and logs the elapsed time.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.task.CallBackTask;
import com.wellevio.util.DebugLog;

final class ReadXnContentTask extends CallBackTask {
    final ChapterLoader loader;
    private int position;

    public ReadXnContentTask(ChapterLoader loader, String taskName, int position) {
        super(taskName);
        this.loader = loader;
        this.position = position;
    }

    @Override
    protected final void doTask() {
        DebugLog.d("OnlineReadingActivity", "readContentTask:" + Thread.currentThread().toString());
        long startTime = System.currentTimeMillis();
        this.loader.activity.xnChapterList = AppData.getXNContentHelper(this.loader.activity.bookId).getChapterList();
        // No completeness check is made here; the current count is always passed as the start, so
        // an empty list gives 0.
        this.loader.updateXnDirectory(this.loader.activity.xnChapterList.size(), this.position);
        DebugLog.d("OnlineReadingActivity", "readContent used:" + ((float) (System.currentTimeMillis() - startTime) / 1000.0F) + "s");
    }
}
