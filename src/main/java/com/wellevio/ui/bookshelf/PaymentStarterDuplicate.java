/*
 * Does the same steps as PaymentStarter: it sets paymentStarted, hides progress, and opens
 * PaymentActivity with the "chargeInfo" extra.
 */
package com.wellevio.ui.bookshelf;

import android.content.Intent;

import com.wellevio.entity.OnlineChapterInfo;

final class PaymentStarterDuplicate implements Runnable {
    final ChapterLoadTask task;
    private final OnlineChapterInfo info;
    private final String chargeInfo;

    PaymentStarterDuplicate(ChapterLoadTask task, OnlineChapterInfo info, String chargeInfo) {
        this.task = task;
        this.info = info;
        this.chargeInfo = chargeInfo;
    }

    @Override
    public final void run() {
        String name = this.info.name;
        this.task.owner.activity.paymentStarted = true;
        this.task.owner.activity.hideProgress();
        Intent intent = new Intent(this.task.owner.activity, PaymentActivity.class);
        intent.putExtra("chargeInfo", this.chargeInfo);
        // It uses the same request code 131093 as PaymentStarter, so a result cannot be told apart
        // from one started by that class.
        this.task.owner.activity.startActivityForResult(intent, 131093);
    }
}
