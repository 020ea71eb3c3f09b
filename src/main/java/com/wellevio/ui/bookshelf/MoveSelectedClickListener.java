package com.wellevio.ui.bookshelf;

import android.view.View;

final class MoveSelectedClickListener implements View.OnClickListener {
    MoveSelectedClickListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onClick(View view) {
        // currentPosition is read when the click happens, and closeBookMenu runs only after the move
        // call.
        BookshelfUtil.moveToFront(bookshelfUtil,
                bookshelfUtil.currentPosition);
        BookshelfUtil.closeBookMenu(bookshelfUtil);
    }
    private final BookshelfUtil bookshelfUtil;
}
