package com.wellevio.ui.bookshelf;

import java.io.File;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bytetech1.sdk.chapter.Chapter;
import com.bytetech1.sdk.chapter.ContentChapter;
import com.wellevio.AppData;
import com.wellevio.entity.OnlineChapterInfo;
import com.wellevio.library.book.BookView;

/**
 * Chapter loading of an online book: first requests the book mapping table; a book with a Xiaoniu (xn) mapping
 * fetches the Xiaoniu contents and merges them with the China Mobile (cm) contents (message 327684),
 * then opens the chapter read last. Each chapter comes through the SDK in a ChapterLoadTask.
 */
final class ChapterLoader extends BookLoader {

    ChapterLoader(OnlineReadingActivity activity) {
        super(activity, (byte) 0);
    }

    @Override
    public void load() {
        activity.showCancelProgressByHandler("mapTable" + activity.bookId, "加载中");
        activity.getRequestQueue().add(new JsonObjectRequest(AppData.getConfig().getUrl("urlMapTable"), null,
                new BidMappingListener(activity), new BidMappingErrorListener(activity)));
    }

    /** Called once the mapping table is handled */
    @Override
    public void loadChapter() {
        if (TextUtils.isEmpty(activity.mappedBid)) {
            activity.xnBookId = "";
            activity.useXnContent = false;
            loadCatalog();
        } else {
            activity.xnBookId = activity.mappedBid;
            activity.useXnContent = true;
            AppData.getClient().getTaskManagerRead().addTask(new ReadXnContentTask(this, "readXnContent" + activity.bookId,
                    activity.bookItem.lastChapterPos));
        }
    }

    /** Reads the China Mobile contents (fetched from the server when the database has none or not all) */
    void loadCatalog() {
        AppData.getClient().getTaskManagerRead().addTask(new ReadContentTask(this, "readContent" + activity.bookId,
                activity.bookItem.lastChapterPos));
    }

    /** Fetches the China Mobile contents from chapter start on */
    void updateDirectory(int start) {
        AppData.getClient().getTaskManagerRead().addTask(new ChapterDirectoryTask(this, "getDirectory" + activity.bookId,
                activity.bookId, start, false));
    }

    /** Fetches the Xiaoniu contents from chapter start on */
    void updateXnDirectory(int start, int position) {
        activity.getRequestQueue().add(new StringRequest(AppData.getConfig().getUrl("xncontents") + activity.xnBookId
                + "/start/" + start, new ChapterListResponseListener(this), new BidMappingErrorListener(activity)));
    }

    /** The China Mobile contents are here already */
    boolean hasLocalMapping() {
        return AppData.getContentHelper(activity.bookId).fetchPlacesCount() > 0;
    }

    /** No China Mobile contents here: fetches them from chapter start on */
    void openChapter(int start) {
        updateDirectory(start);
    }

    /** This chapter has been fetched and stored in the cache file */
    boolean isChapterCached(int id) {
        return activity.chapterList.get(id).status == OnlineChapterInfo.Status.LOADED
                && new File(AppData.getConfig().getXNOnlineChapterFilePath(activity.bookId, id)).exists();
    }

    @Override
    public int getChapterCount() {
        return activity.chapterList.size();
    }

    @Override
    public void loadChapter(int index, OnlineReadingActivity.ChapterAction action) {
        if (index < 0 || index >= activity.chapterList.size()) {
            activity.hideProgressByHandler();
            return;
        }
        OnlineChapterInfo chapter = activity.chapterList.get(index);
        OnlineChapterInfo xnChapter = activity.useXnContent && index < activity.xnChapterList.size() ? activity.xnChapterList
                .get(index) : null;
        ChapterLoadTask task = new ChapterLoadTask(this, "load " + activity.bookItem.name + "--" + chapter.cid,
                activity.bookId, chapter, xnChapter, index, action);
        if (action.value < OnlineReadingActivity.ChapterAction.CACHE_PREV.value) {
            activity.chapterLoadTask = task;
            activity.isCanceled = false;
            activity.showCancelProgressByHandler(task.getTaskName(), "加载中");
        }
        AppData.getClient().getTaskManagerRead().addTask(task);
    }

    /** Hands the chapter content the SDK gave to the reader to show */
    static void dispatchChapter(ChapterLoader loader, int position, OnlineReadingActivity.ChapterAction action,
            Chapter chapter, ChapterLoadTask task) {
        if (chapter instanceof ContentChapter) {
            OnlineReadingActivity.showChapter(loader.activity, loader.activity.chapterList.get(position).name,
                    ((ContentChapter) chapter).getContent(), position, action);
        }
    }

    /** Saves the reading progress (once a chapter has been shown) */
    void saveProgress() {
        if (activity.pageFactory.getChapterTitle().length() == 0) {
            return;
        }
        activity.bookItem.lastPosition = activity.bookView.getCache(BookView.PageIndex.current).getCurPagePosition();
        activity.bookItem.timeStamp = System.currentTimeMillis();
        AppData.getDataHelper().updateLastKBReadOnline(activity.bookId, activity.bookItem.lastChapterPos,
                activity.bookItem.lastPosition, activity.bookItem.status, activity.bookItem.timeStamp);
    }

    @Override
    public void finishReading() {
        saveProgress();
        activity.finish();
    }

    @Override
    public String getCurrentChapterName() {
        return activity.bookItem.lastChapterPos < activity.chapterList.size() ? activity.chapterList
                .get(activity.bookItem.lastChapterPos).name : "";
    }

    @Override
    public void showContents() {
        Intent intent = new Intent(activity, OnlineContentsActivity.class);
        intent.putExtra("BookItem", activity.bookItem);
        intent.putExtra("xnBookId", activity.xnBookId);
        activity.startActivityForResult(intent, 131080);
    }
}
