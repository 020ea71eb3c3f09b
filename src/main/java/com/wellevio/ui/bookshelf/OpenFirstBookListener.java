/*
 * Opens BookDetail for the book in slot 0 of shownBookKeys. The key is looked up in bookUrls, the
 * id is cut from the URL, and the id is passed as the "bid" extra.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;
import android.view.View;

import com.wellevio.ui.bookstore.BookDetail;

final class OpenFirstBookListener implements View.OnClickListener {
    OpenFirstBookListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onClick(View view) {
        String bookurl = (String) bookshelfUtil.bookUrls.get(bookshelfUtil.shownBookKeys[0]);
        // The book id is the last path segment, before the query string
        String bid = bookurl.substring(bookurl.lastIndexOf("/")+1, bookurl.lastIndexOf("?"));
        // For example, a URL ending in "/book/123?p=1" gives bid "123". A URL with no "?" after
        // its last "/" makes substring throw.
        Intent intent_bookDetail = new Intent(bookshelfUtil.context,
                BookDetail.class);
        intent_bookDetail.putExtra("bid", bid);
        bookshelfUtil.context
                .startActivity(intent_bookDetail);
    }
    private final BookshelfUtil bookshelfUtil;
}
