package com.wellevio.ui.bookshelf;

import android.view.View;

final class CloseEveryDayClickListener2 implements View.OnClickListener {
    CloseEveryDayClickListener2(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onClick(View view) {
        // Only calls closeEveryDayPopup; the clicked view is not used.
        BookshelfUtil.closeEveryDayPopup(bookshelfUtil);
    }
    private final BookshelfUtil bookshelfUtil;
}
