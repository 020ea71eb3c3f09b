/*
 * Runs on the thread BookshelfUpdater.updateText starts and calls shelfChanged with true for the
 * updater's BookshelfUtil.
 */
package com.wellevio.ui.bookshelf;

final class UpdateThreadRunnable implements Runnable {
    UpdateThreadRunnable(BookshelfUpdater updater) {
        this.updater = updater;
    }
    @Override
    public final void run() {
        BookshelfUtil.shelfChanged(updater.bookshelfUtil, true);
    }
    private final BookshelfUpdater updater;
}
