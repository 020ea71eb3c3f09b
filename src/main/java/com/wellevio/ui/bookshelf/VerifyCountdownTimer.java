/*
 * A 30-second countdown that ticks once a second. On each tick it shows the whole seconds left
 * followed by 秒 and keeps the view unclickable; when it ends, it calls the activity's
 * onCountdownFinished.
 */
package com.wellevio.ui.bookshelf;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

final class VerifyCountdownTimer extends CountDownTimer {
    final OnlineReadingActivity activity;
    private TextView countdownView;

    public VerifyCountdownTimer(OnlineReadingActivity activity, TextView countdownView) {
        super(30000L, 1000L);
        this.activity = activity;
        this.countdownView = countdownView;
    }

    @Override
    @SuppressLint({"NewApi", "ResourceAsColor"})
    public final void onFinish() {
        this.activity.onCountdownFinished();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // This is set on every tick, so the view stays unclickable for the whole countdown;
        // re-enabling it is left to onCountdownFinished.
        this.countdownView.setClickable(false);
        // Integer division floors, so 29500 ms left shows "29秒".
        this.countdownView.setText(new StringBuilder(String.valueOf(millisUntilFinished / 1000L)).append("秒").toString());
    }
}
