/*
 * Opens BookDetail for the book in the second recommendation slot and closes the recommendation
 * popup afterwards.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;
import android.view.View;

import com.wellevio.ui.bookstore.BookDetail;

final class OpenSecondRecommendListener implements View.OnClickListener {
    final RecommendBinder binder;

    OpenSecondRecommendListener(RecommendBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View paramView) {
        // The slot's list position is read from recommendIndexes at click time, so it follows the
        // most recent RecommendBinder run.
        String item2 = binder.loader.activity.recommendList
                .get(binder.loader.activity.recommendIndexes[1]);
        // Same bid extraction as the first slot: the text after the last "/" up to the last "?",
        // so "covers/42?Name!Writer" gives "42".
        String bid = item2.substring(item2.lastIndexOf("/") + 1,
                item2.lastIndexOf("?"));
        Intent intent = new Intent(binder.loader.activity, BookDetail.class);
        intent.putExtra("bid", bid);
        binder.loader.activity.startActivity(intent);
        binder.loader.activity.dismissRecommendPopup();
    }
}
