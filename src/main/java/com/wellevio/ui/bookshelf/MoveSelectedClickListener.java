package com.wellevio.ui.bookshelf;

import android.view.View;

final class MoveSelectedClickListener implements View.OnClickListener {
    MoveSelectedClickListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onClick(View view) {
        // currentPosition is read when the click happens, and access$3000 runs only after the move
        // call.
        BookshelfUtil.access$5200(bookshelfUtil,
                bookshelfUtil.currentPosition);
        BookshelfUtil.access$3000(bookshelfUtil);
    }
    private final BookshelfUtil bookshelfUtil;
}
