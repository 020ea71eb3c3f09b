/*
 * Opens BookDetail for the book in the third recommendation slot and then closes the
 * recommendation popup.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;
import android.view.View;

import com.wellevio.ui.bookstore.BookDetail;

final class OpenThirdRecommendListener implements View.OnClickListener {
    final RecommendBinder binder;

    OpenThirdRecommendListener(RecommendBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View paramView) {
        // Uses recommendIndexes[2] as chosen by the last RecommendBinder run, read when the cover
        // is clicked.
        String item3 = binder.loader.activity.recommendList
                .get(binder.loader.activity.recommendIndexes[2]);
        // The bid is the text between the last "/" and the last "?", for example "42" from
        // "covers/42?Name!Writer".
        String bid = item3.substring(item3.lastIndexOf("/") + 1,
                item3.lastIndexOf("?"));
        Intent intent = new Intent(binder.loader.activity, BookDetail.class);
        intent.putExtra("bid", bid);
        binder.loader.activity.startActivity(intent);
        binder.loader.activity.dismissRecommendPopup();
    }
}
