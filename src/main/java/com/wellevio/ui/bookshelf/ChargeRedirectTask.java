/*
 * Runnable used by a chapter load task to send the reader to charging: it logs its message, hides
 * progress and opens CMChargeActivity for result 131091.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;

import com.wellevio.ui.storeutil.CMChargeActivity;
import com.wellevio.util.DebugLog;

final class ChargeRedirectTask implements Runnable {
    final ChapterLoadTask task;
    private final String message;

    ChargeRedirectTask(ChapterLoadTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public final void run() {
        // The message is logged under an empty tag.
        DebugLog.e("", this.message);
        this.task.owner.activity.hideProgressByHandler();
        Intent intent = new Intent(this.task.owner.activity, CMChargeActivity.class);
        this.task.owner.activity.startActivityForResult(intent, 131091);
    }
}
