package com.wellevio.ui.bookshelf;

/**
 * Book loader of the reader: an online book (ChapterLoader) or a local TXT (TxtBookLoader).
 */
abstract class BookLoader extends ChapterController {

    BookLoader(OnlineReadingActivity activity, byte b) {
        super(activity, b);
    }

    /** Opens the book: fetches the contents, then loads the chapter read last */
    public abstract void load();

    public abstract void loadChapter(int index, OnlineReadingActivity.ChapterAction action);

    /** Saves the progress and closes the reader */
    public abstract void finishReading();

    public abstract String getCurrentChapterName();

    public abstract void showContents();

    @Override
    public void loadChapter() {
        load();
    }

    @Override
    public void refresh() {
        activity.refreshPage();
    }

    @Override
    public void release() {
    }

    @Override
    public String getChapterTitle() {
        return getCurrentChapterName();
    }

    @Override
    public void loadChapterAt(int index, OnlineReadingActivity.ChapterAction action) {
        loadChapter(index, action);
    }

    /** Opens the contents */
    void showCatalog() {
        showContents();
    }
}
