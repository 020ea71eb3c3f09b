/*
 * Runnable that starts payment for a chapter. It sets the activity's paymentStarted flag, hides
 * progress directly, and opens PaymentActivity with the charge info as the "chargeInfo" extra
 * under request code 131093.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;

import com.wellevio.entity.OnlineChapterInfo;

final class PaymentStarter implements Runnable {
    final ChapterLoadTask task;
    private final OnlineChapterInfo info;
    private final String chargeInfo;

    PaymentStarter(ChapterLoadTask task, OnlineChapterInfo info, String chargeInfo) {
        this.task = task;
        this.info = info;
        this.chargeInfo = chargeInfo;
    }

    @Override
    public final void run() {
        String name = this.info.name;
        // The flag is set before the payment screen opens, so it is already true when the result
        // returns.
        this.task.owner.activity.paymentStarted = true;
        this.task.owner.activity.hideProgress();
        Intent intent = new Intent(this.task.owner.activity, PaymentActivity.class);
        intent.putExtra("chargeInfo", this.chargeInfo);
        this.task.owner.activity.startActivityForResult(intent, 131093);
    }
}
