/*
 * Deletes every book whose position is in selectedPositions, then resets trim, refreshes the grid
 * adapter, closes the book menu, finishes tidying and shows a toast.
 */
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
        ArrayList arraylist = new ArrayList();
        for (int i = 0; i < bookshelfUtil.selectedPositions.size(); i++) {
            BookItem bookitem = (BookItem) bookshelfUtil.bookList.get(((Integer) bookshelfUtil.selectedPositions
                    .get(i)).intValue());
            arraylist.add(bookitem);
            BookshelfUtil.deleteBook(bookitem);
        }

        // Items are gathered first and removed only after the loop, so positions from
        // selectedPositions still point at the right items while the loop reads them; removing
        // inside the loop would shift later indices.
        bookshelfUtil.bookList.removeAll(arraylist);
        bookshelfUtil.chageTrim(0);
        BookshelfUtil.mGridAdapter.notifyDataSetChanged();
        BookshelfUtil.closeBookMenu(bookshelfUtil);
        BookshelfUtil.finishTidy(bookshelfUtil);
        BookshelfUtil.showToast(bookshelfUtil,
                "\u5220\u9664\u6210\u529f");
    }
    private final BookshelfUtil bookshelfUtil;
}
