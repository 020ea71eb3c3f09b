package com.wellevio.ui.bookshelf;

import android.view.View;

final class ShowDialogClickListener implements View.OnClickListener {
    ShowDialogClickListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onClick(View view) {
        // Only calls access$2300; the clicked view is not used.
        BookshelfUtil.access$2300(bookshelfUtil);
    }
    private final BookshelfUtil bookshelfUtil;
}
