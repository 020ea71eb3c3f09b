/*
 * Opens BookDetail for the book in slot 2 of shownBookKeys, using the id cut from its bookUrls
 * entry as the "bid" extra.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;
import android.view.View;

import com.wellevio.ui.bookstore.BookDetail;

final class OpenThirdBookListener implements View.OnClickListener {
    OpenThirdBookListener(BookshelfUtil bookshelfUtil) {
        this.bookshelfUtil = bookshelfUtil;
    }

    @Override
    public final void onClick(View view) {
        String bookurl = (String) bookshelfUtil.bookUrls.get(bookshelfUtil.shownBookKeys[2]);
        // The id is the text between the last "/" and the last "?", so "/x/77?a" gives "77". A URL
        // without "?" throws.
        String bid = bookurl.substring(bookurl.lastIndexOf("/")+1, bookurl.lastIndexOf("?"));
        Intent intent_bookDetail = new Intent(bookshelfUtil.context,
                BookDetail.class);
        intent_bookDetail.putExtra("bid", bid);
        bookshelfUtil.context
                .startActivity(intent_bookDetail);
    }
    private final BookshelfUtil bookshelfUtil;
}
