/*
 * Click listener that consumes clicks and does nothing; onClick does not read the stored activity.
 */
package com.wellevio.ui.bookshelf;

import android.view.View;

/** 空 OnClickListener — 点击不做任何处理。 */
final class NoOpClickListenerTwo implements View.OnClickListener {
    final OnlineReadingActivity activity;
    NoOpClickListenerTwo(OnlineReadingActivity activity) { this.activity = activity; }
    public final void onClick(View view) { }
}
