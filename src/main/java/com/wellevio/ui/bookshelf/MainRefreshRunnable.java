package com.wellevio.ui.bookshelf;

final class MainRefreshRunnable implements Runnable {
    MainRefreshRunnable(BookshelfMain bookshelfMain) {
        this.bookshelfMain = bookshelfMain;
    }

    @Override
    public final void run() {
        // With an empty books list, refreshGrid is skipped entirely.
        if (bookshelfMain.books.size() > 0) {
            BookshelfMain.refreshGrid(bookshelfMain);
        }
    }
    private final BookshelfMain bookshelfMain;
}
