/*
 * Handles the HTTP reply for one chapter's alternate content, requested by
 * ChapterLoadTask.loadChapter. The reply's data.content string is AES-decrypted. One queued task
 * writes it to the chapter's cache file and a second renders it. Meanwhile the chapter is marked
 * LOADED both in memory and in the book's content helper. When no content can be read from the
 * reply, the chapter the SDK returned is dispatched instead, so the reader still gets text.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.entity.OnlineChapterInfo.Status;
import com.android.volley.Response.Listener;
import com.wellevio.task.OutputFileTask;
import com.wellevio.util.AES;
import com.wellevio.util.DebugLog;
import com.bytetech1.sdk.chapter.Chapter;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

final class ChapterContentResponseListener implements Listener {
    /**
     * Chapter returned by the SDK, shown as the fallback when the reply yields no content;
     * task.chapter is the separate OnlineChapterInfo entry.
     */
    private final Chapter chapter;
    final ChapterLoadTask task;

    ChapterContentResponseListener(ChapterLoadTask task, Chapter chapter) {
        this.task = task;
        this.chapter = chapter;
    }

    @Override
    public final void onResponse(Object arg0) {
        String chapterContent = (String) arg0;
        try {
            // If parsing fails, chapterContent is cleared and handled as no content below.
            chapterContent = new JSONObject(chapterContent).getJSONObject("data").getString("content");
        } catch (JSONException e1) {
            chapterContent = null;
            e1.printStackTrace();
        }
        if (chapterContent == null) {
            DebugLog.d("OnlineReadingActivity", "response chapter is null");
            // Falls back to the SDK chapter at the same position and action, passing a fresh
            // duplicate of the task rather than this one.
            ChapterLoader.dispatchChapter(this.task.owner, this.task.chapterPos, this.task.action, this.chapter, this.task.duplicate());
            // Only actions ordered below CACHE_PREV hide the progress indicator; cache prefetches
            // return without touching it.
            if (this.task.action.value < OnlineReadingActivity.ChapterAction.CACHE_PREV.value) {
                this.task.owner.activity.hideProgressByHandler();
                return;
            }
            return;
        }
        // Same book id and chapter id that loadChapter uses to locate the cache file, so a later
        // load of this chapter reads what is written here.
        String chapterFilePath = AppData.getConfig().getXNOnlineChapterFilePath(this.task.owner.activity.bookId, this.task.chapter.id);
        this.task.chapter.status = Status.LOADED;
        // Status is set to LOADED before decryption is attempted.
        AppData.getXNContentHelper(this.task.owner.activity.bookId).updateStatus(this.task.chapter.id, Status.LOADED);
        try {
            byte[] decryptBytes = chapterContent.getBytes("utf-8");
            chapterContent = AES.decrypt(decryptBytes, "utf-8");
            // Only &quot; is unescaped. Other entities stay as they are.
            if (chapterContent.contains("&")) {
                chapterContent = chapterContent.replace("&quot;", "\"");
            }
            // The file write and the render are queued as separate tasks, so display does not wait
            // for the write; the write task name carries both the online book id and the chapter
            // id.
            AppData.getClient().getTaskManager().addTask(new OutputFileTask("chWrite_" + this.task.owner.activity.book.onlineID + "_" + this.task.chapter.id, chapterContent, chapterFilePath));
            AppData.getClient().getTaskManager().addTask(new ChapterReadTask(this.task.owner, "chOnline网络读雪凝线程" + this.task.chapterPos, chapterContent, this.task.chapterPos, this.task.action));
        } catch (UnsupportedEncodingException e) {
            // Only the helper's stored status reverts to UNLOAD here; nothing is written or
            // rendered.
            AppData.getXNContentHelper(this.task.owner.activity.bookId).updateStatus(this.task.chapter.id, Status.UNLOAD);
            e.printStackTrace();
        }
    }
}
