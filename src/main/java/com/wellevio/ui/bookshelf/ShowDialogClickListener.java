package com.wellevio.ui.bookshelf;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    ShowDialogClickListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onClick(View view) {
        // Only calls askToDelete; the clicked view is not used.
        BookshelfUtil.askToDelete(bookshelfUtil);
    }
    private final BookshelfUtil bookshelfUtil;
}
