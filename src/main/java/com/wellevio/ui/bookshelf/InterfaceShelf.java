package com.wellevio.ui.bookshelf;

import android.content.Context;

/**
 * Back to the shelf: implemented by the page that hosts the shelf (the store page), called by AppData.goToShelf.
 */
public interface InterfaceShelf {
    void onGoShelf(Context context, boolean flag);
}
