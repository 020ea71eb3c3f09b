/*
 * Button handler that closes the dialog if it is still showing, opens the store screen and
 * finishes the reading activity.
 */
package com.wellevio.ui.bookshelf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.wellevio.ui.bookstore.StoreMain;

final class GoStoreClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final ChapterLoader owner;

    GoStoreClickListener(ChapterLoader loader, AlertDialog dialog) {
        this.owner = loader;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // A null dialog, or one already dismissed, is skipped.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        Intent intent = new Intent(this.owner.activity, StoreMain.class);
        this.owner.activity.startActivity(intent);
        this.owner.activity.finish();
    }
}
