package com.wellevio.ui.bookshelf;

final class MainRefreshRunnable implements Runnable {
    MainRefreshRunnable(BookshelfMain bookshelfMain) {
        this.bookshelfMain = bookshelfMain;
    }

    @Override
    public final void run() {
        // With an empty books list, access$4700 is skipped entirely.
        if (bookshelfMain.books.size() > 0) {
            BookshelfMain.access$4700(bookshelfMain);
        }
    }
    private final BookshelfMain bookshelfMain;
}
