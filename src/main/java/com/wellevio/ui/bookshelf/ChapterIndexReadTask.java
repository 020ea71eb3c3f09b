/*
 * Deserializes the cached chapter index of a local txt book into the loader's chapters list, then
 * posts message 196608 to the activity's handler on success. It runs as a queued task started by
 * TxtBookLoader.load when the cache is still valid.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.task.Task;
import com.wellevio.util.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ChapterIndexReadTask extends Task {
    final TxtBookLoader reader;
    private File cacheFile;

    public ChapterIndexReadTask(TxtBookLoader reader, String taskName, File cacheFile) {
        super(taskName);
        this.reader = reader;
        this.cacheFile = cacheFile;
    }

    @Override
    protected final void doTask() {
        // try-with-resources closes both streams whether reading succeeds or fails.
        try (FileInputStream fileStream = new FileInputStream(this.cacheFile);
             ObjectInputStream objectStream = new ObjectInputStream(fileStream)) {
            // The cast is unchecked; a file holding another type throws ClassCastException, which
            // falls into the failure branch below.
            this.reader.chapters = (ArrayList) objectStream.readObject();
            DebugLog.d("TxtBook", "txt章节信息读取完成, size:" + this.reader.chapters.size());
            this.reader.activity2.handler.sendEmptyMessage(196608);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d("TxtBook", "没有获取到章节信息");
            // On any failure chapters becomes null; message 196609 without chapters sets result
            // 2097169 and finishes the activity on the UI thread.
            this.reader.chapters = null;
            this.reader.activity2.handler.sendEmptyMessage(196609);
        }

    }
}
