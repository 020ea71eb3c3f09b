/*
 * Reads an encrypted cached chapter file, decrypts it and shows the text in the reading activity,
 * then marks the chapter, and the next chapter if one was given, as loaded. When decryption gives
 * nothing, it marks the chapter unloaded in the content stores and re-queues the activity's shared
 * chapterLoadTask to fetch it again. On any exception it sends a failure message to its callback
 * and marks the chapter unloaded. Progress is hidden at the end only for actions below CACHE_PREV
 * while the activity is open.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.AppData;
import com.wellevio.entity.OnlineChapterInfo;
import com.wellevio.task.CallBackTask;
import com.wellevio.util.AES;
import com.wellevio.util.DebugLog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

final class ChapterCacheReadTask extends CallBackTask {
    final ChapterLoader loader;
    private String path;
    private int position;
    private OnlineReadingActivity.ChapterAction action;
    private OnlineChapterInfo chapter;
    private OnlineChapterInfo nextChapter;

    /**
     * position is the chapter index handed on to showChapter and to the failure message;
     * nextChapter may be null.
     */
    public ChapterCacheReadTask(ChapterLoader loader, String taskName, String path, int position, OnlineChapterInfo chapter, OnlineChapterInfo nextChapter, OnlineReadingActivity.ChapterAction action) {
        super(taskName);
        this.loader = loader;
        this.path = path;
        this.action = action;
        this.position = position;
        this.chapter = chapter;
        this.nextChapter = nextChapter;
    }

    @Override
    protected final void doTask() {
        RandomAccessFile file = null;
        try {
            long startTime = System.currentTimeMillis();
            long length = (new File(this.path)).length();
            file = new RandomAccessFile(this.path, "r");
            // The whole file is mapped read-only from offset 0, then copied byte by byte into a
            // heap array because AES.decrypt takes a byte array.
            MappedByteBuffer buffer = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, length);
            byte[] bytes = new byte[(int) length];

            String content;
            for (int i = 0; i < (int) length; ++i) {
                byte value = buffer.get(i);
                bytes[i] = value;
            }

            content = AES.decrypt(bytes, "utf-8");
            // A null or empty decryption result is treated as an unusable cache, not as an empty
            // chapter.
            if (content != null && !content.equals("")) {
                DebugLog.d("OnlineReadingActivity", "get chapter from cache file:" + this.chapter.name);
                DebugLog.d("OnlineReadingActivity", "ReadChapterTask read used:" + ((float) (System.currentTimeMillis() - startTime) / 1000.0F) + "s");
                // The status is still set to LOADED when the activity has closed; only the display
                // is skipped.
                if (!this.loader.activity.closed) {
                    OnlineReadingActivity.showChapter(this.loader.activity, this.chapter.name, content, this.position, this.action);
                }

                this.chapter.status = OnlineChapterInfo.Status.LOADED;
                if (this.nextChapter != null) {
                    this.nextChapter.status = OnlineChapterInfo.Status.LOADED;
                }
            } else {
                // cached file is unusable, reload the chapter
                this.chapter.status = OnlineChapterInfo.Status.UNLOAD;
                AppData.getContentHelper(this.loader.activity.bookId).updateStatus(this.chapter.id, this.chapter.status);
                if (this.nextChapter != null) {
                    // When a next chapter was given, the XN content store is also updated, using
                    // the same chapter id.
                    AppData.getXNContentHelper(this.loader.activity.bookId).updateStatus(this.chapter.id, this.chapter.status);
                }

                // The return skips the progress hiding at the end of doTask; the finally block
                // still closes the file.
                AppData.getClient().getTaskManagerRead().addTask(this.loader.activity.chapterLoadTask);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure message carries the chapter position and the action value so the
            // callback knows which request failed.
            this.sendMessage(327681, this.position, this.action.value);
            this.chapter.status = OnlineChapterInfo.Status.UNLOAD;
            AppData.getContentHelper(this.loader.activity.bookId).updateStatus(this.chapter.id, this.chapter.status);
            if (this.nextChapter != null) {
                AppData.getXNContentHelper(this.loader.activity.bookId).updateStatus(this.chapter.id, this.chapter.status);
            }
        } finally {
            // Runs on every path, including the early return, so the mapped file's handle is
            // released.
            if (file != null) {
                try {
                    file.close();
                } catch (Exception ignored) {
                }
            }
        }

        // Cache actions at or above CACHE_PREV never touch the progress indicator, so loading
        // neighbours does not hide a dialog shown for a foreground load.
        if (this.action.value < OnlineReadingActivity.ChapterAction.CACHE_PREV.value && !this.loader.activity.closed) {
            this.loader.activity.hideProgressByHandler();
        }

    }
}
