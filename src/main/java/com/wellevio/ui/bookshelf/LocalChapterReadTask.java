/*
 * Reads one chapter of a local txt book from the loader's memory-mapped file. It copies
 * chapter.size bytes starting at chapter.start, decodes them with the detected encoding, turns
 * CRLF into LF and shows the result unless the activity has closed. Progress is hidden only for
 * actions below CACHE_PREV.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.entity.LocalChapterInfo;
import com.wellevio.task.CallBackTask;
import com.wellevio.util.DebugLog;

import java.io.UnsupportedEncodingException;

final class LocalChapterReadTask extends CallBackTask {
    final TxtBookLoader reader;
    private int index;
    private OnlineReadingActivity.ChapterAction action;

    public LocalChapterReadTask(TxtBookLoader reader, String taskName, int index, OnlineReadingActivity.ChapterAction action) {
        super(taskName);
        this.reader = reader;
        this.action = action;
        this.index = index;
    }

    @Override
    protected final void doTask() {
        LocalChapterInfo chapter = (LocalChapterInfo) this.reader.chapters.get(this.index);
        byte[] bytes = new byte[chapter.size];
        DebugLog.d("TxtBook", "read size:" + chapter.size);

        String text;
        for (int i = 0; i < chapter.size; ++i) {
            // The absolute get leaves the buffer's position unchanged, so each read depends only
            // on the chapter's own start and size.
            byte value = this.reader.mappedBuffer.get(chapter.start + i);
            bytes[i] = value;
        }

        try {
            text = new String(bytes, this.reader.encoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unknown encoding name falls back to the platform default charset instead of
            // failing.
            text = new String(bytes);
        }

        // For example "a\r\nb" becomes "a\nb"; a lone "\r" is left as is.
        String content = text.replaceAll("\r\n", "\n");
        if (this.reader.activity2.closed) {
            return;
        }

        // Unlike the online ChapterReadTask, this shows the chapter for cache actions as well.
        OnlineReadingActivity.showChapter(this.reader.activity2, chapter.name, content, this.index, this.action);
        if (this.action.value < OnlineReadingActivity.ChapterAction.CACHE_PREV.value) {
            this.reader.activity2.hideProgressByHandler();
        }

    }
}
