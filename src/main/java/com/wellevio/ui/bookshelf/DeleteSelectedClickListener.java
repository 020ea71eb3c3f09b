package com.wellevio.ui.bookshelf;

import android.view.View;

import com.wellevio.entity.BookItem;

import java.util.ArrayList;

final class DeleteSelectedClickListener implements View.OnClickListener {
    DeleteSelectedClickListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onClick(View view) {
        // Books are collected first and removed together after the loop. Removing inside the loop
        // would shift the later indexes in selectedPositions onto the wrong books.
        ArrayList arraylist = new ArrayList();
        for (int i = 0; i < bookshelfUtil.selectedPositions.size(); i++) {
            BookItem bookitem = (BookItem) bookshelfUtil.bookList.get(((Integer) bookshelfUtil.selectedPositions
                    .get(i)).intValue());
            arraylist.add(bookitem);
            BookshelfUtil.access$3700(bookitem);
        }

        bookshelfUtil.bookList.removeAll(arraylist);
        bookshelfUtil.chageTrim(0);
        // The adapter is notified only after removeAll, so the grid never shows a half-deleted
        // list.
        BookshelfUtil.mGridAdapter.notifyDataSetChanged();
        BookshelfUtil.access$3000(bookshelfUtil);
        BookshelfUtil.access$3200(bookshelfUtil);
        BookshelfUtil.access$4300(bookshelfUtil,
                "\u5220\u9664\u6210\u529f");
    }
    private final BookshelfUtil bookshelfUtil;
}
