/*
 * Opens the store's BookDetail screen for the book in the first recommendation slot, then closes
 * the recommendation popup.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;
import android.view.View;

import com.wellevio.ui.bookstore.BookDetail;

final class OpenFirstRecommendListener implements View.OnClickListener {
    final RecommendBinder binder;

    OpenFirstRecommendListener(RecommendBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View paramView) {
        String item1 = binder.loader.activity.recommendList
                .get(binder.loader.activity.recommendIndexes[0]);
        // The bid sits between the last "/" and the last "?": an entry "covers/42?Name!Writer"
        // yields "42", passed to BookDetail as the "bid" extra.
        String bid = item1.substring(item1.lastIndexOf("/") + 1,
                item1.lastIndexOf("?"));
        Intent intent = new Intent(binder.loader.activity, BookDetail.class);
        intent.putExtra("bid", bid);
        binder.loader.activity.startActivity(intent);
        binder.loader.activity.dismissRecommendPopup();
    }
}
