/*
 * Opens the bookstore screen and then finishes the reading activity, removing it from the back
 * stack.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;
import android.view.View;

import com.wellevio.ui.bookstore.StoreMain;

/**
 * 点击跳转到书城并关闭阅读页。
 */
final class OpenStoreClickListener implements View.OnClickListener {

    private final OnlineReadingActivity activity;

    OpenStoreClickListener(OnlineReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity, StoreMain.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
