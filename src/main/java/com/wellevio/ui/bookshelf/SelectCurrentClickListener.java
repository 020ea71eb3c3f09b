/*
 * Makes the book at currentPosition the only selection and starts tidying with it. A new list
 * replaces selectedPositions, so earlier selections are dropped, and then the book menu is closed.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import java.util.ArrayList;

final class SelectCurrentClickListener implements View.OnClickListener {
    SelectCurrentClickListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onClick(View view) {
        bookshelfUtil.selectedPositions = new ArrayList();
        bookshelfUtil.selectedPositions
                .add(Integer
                        .valueOf(bookshelfUtil.currentPosition));
        BookshelfUtil.selectForTidy(bookshelfUtil,
                bookshelfUtil.selectedPositions);
        BookshelfUtil.closeBookMenu(bookshelfUtil);
    }
    private final BookshelfUtil bookshelfUtil;
}
