/*
 * Fetches the chapter directory from startIndex up to the book's total count, and appends it to
 * the activity's in-memory chapter list. If the activity is still open, it replaces the stored
 * online chapters with the whole list, hides progress and posts message 327684 to the activity's
 * handler. A null fetch result adds nothing, but the list is still written back.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.task.CallBackTask;
import com.wellevio.util.DebugLog;
import com.wellevio.util.GetDirectoryUtil;

import java.util.List;

final class ChapterDirectoryTask extends CallBackTask {
    final ChapterLoader loader;
    private int startIndex;
    private String bookId;
    private String taskLabel;
    private Boolean reload;

    public ChapterDirectoryTask(ChapterLoader loader, String taskLabel, String bookId, int startIndex, Boolean reload) {
        super(taskLabel);
        this.loader = loader;
        this.bookId = bookId;
        this.startIndex = startIndex;
        this.taskLabel = taskLabel;
        this.reload = reload;
    }

    @Override
    protected final void doTask() {
        long totalCount = this.loader.activity.bookItem.totalCount;
        int start = this.startIndex;
        DebugLog.e("reading 4034", "获取目录开始" + this.startIndex + "结束" + (this.loader.activity.bookItem.totalCount - 1L));
        // totalCount is a long and is narrowed to int for the fetch's end argument.
        List directoryList = GetDirectoryUtil.getDirectoryListFromCM(this.loader.activity, this.bookId, this.startIndex, (int) this.loader.activity.bookItem.totalCount);
        if (directoryList != null) {
            // The fetch starts at startIndex, the stored list's length, so it is appended.
            this.loader.activity.chapterList.addAll(directoryList);
        }

        DebugLog.d("OnlineReadingActivity", "章节目录获取成功");
        // When the activity has closed, the list stays in memory but the database is not
        // rewritten.
        if (this.loader.activity.closed) {
            return;
        }

        // Deleting before inserting makes the table hold exactly the in-memory list, so chapters
        // from an earlier partial fetch are not stored twice.
        AppData.getContentHelper(this.loader.activity.bookId).deleteChapterOnline();
        AppData.getContentHelper(this.loader.activity.bookId).insertChapterList(this.loader.activity.chapterList);
        this.loader.activity.hideProgressByHandler();
        this.loader.activity.handler.sendEmptyMessage(327684);
    }
}
