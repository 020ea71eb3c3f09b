/*
 * Runnable whose run method does nothing, so posting or running it has no effect.
 */
package com.wellevio.ui.bookshelf;

final class EmptyRunnable implements Runnable {
    EmptyRunnable(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void run() {
    }
    private final BookshelfUtil bookshelfUtil;
}
