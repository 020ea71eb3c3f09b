/*
 * Forwards any click on the attached view to the bookshelf screen's handleButtonClick, with no
 * state of its own.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

/**
 * 书架页面按钮点击 - 交给 BookshelfMain 处理。
 */
final class BookshelfMainClickListener implements View.OnClickListener {

    private final BookshelfMain main;

    BookshelfMainClickListener(BookshelfMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View arg0) {
        main.handleButtonClick();
    }
}
