/*
 * Shows chapter text that has already been fetched. It takes the chapter's info from the XN list
 * or the main list, shows and hides progress only for foreground actions, then marks the main-list
 * entry as loaded.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.entity.OnlineChapterInfo;
import com.wellevio.task.CallBackTask;
import com.wellevio.util.DebugLog;

final class ChapterReadTask extends CallBackTask {
    final ChapterLoader loader;
    private String content;
    private int index;
    private OnlineReadingActivity.ChapterAction action;

    /**
     * content is the chapter text itself; index addresses both chapter lists.
     */
    public ChapterReadTask(ChapterLoader loader, String taskName, String content, int index, OnlineReadingActivity.ChapterAction action) {
        super(taskName);
        this.loader = loader;
        this.content = content;
        this.action = action;
        this.index = index;
    }

    @Override
    protected final void doTask() {
        OnlineChapterInfo chapter;
        // The XN list is used only when useXnContent is set and index lies inside it.
        if (this.loader.activity.xnChapterList.size() > this.index && this.loader.activity.useXnContent) {
            chapter = (OnlineChapterInfo) this.loader.activity.xnChapterList.get(this.index);
        } else {
            chapter = (OnlineChapterInfo) this.loader.activity.chapterList.get(this.index);
        }

        // Cache actions (CACHE_PREV and above) only update the status below and show nothing.
        if (this.action.value < OnlineReadingActivity.ChapterAction.CACHE_PREV.value) {
            DebugLog.d("OnlineReadingActivity", Thread.currentThread().toString());
            OnlineReadingActivity.showChapter(this.loader.activity, chapter.name, this.content, this.index, this.action);
            this.loader.activity.hideProgressByHandler();
        }

        ((OnlineChapterInfo) this.loader.activity.chapterList.get(this.index)).status = OnlineChapterInfo.Status.LOADED;
    }
}
