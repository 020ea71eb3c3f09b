/*
 * Click handler that ignores the clicked view and works only on the shared BookshelfUtil: it
 * resets the trim value to zero and then leaves tidying through finishTidy.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

final class ClearTrimClickListener implements View.OnClickListener {
    ClearTrimClickListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onClick(View view) {
        // Same steps as ClearTrimClickListener2: chageTrim(0), then finishTidy.
        bookshelfUtil.chageTrim(0);
        BookshelfUtil.finishTidy(bookshelfUtil);
    }
    private final BookshelfUtil bookshelfUtil;
}
