/*
 * Receives the SDK login outcome for a ChapterLoadTask whose chapter required login. On success
 * for the same book and chapter, the chapter is either requeued for purchase or shown directly. A
 * result for any other chapter just requeues the task. Failures reset chapter statuses: loginFail
 * always opens OneKeyFastActivity with request code 131092, while LoginError does so only when a
 * next chapter exists.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;
import android.os.Message;

import com.wellevio.AppData;
import com.wellevio.LoginHelper.LoginCallback;
import com.wellevio.entity.OnlineChapterInfo.Status;
import com.bytetech1.sdk.chapter.Chapter;
import com.bytetech1.sdk.chapter.ContentChapter;
import com.bytetech1.sdk.chapter.OrderChapter;

final class ChapterLoginCallback implements LoginCallback {
    final ChapterLoadTask task;

    ChapterLoginCallback(ChapterLoadTask task) {
        this.task = task;
    }

    @Override
    public final void loginStart() {
        // The tip runs through the activity handler rather than on the calling thread.
        this.task.owner.activity.handler.post(new LoginTipRunnable(this));
    }

    @Override
    public final void loginSuccess(Chapter oriChapter) {
        this.task.owner.activity.closeLoginWindowByHandler();
        // bid and cid must both match the task; otherwise a duplicate of the task simply runs
        // again.
        if (oriChapter.getBid().equals(this.task.bookId) && oriChapter.getCid().equals(this.task.chapterId)) {
            if (oriChapter instanceof OrderChapter) {
                // Still needs purchase: the duplicate reruns doTask, which takes the OrderChapter
                // path.
                AppData.getClient().getTaskManagerRead().addTask(this.task.duplicate());
                this.task.owner.activity.closeLoginWindowByHandler();
            } else if (oriChapter instanceof ContentChapter) {
                this.task.owner.activity.closeLoginWindowByHandler();
                this.task.owner.activity.showCancelProgressByHandler(this.task.getTaskName(), "加载中");
                // Here the choice between alternate content and direct dispatch depends only on
                // useXnContent.
                if (this.task.owner.activity.useXnContent) {
                    this.task.loadChapter(oriChapter);
                } else {
                    ChapterLoader.dispatchChapter(this.task.owner, this.task.chapterPos, this.task.action, oriChapter, this.task.duplicate());
                }
                // Same batch follow-up message, 393234 after 100 ms, as in doTask.
                if (this.task.owner.activity.orderBatchCount != 0 && this.task.action.value == OnlineReadingActivity.ChapterAction.LOAD.value) {
                    this.task.owner.activity.pendingMessage = new Message();
                    this.task.owner.activity.pendingMessage.what = 393234;
                    this.task.owner.activity.pendingMessage.arg1 = this.task.chapterPos;
                    this.task.owner.activity.handler.sendMessageDelayed(this.task.owner.activity.pendingMessage, 100);
                }
            }
        } else {
            AppData.getClient().getTaskManagerRead().addTask(this.task.duplicate());
        }
    }

    @Override
    public final void LoginError(int arg0, String arg1) {
        this.task.owner.activity.closeLoginWindowByHandler();
        // The chapter unloads on any login error; the remaining steps run only when a next chapter
        // exists.
        this.task.chapter.status = Status.UNLOAD;
        if (this.task.nextChapter != null) {
            this.task.nextChapter.status = Status.UNLOAD;
            this.task.owner.activity.closeLoginWindowByHandler();
            this.task.owner.activity.startActivityForResult(new Intent(this.task.owner.activity.getApplication(), OneKeyFastActivity.class), 131092);
            AppData.getClient().getTaskManagerRead().delTask(this.task.getTaskName());
        }
    }

    @Override
    public final void loginFail() {
        this.task.owner.activity.closeLoginWindowByHandler();
        this.task.chapter.status = Status.UNLOAD;
        if (this.task.nextChapter != null) {
            this.task.nextChapter.status = Status.UNLOAD;
        }
        this.task.owner.activity.startActivityForResult(new Intent(this.task.owner.activity.getApplication(), OneKeyFastActivity.class), 131092);
    }
}
