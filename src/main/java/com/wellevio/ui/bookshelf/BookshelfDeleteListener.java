/*
 * Deletes every book selected on the shelf from the data store and from the in-memory list, then
 * redraws the grid and leaves edit mode.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

import com.wellevio.AppData;
import com.wellevio.entity.BookItem;

import java.util.ArrayList;
import java.util.Collection;

final class BookshelfDeleteListener implements View.OnClickListener {
    final BookshelfMain activity;

    BookshelfDeleteListener(BookshelfMain main) {
        this.activity = main;
    }

    @Override
    public final void onClick(View paramView) {
        Collection<BookItem> removedBooks = new ArrayList<BookItem>();
        // Each key of selectedBooks is a position in books; books is left untouched until the loop
        // ends so those positions stay valid.
        while (activity.selectedBooks.size() > 0){
            int index = activity.selectedBooks.keyAt(0);
            BookItem book = (BookItem) activity.books.get(index);
            AppData.getDataHelper().deleteBook(book.id);
            removedBooks.add(book);
            activity.selectedBooks.removeAt(0);
        }

        activity.books.removeAll(removedBooks);
        // Setting the adapter again redraws the grid from the shortened list; an empty shelf also
        // switches the adapter out of edit mode.
        activity.bookGrid.setAdapter(activity.bookAdapter);
        if (activity.books.size() == 0) {
            activity.bookAdapter.setEditMode(false);
        }
        activity.finishEdit();
    }
}
