/*
 * Leaves the reading screen for the bookstore: starts StoreMain and then finishes the reading
 * activity, so going back does not return to it.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;
import android.view.View;

import com.wellevio.ui.bookstore.StoreMain;

final class OpenStoreListener implements View.OnClickListener {
    final OnlineReadingActivity activity;

    OpenStoreListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        Intent storeIntent = new Intent(activity, StoreMain.class);
        activity.startActivity(storeIntent);
        activity.finish();
    }
}
