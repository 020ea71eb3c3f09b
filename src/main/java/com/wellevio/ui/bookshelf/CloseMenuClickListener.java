package com.wellevio.ui.bookshelf;

import android.view.View;

final class CloseMenuClickListener implements View.OnClickListener {
    CloseMenuClickListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onClick(View view) {
        // Only calls closeBookMenu; the clicked view is not used.
        BookshelfUtil.closeBookMenu(bookshelfUtil);
    }
    private final BookshelfUtil bookshelfUtil;
}
