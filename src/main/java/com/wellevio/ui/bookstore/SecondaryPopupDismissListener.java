/*
 * Dismisses the type popup on any touch of the attached view if it is showing. It returns false,
 * so the touch still reaches the view's normal handling.
 */
package com.wellevio.ui.bookstore;

import android.view.MotionEvent;
import android.view.View;

final class SecondaryPopupDismissListener implements View.OnTouchListener {
	final LocalSearchActivity activity;

	SecondaryPopupDismissListener(LocalSearchActivity activity) {
		this.activity = activity;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		if ((this.activity.typePopup != null)
				&& (this.activity.typePopup.isShowing()))
			this.activity.typePopup.dismiss();
		return false;
	}
}
