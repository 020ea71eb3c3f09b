package com.wellevio.ui.bookshelf;

final class BookshelfUpdater implements UpdateInterface {
    BookshelfUpdater(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    /**
     * Each call starts a new thread, so shelfChanged runs off the calling thread.
     */
    @Override
    public final void updateText() {
        (new Thread(new UpdateThreadRunnable(this))).start();
    }
    final BookshelfUtil bookshelfUtil;
}
