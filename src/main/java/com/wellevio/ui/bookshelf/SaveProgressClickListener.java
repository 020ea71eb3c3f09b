/*
 * Button handler that saves reading progress and leaves. It stamps the book with the current time
 * and sends callback message 262166. It then stores the last chapter position, offset, status and
 * timestamp through the data helper, dismisses the dialog and finishes the activity.
 */
package com.wellevio.ui.bookshelf;

import android.app.AlertDialog;
import android.view.View;

import com.wellevio.AppData;

final class SaveProgressClickListener implements View.OnClickListener {
    private final AlertDialog dialog;
    final ChapterLoader owner;

    SaveProgressClickListener(ChapterLoader loader, AlertDialog dialog) {
        this.owner = loader;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Set first so the stored row and the book object carry the same timestamp.
        owner.activity.book.timeStamp = System.currentTimeMillis();
        AppData.getClient().sendCallBackMsg(262166);
        AppData.getDataHelper().updateLastKBReadOnline(owner.activity.bookId, owner.activity.book.lastChapterPos, owner.activity.book.lastPosition, owner.activity.book.status, owner.activity.book.timeStamp);
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        owner.activity.finish();
    }
}
