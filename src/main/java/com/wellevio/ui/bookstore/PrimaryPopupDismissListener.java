/*
 * Dismisses the menu popup on any touch of the attached view if it is showing. It returns false,
 * so the touch still reaches the view's normal handling.
 */
package com.wellevio.ui.bookstore;

import android.view.MotionEvent;
import android.view.View;

final class PrimaryPopupDismissListener implements View.OnTouchListener {
	final LocalSearchActivity activity;

	PrimaryPopupDismissListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if ((this.activity.menuPopup != null)
				&& (this.activity.menuPopup.isShowing()))
			this.activity.menuPopup.dismiss();
		return false;
	}
}
