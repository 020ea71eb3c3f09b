package com.wellevio.ui.bookshelf;

final class UpdateThreadRunnable implements Runnable {
    UpdateThreadRunnable(BookshelfUpdater updater) {
        this.updater = updater;
    }
    @Override
    public final void run() {
        // Runs on the thread started by BookshelfUpdater.updateText.
        BookshelfUtil.access$4500(updater.bookshelfUtil, true);
    }
    private final BookshelfUpdater updater;
}
