/*
 * BookLoader for a local txt book. load detects the encoding and maps the whole file. If the
 * stored modification date still matches, it queues ChapterIndexReadTask to read the cached
 * chapter index; otherwise it queues a CheckContentsTask scan with a cancelable progress.
 * loadChapter queues LocalChapterReadTask, which reads through the shared mappedBuffer, encoding
 * and chapters, so load must succeed first. finishReading closes the file, saves the reading
 * position and finishes the activity.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;

import com.wellevio.AppData;
import com.wellevio.entity.LocalChapterInfo;
import com.wellevio.library.book.BookView;
import com.wellevio.task.CheckContentsTask;
import com.wellevio.util.DebugLog;
import com.wellevio.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

final class TxtBookLoader extends BookLoader {
    final OnlineReadingActivity activity2;
    /**
     * It starts as GBK, is replaced by the detected encoding in load, and is "utf-8" when
     * detection returns null.
     */
    String encoding = "GBK";
    /**
     * ChapterIndexReadTask replaces this list as a whole, and sets it to null when reading fails.
     */
    ArrayList chapters = new ArrayList();
    /**
     * Holds the whole book file; LocalChapterReadTask reads chapters from it at absolute offsets.
     */
    MappedByteBuffer mappedBuffer;
    private RandomAccessFile file;
    private int length;

    public TxtBookLoader(OnlineReadingActivity activity) {
        super(activity, (byte) 0);
        this.activity2 = activity;
    }

    @Override
    public final void load() {
        String path = this.activity2.bookItem.path;

        try {
            this.encoding = FileUtil.getFileEncoding(path);
            if (this.encoding == null) {
                this.encoding = "utf-8";
            }

            File bookFile = new File(path);
            long fileLength = bookFile.length();
            this.length = (int) fileLength;
            this.file = new RandomAccessFile(bookFile, "r");
            // The mapping stays valid until finishReading closes the file; every chapter read
            // depends on it.
            this.mappedBuffer = this.file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, fileLength);
            String contentsPath = AppData.getConfig().getLocalContentsFilePath(this.activity2.bookItem.id);
            File contentsFile = new File(contentsPath);
            File sourceFile = new File(this.activity2.bookItem.path);
            CheckContentsTask checkTask;
            // reuse the cached chapter index only if the book file is unchanged
            if (contentsFile.exists() && this.activity2.bookItem.lastDate == sourceFile.lastModified()) {
                DebugLog.d("TxtBook", "读取本地目录缓存...");
                ChapterIndexReadTask readTask = new ChapterIndexReadTask(this, "contentTask" + this.activity2.bookItem.id, contentsFile);
                AppData.getClient().getTaskManagerRead().addTask(readTask);
            } else {
                DebugLog.d("TxtBook", "正在搜索目录信息...");
                checkTask = new CheckContentsTask("checkContent", this.activity2.bookItem.path);
                // The cancelable progress is labelled with the scan task's name, so it belongs to
                // that task.
                this.activity2.showCancelProgressByHandler(checkTask.getTaskName(), "正在搜索目录信息...");
                AppData.getClient().getTaskManagerRead().addTask(checkTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in setup, such as detecting the encoding or mapping the file, returns
            // result 131078 and closes the reader.
            this.activity2.setResult(131078);
            this.activity2.finish();
        }

    }

    @Override
    public final void loadChapter(int index, OnlineReadingActivity.ChapterAction action) {
        LocalChapterReadTask readTask = new LocalChapterReadTask(this, "readCh" + index, index, action);
        // Only foreground actions (below CACHE_PREV) show progress; cache loads run silently.
        if (action.value < OnlineReadingActivity.ChapterAction.CACHE_PREV.value) {
            this.activity2.showCancelProgressByHandler(readTask.getTaskName(), "正在搜索目录信息...");
        }

        AppData.getClient().getTaskManagerRead().addTask(readTask);
    }

    @Override
    public final void finishReading() {
        try {
            this.file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The page position is read after the file is closed, then saved together with the chapter
        // position and total count, and the book becomes the user's last book.
        int curPagePosition = this.activity2.bookView.getCache(BookView.PageIndex.current).getCurPagePosition();
        this.activity2.bookItem.lastPosition = curPagePosition;
        // lastDate is set to the current time here, not to the file's lastModified value that load
        // compares it with.
        this.activity2.bookItem.lastDate = System.currentTimeMillis();
        AppData.getDataHelper().updateLastReadLocal(this.activity2.bookItem.id, this.activity2.bookItem.lastChapterPos, this.activity2.bookItem.lastPosition, this.activity2.bookItem.totalCount);
        AppData.getUser().setLastBookID(this.activity2.bookItem.id);
        this.activity2.finish();
    }

    @Override
    public final int getChapterCount() {
        return this.chapters.size();
    }

    @Override
    public final String getCurrentChapterName() {
        // Returns "" when there are no chapters or lastChapterPos is out of range; for example,
        // with 10 chapters and position 12, the result is "".
        return this.chapters.size() != 0 && this.activity2.bookItem.lastChapterPos < this.chapters.size() ? ((LocalChapterInfo) this.chapters.get(this.activity2.bookItem.lastChapterPos)).name : "";
    }

    @Override
    public final void showContents() {
        Intent intent = new Intent(this.activity2, OnlineContentsActivity.class);
        intent.putExtra("BookItem", this.activity2.bookItem);
        // The chapter list goes to the contents screen as an extra, and the chosen chapter returns
        // under request code 131080.
        intent.putExtra("contentsList", this.chapters);
        this.activity2.startActivityForResult(intent, 131080);
    }
}
