package com.wellevio.ui.bookshelf;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    RefreshClickListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onClick(View view) {
        // Only calls access$3000; the clicked view is not used.
        BookshelfUtil.access$3000(bookshelfUtil);
    }
    private final BookshelfUtil bookshelfUtil;
}
