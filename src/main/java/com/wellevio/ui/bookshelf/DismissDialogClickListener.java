/*
 * Click listener that dismisses the bookshelf's current dialog, and does nothing when no dialog is
 * set.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

final class DismissDialogClickListener implements View.OnClickListener {
    final BookshelfMain bookshelf;

    DismissDialogClickListener(BookshelfMain bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public final void onClick(View view) {
        if (this.bookshelf.dialog != null) {
            this.bookshelf.dialog.dismiss();
        }

    }
}
